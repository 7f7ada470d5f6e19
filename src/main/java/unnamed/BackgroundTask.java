// SKELETON
package unnamed;

public class BackgroundTask implements Runnable {
    public BackgroundTask(Object p0, String p1, int p2, Object p3, int p4) {}
    public void run() {}
}
