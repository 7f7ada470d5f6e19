// SKELETON
package unnamed;

public class WatchedTimeout {
    public WatchedTimeout() {}
    public static TimeoutHeap queue;
    public static WatchedTimeout head;
    public static java.util.concurrent.locks.Condition condition;
    public static long idleTimeoutMillis;
    public static long idleTimeoutNanos;
    public int queueIndex;
    public int state;
    public long timeoutAt;
    public long deadlineNanoTime() { return 0; }
}
