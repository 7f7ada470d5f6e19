/*
 * Keeps timeouts ordered by due time so the earliest sits in slot 1. Ordering tests the sign of a
 * difference of timeoutAt values rather than comparing them directly. set writes both the slot and
 * the timeout's queueIndex, which lets remove find a timeout's slot without searching.
 */
package unnamed;

/**
 * The queued timeouts: a min-heap on timeoutAt in items[1..size] (slot 0 unused, the children of
 * slot i at 2i and 2i + 1); each timeout's queueIndex is its slot. The caller grows items.
 */
public class TimeoutHeap {
    public WatchedTimeout[] items = new WatchedTimeout[8];
    public int size;

    /** Puts the timeout at index, moving it up past every parent that is due later. */
    public void placeAt(int index, WatchedTimeout timeout) {
        // For example, placing due time 3 at slot 5, under slot 2 holding time 7, moves the parent
        // down to slot 5 and retries at slot 2.
        while (index > 1 && items[index / 2].timeoutAt - timeout.timeoutAt > 0) {
            set(index, items[index / 2]);
            index /= 2;
        }
        set(index, timeout);
    }

    /** Takes the timeout out: the last one fills its slot and moves down or up to keep the order. */
    public void remove(WatchedTimeout timeout) {
        // The timeout must currently be in the heap, since its queueIndex is taken as its slot.
        WatchedTimeout last = items[size];
        items[size--] = null;
        int index = timeout.queueIndex;
        timeout.queueIndex = -1;
        // Removing the timeout in the last slot needs no reordering.
        if (last == timeout) {
            return;
        }
        while (2 * index <= size) {
            int child = 2 * index;
            // The earlier-due child is chosen so that the one moved up is due no later than its
            // sibling.
            if (child < size && items[child + 1].timeoutAt - items[child].timeoutAt < 0) {
                child++;
            }
            if (items[child].timeoutAt - last.timeoutAt >= 0) {
                break;
            }
            set(index, items[child]);
            index = child;
        }
        // placeAt can also move last upward, for when it is due earlier than the parent of the
        // slot it fills.
        placeAt(index, last);
    }

    void set(int index, WatchedTimeout timeout) {
        items[index] = timeout;
        timeout.queueIndex = index;
    }
}
