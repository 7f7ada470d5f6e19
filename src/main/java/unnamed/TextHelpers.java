/*
 * Helpers for multi-line text. stripIndent measures indentation only on non-blank lines, so blank
 * lines neither set nor shrink the common indent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextHelpers {
    /**
     * Drops a blank first and last line and removes the indent common to the non-blank lines.
     */
    public static String stripIndent(String text) {
        // The -1 limit keeps trailing empty strings, so a final blank line is present for the loop
        // below to drop; \r\n, \n and \r all count as breaks.
        String[] lines = text.split("\r\n|\n|\r", -1);
        int indent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!isBlank(line)) {
                int width = 0;
                // The loop cannot run past the line's end, because a non-blank line holds a
                // non-whitespace character.
                while (Character.isWhitespace(line.charAt(width))) {
                    width++;
                }
                indent = Math.min(indent, width);
            }
        }
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if ((i == 0 || i == lines.length - 1) && isBlank(lines[i])) {
                continue;
            }
            // Taking the minimum with the line length lets short blank lines become empty, and
            // covers an indent left at MAX_VALUE when every line is blank; for example, "  a\n
            // b" gives "a\n  b".
            kept.add(lines[i].substring(Math.min(indent, lines[i].length())));
        }
        return String.join("\n", kept);
    }

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
