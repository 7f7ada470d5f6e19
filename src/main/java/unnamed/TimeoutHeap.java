// SKELETON
package unnamed;

public class TimeoutHeap {
    public Object[] items;
    public int size;
    public void placeAt(int p0, WatchedTimeout p1) {}
    public void remove(WatchedTimeout p0) {}
}
