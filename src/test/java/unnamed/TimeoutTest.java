/*
 * Tests of WatchedTimeout. Timeouts are scheduled into the shared static heap under the shared
 * lock, and a watchdog thread fires each one when due and then ends. The static fired list and
 * firedOn carry results from that thread back to the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class TimeoutTest {
    /**
     * Copy-on-write because the watchdog thread adds entries while the test thread reads them.
     */
    static final List<String> fired = new CopyOnWriteArrayList<>();
    static volatile Thread firedOn;

    static class Named extends WatchedTimeout {
        String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public void timedOut() {
            firedOn = Thread.currentThread();
            // Records the name only when run on a WatchdogThread, so firing on any other thread
            // fails the order check.
            fired.add(firedOn instanceof WatchdogThread ? name : "off the watchdog");
        }
    }

    static Named schedule(String name, long millis, long deadlineMillis) {
        Named timeout = new Named(name);
        // With deadlineMillis 0 the deadline is the current time, and the flag passed below is
        // false.
        timeout.deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(deadlineMillis);
        PluginHelper.scheduleTimeout(timeout, TimeUnit.MILLISECONDS.toNanos(millis), deadlineMillis > 0);
        return timeout;
    }

    @Test
    public void firesWhenDueOnceThenWatchdogEnds() throws Exception {
        WatchedTimeout.idleTimeoutMillis = 300;
        WatchedTimeout.idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(300);
        WatchedTimeout.lock.lock();
        try {
            schedule("late", 150, 0);
            schedule("soon", 50, 0);
            // Its 20 ms deadline comes well before its 10 s timeout, and it is expected first,
            // giving the order deadline (20), soon (50), late (150).
            schedule("deadline", 10000, 20);
            // It is removed while the lock is still held, so its 80 ms timeout never fires.
            WatchedTimeout.queue.remove(schedule("removed", 80, 0));
        } finally {
            WatchedTimeout.lock.unlock();
        }
        // Polls for up to 500 × 10 ms, which is five seconds, for the first firing.
        for (int i = 0; i < 500 && firedOn == null; i++) {
            Thread.sleep(10);
        }
        firedOn.join(10000);
        assertFalse(firedOn.isAlive());
        assertNull(WatchedTimeout.head);
        assertEquals(List.of("deadline", "soon", "late"), fired);
    }

    @Test
    public void heapKeepsOrderAsItGrowsAndLosesItems() {
        List<WatchedTimeout> expected = new ArrayList<>();
        List<WatchedTimeout> taken = new ArrayList<>();
        WatchedTimeout.lock.lock();
        try {
            for (int i = 0; i < 20; i++) {
                // Since 7 and 20 share no factor, (i * 7) % 20 takes each value 0..19 once. The 20
                // timeouts are therefore distinct, and all are about an hour away, so none fires
                // during the test.
                expected.add(schedule("t" + i, 3600000 + i * 7 % 20, 0));
            }
            TimeoutHeap heap = WatchedTimeout.queue;
            for (int i : new int[] {3, 11, 0}) {
                // Indices shift after each list removal, so these take out two elements from the
                // middle and then the front.
                heap.remove(expected.remove(i));
            }
            while (heap.size > 0) {
                // items[1] is the heap's root, the one with the earliest timeoutAt.
                taken.add(heap.items[1]);
                heap.remove(taken.get(taken.size() - 1));
            }
        } finally {
            WatchedTimeout.lock.unlock();
        }
        expected.sort(Comparator.comparingLong(t -> t.timeoutAt));
        assertEquals(expected, taken);
    }
}
