/*
 * Trims both ends of a CharSequence, treating both Java whitespace and Unicode space separators,
 * such as the no-break space, as blank.
 */
package unnamed;

public final class StringTrim {
    /**
     * Drops leading and trailing whitespace, Unicode space characters included.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && (Character.isWhitespace(text.charAt(start)) || Character.isSpaceChar(text.charAt(start)))) {
            start++;
        }
        while (end > start && (Character.isWhitespace(text.charAt(end - 1)) || Character.isSpaceChar(text.charAt(end - 1)))) {
            end--;
        }
        // All-blank input gives an empty subsequence, because the second loop starts with end
        // equal to start.
        return text.subSequence(start, end);
    }
}
