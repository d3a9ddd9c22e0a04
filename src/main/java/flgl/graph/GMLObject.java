package flgl.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * One key of a GML (graph modelling language) document: a typed value, or a
 * list of further keys. Type codes as callers pass them: 0 Integer,
 * 1 Double, 2 String, 3 list, 6 Long.
 */
public class GMLObject {
  private final String key;
  private final int type;
  private Object value;
  private final List<GMLObject> children = new ArrayList<GMLObject>();

  // state of the last getGMLSubObject search, continued by getNextGMLSubObject
  private String searchKey;
  private int searchType;
  private int searchIndex = -1;

  public GMLObject(String key, int type) {
    this.key = key;
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  /** Appends a key to this list. */
  public void addObjectToEnd(GMLObject object) {
    children.add(object);
  }

  /**
   * Returns the first sub-key with this key and type; if there is none,
   * adds an empty one when create is true, else returns null.
   */
  public GMLObject getGMLSubObject(String key, int type, boolean create) {
    searchKey = key;
    searchType = type;
    searchIndex = find(key, type, 0);
    if(searchIndex>=0)
      return children.get(searchIndex);
    if(!create)
      return null;
    GMLObject added = new GMLObject(key, type);
    children.add(added);
    searchIndex = children.size()-1;
    return added;
  }

  /** Returns the next sub-key that matches the last getGMLSubObject search, or null. */
  public GMLObject getNextGMLSubObject() {
    if(searchIndex<0)
      return null;
    searchIndex = find(searchKey, searchType, searchIndex+1);
    return searchIndex<0 ? null : children.get(searchIndex);
  }

  /** Returns the value of the first sub-key with this key and type, or null. */
  public Object getValue(String key, int type) {
    int index = find(key, type, 0);
    return index<0 ? null : children.get(index).value;
  }

  /** Sets the value of the first sub-key with this key and type, adding it if missing. */
  public void setValue(String key, int type, Object value) {
    int index = find(key, type, 0);
    GMLObject object;
    if(index<0) {
      object = new GMLObject(key, type);
      children.add(object);
    }
    else
      object = children.get(index);
    object.value = value;
  }

  private int find(String key, int type, int from) {
    for(int i=from;i<children.size();i++) {
      GMLObject child = children.get(i);
      if(child.type==type && child.key.equals(key))
        return i;
    }
    return -1;
  }
}
