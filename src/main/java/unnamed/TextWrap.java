/*
 * Concatenates the prefix, the int's decimal text and the suffix.
 */
package unnamed;

public final class TextWrap {
    /**
     * The number between the prefix and the suffix.
     */
    public static String wrapInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
