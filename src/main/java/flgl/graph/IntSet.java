package flgl.graph;

import java.util.BitSet;

/**
 * A set of non-negative integers with a cursor for walking through it in
 * increasing order (first, then next until -1).
 */
public class IntSet {
  private final BitSet bits;
  private int cursor = -1;

  public IntSet() {
    bits = new BitSet();
  }

  public IntSet(IntSet other) {
    bits = (BitSet)other.bits.clone();
  }

  public void includeElement(int element) {
    bits.set(element);
  }

  public void removeElement(int element) {
    bits.clear(element);
  }

  public boolean isElement(int element) {
    return element>=0 && bits.get(element);
  }

  public int numberOfElements() {
    return bits.cardinality();
  }

  /** Returns the smallest element, or -1 if the set is empty. */
  public int first() {
    cursor = bits.nextSetBit(0);
    return cursor;
  }

  /** Returns the element after the one returned last, or -1 at the end. */
  public int next() {
    if(cursor<0)
      return -1;
    cursor = bits.nextSetBit(cursor+1);
    return cursor;
  }

  /** Returns the smallest element greater than last, or -1 if none is. */
  public int searchNext(int last) {
    return bits.nextSetBit(Math.max(last+1, 0));
  }
}
