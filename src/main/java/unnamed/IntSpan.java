/*
 * E.g. IntSpan(2, 5) yields 2, 3, 4, and start >= end yields nothing; each iterator() starts
 * afresh.
 */
package unnamed;

/** The ints from start up to, but not including, end. */
public class IntSpan implements Iterable<Integer> {
    public int start;
    public int end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public IntSpanIterator iterator() {
        return new IntSpanIterator(start, end);
    }
}
