/*
 * Builds an IntSpan from start and end, passed through unchanged.
 */
package unnamed;

public class RangeFactory {
    public static IntSpan until(int start, int end) {
        return new IntSpan(start, end);
    }
}
