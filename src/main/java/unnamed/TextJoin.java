/*
 * Concatenates a prefix with an int's decimal form.
 */
package unnamed;

public final class TextJoin {
    /**
     * The prefix followed by the number, e.g. joinInt(2, "segment-") is "segment-2".
     */
    public static String joinInt(int value, String prefix) {
        return prefix + value;
    }
}
