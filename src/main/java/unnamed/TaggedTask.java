// SKELETON
package unnamed;

public class TaggedTask implements Runnable {
    public TaggedTask(int p0, Object p1, Object p2) {}
    public void run() {}
}
