// SKELETON
package unnamed;

public final class NoItems extends java.util.AbstractList<Object> {
    public static NoItems INSTANCE;
    public Object get(int i) { throw new IndexOutOfBoundsException(); }
    public int size() { return 0; }
}
