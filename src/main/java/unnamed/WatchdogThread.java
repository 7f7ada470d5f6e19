// SKELETON
package unnamed;

public class WatchdogThread extends Thread {
    public WatchdogThread(String p0) {}
}
