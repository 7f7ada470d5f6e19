/*
 * Runs the watchdog loop: each pass takes the shared lock, asks PluginHelper.awaitTimeout for the
 * next due timeout, and fires it only after the lock is released.
 */
package unnamed;

/**
 * Fires each queued timeout when it is due (PluginHelper.awaitTimeout waits for it), and ends when
 * the queue stayed empty for the idle period; the next scheduleTimeout then starts a new one.
 */
public class WatchdogThread extends Thread {
    public WatchdogThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (true) {
            WatchedTimeout timeout;
            WatchedTimeout.lock.lock();
            try {
                timeout = PluginHelper.awaitTimeout();
                // awaitTimeout handing back head itself is the idle signal, so head is cleared
                // under the lock before the thread ends.
                if (timeout == WatchedTimeout.head) {
                    WatchedTimeout.head = null;
                    return;
                }
            } catch (InterruptedException ignored) {
                // An interrupt only restarts the wait; the finally block still releases the lock
                // first.
                continue;
            } finally {
                WatchedTimeout.lock.unlock();
            }
            if (timeout != null) {
                timeout.timedOut();
            }
        }
    }
}
