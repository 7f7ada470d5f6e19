// SKELETON
package unnamed;

public class RangeFactory {
    public static IntSpan until(int p0, int p1) { return null; }
}
