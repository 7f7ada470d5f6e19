// SKELETON
package unnamed;

public abstract class IntSpanIterator implements java.util.Iterator<Integer> {
    public boolean hasNext;
    public int nextInt() { return 0; }
}
