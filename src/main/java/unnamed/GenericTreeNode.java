/*
 * Generic tree node holding a user object, an ordered child list and a map from each child's user
 * object to that child. syncChildren uses that map to make this subtree mirror a source subtree,
 * reusing children with matching keys, creating missing ones and dropping absent ones, and reports
 * each step to an optional handler. copy and copyFrom are built on that sync. The children list is
 * public, so edits made directly to it bypass childMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GenericTreeNode<T> {

   public List<GenericTreeNode<T>> children;
   private T userObject;
   private GenericTreeNode<T> parent;
   /**
    * Keyed by user object, so children with equal user objects share one entry and only the last
    * one put is found.
    */
   private Map<T, GenericTreeNode<T>> childMap;
   private boolean allowsChildren;
   private boolean userFlag;


   public GenericTreeNode(T userObject, GenericTreeNode<T> parent, boolean allowsChildren, boolean userFlag) {
      this.userObject = userObject;
      this.parent = parent;
      this.allowsChildren = allowsChildren;
      this.userFlag = userFlag;
      this.children = new ArrayList();
      this.childMap = new HashMap();
   }

   public final void addChild(GenericTreeNode<T> child) {
      this.children.add(child);
      this.childMap.put(child.userObject, child);
   }

   /**
    * Example: this has children a, b, c and the source has b, d; b is reused and reported changed,
    * d is created at index 3 and reported inserted, then c at index 2 and a at index 0 are
    * removed, leaving b, d.
    */
   public final void syncChildren(GenericTreeNode<T> source, TreeUpdateHandler<T> handler) {
      // Only children present before the sync are checked for removal; ones appended below sit at
      // indexes from oldCount up.
      int oldCount = this.children.size();
      if (source != null) {
         Iterator<GenericTreeNode<T>> iterator = source.children.iterator();

         while(iterator.hasNext()) {
            GenericTreeNode<T> sourceChild = iterator.next();
            GenericTreeNode<T> child = this.childMap.get(sourceChild.userObject);
            if (child == null) {
               child = this.createChild(sourceChild.userObject, sourceChild.getAllowsChildren(), sourceChild.userFlag);
               this.addChild(child);
               if (handler != null) {
                  handler.nodeInserted(this, this.children.size() - 1, child);
               }
            } else {
               child.userObject = sourceChild.userObject;
               if (handler != null) {
                  handler.nodeChanged(this, this.children.indexOf(child), child);
               }
            }

            child.syncChildren(sourceChild, handler);
         }
      }

      // Walking backwards keeps lower indexes valid while removing; with a null source every old
      // child is removed.
      for(int i = oldCount - 1; i >= 0; --i) {
         GenericTreeNode staleChild = this.children.get(i);
         if (source == null || !source.childMap.containsKey(staleChild.userObject)) {
            this.children.remove(i);
            this.childMap.remove(staleChild.userObject);
            if (handler != null) {
               handler.nodeRemoved(this, i, staleChild);
            }
         }
      }

   }

   public final GenericTreeNode<T> copy() {
      // The copy has no parent, and its subtree is built by a sync with no handler, so no events
      // fire.
      GenericTreeNode node = new GenericTreeNode(this.userObject, null, this.allowsChildren, this.userFlag);
      node.syncChildren(this, null);
      return node;
   }

   public final void copyFrom(GenericTreeNode<T> source, TreeUpdateHandler<T> handler) {
      this.setUserObject(source.getUserObject());
      // The handler is dereferenced here, so it must not be null; this node's own change is
      // reported with a null parent and index 0.
      handler.nodeChanged(null, 0, this);
      this.syncChildren(source, handler);
   }

   public GenericTreeNode<T> createChild(T userObject, boolean allowsChildren, boolean userFlag) {
      return new GenericTreeNode(userObject, this, allowsChildren, userFlag);
   }

   public final boolean getAllowsChildren() {
      return this.allowsChildren;
   }

   public final int getChildCount() {
      return this.children.size();
   }

   public final int indexOfChild(Object child) {
      return this.children.indexOf(child);
   }

   public final GenericTreeNode<T> getChildAt(int index) {
      return this.children.get(index);
   }

   public final T getUserObject() {
      return this.userObject;
   }

   public final GenericTreeNode<T> getParent() {
      return this.parent;
   }

   public final void insertChild(GenericTreeNode<T> child, int index) {
      this.children.add(index, child);
      this.childMap.put(child.userObject, child);
   }

   public final boolean getUserFlag() {
      return this.userFlag;
   }

   public final boolean isLeaf() {
      return this.children.size() == 0;
   }

   public final void traverse(TreeVisitor<T> visitor) {
      visitor.visit(this);
      Iterator<GenericTreeNode<T>> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         GenericTreeNode<T> child = iterator.next();
         child.traverse(visitor);
      }

   }

   public final GenericTreeNode<T> removeChildAt(int index) {
      GenericTreeNode child = this.children.get(index);
      this.children.remove(index);
      this.childMap.remove(child.userObject);
      return child;
   }

   public final void removeAllChildren() {
      this.children.clear();
      this.childMap.clear();
   }

   public final void setUserObject(T userObject) {
      // Re-keys this node in its parent's map so later syncs still find it under the new user
      // object.
      if (this.parent != null) {
         this.parent.childMap.remove(this.userObject);
         this.parent.childMap.put(userObject, this);
      }

      this.userObject = userObject;
   }

   public final void setUserFlag(boolean userFlag) {
      this.userFlag = userFlag;
   }

   @Override
   public String toString() {
      return this.userObject == null?"":this.userObject.toString();
   }
}
