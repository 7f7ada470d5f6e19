/*
 * Counts from start toward end, keeping hasNext one step ahead.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IntSpanIterator implements Iterator<Integer> {
    public int next;
    public int end;
    public boolean hasNext;

    public IntSpanIterator(int start, int end) {
        this.next = start;
        this.end = end;
        // Worked out up front and again after each step: with start 2 and end 4 it returns 2, then
        // 3, and then hasNext is false.
        this.hasNext = start < end;
    }

    public int nextInt() {
        // Past the end it throws NoSuchElementException.
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next++;
        hasNext = next < end;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
