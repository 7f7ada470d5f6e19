/*
 * Holds the timeout state shared by every instance: one static lock, its condition and one
 * TimeoutHeap queue. Each instance keeps only its own queue slot, state and deadline.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A timeout that the watchdog thread fires: PluginHelper.scheduleTimeout queues it at timeoutAt
 * (a System.nanoTime() value), and when that comes the watchdog calls timedOut(). Queue, head and
 * each timeout's fields are guarded by lock; condition wakes the watchdog. head is set while a
 * watchdog thread runs.
 */
public class WatchedTimeout {
    public static ReentrantLock lock = new ReentrantLock();
    public static Condition condition = lock.newCondition();
    public static TimeoutHeap queue = new TimeoutHeap();
    public static WatchedTimeout head;
    /** How long the watchdog waits with nothing queued before it ends (set both fields). */
    public static long idleTimeoutMillis = 60000;
    /**
     * Computed once when the class loads: 60000 ms gives 60,000,000,000 ns. A later change to
     * idleTimeoutMillis alone leaves this value as it was.
     */
    public static long idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis);
    /** Its slot in queue, -1 once taken out. */
    public int queueIndex = -1;
    /** 2 once it has timed out. */
    public int state;
    public long timeoutAt;
    /** The deadline, a System.nanoTime() value, that deadlineNanoTime() returns. */
    public long deadline;

    /**
     * Reads the deadline field directly; timeoutAt is a separate field that this method never
     * reads.
     */
    public long deadlineNanoTime() {
        return deadline;
    }

    /** Called on the watchdog thread, without the lock, when the timeout fires. */
    public void timedOut() {
    }
}
