/*
 * One null and one non-null give false; otherwise first.equals decides.
 */
package unnamed;

public final class Equality {
    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
