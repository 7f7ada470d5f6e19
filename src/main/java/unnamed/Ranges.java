/*
 * Clamps an int into a range, checking the lower bound first.
 */
package unnamed;

public final class Ranges {
    /**
     * The value held within minimum..maximum.
     */
    public static int clamp(int value, int minimum, int maximum) {
        return value < minimum ? minimum : Math.min(value, maximum);
    }
}
