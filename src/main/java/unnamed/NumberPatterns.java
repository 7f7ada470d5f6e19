/*
 * The whole string must match: "-1.5e3", "5." and ".5" pass, while "", "1,000" and " 5" fail.
 */
package unnamed;

import java.util.regex.Pattern;

public class NumberPatterns {
    // Decimal digits with an optional sign, fraction and exponent; nothing else.
    public static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    public static boolean isNumeric(String text) {
        return DECIMAL.matcher(text).matches();
    }
}
