/*
 * Two small helpers: JSON wrapping through JSONObject.wrap, and the value of one hex digit.
 */
package unnamed;

import org.json.JSONObject;

public class Conversions {
    /** null as JSONObject.NULL, Map as JSONObject, Collection or array as JSONArray, JSON values as they are. */
    public static Object wrapJson(Object value) {
        return JSONObject.wrap(value);
    }

    /**
     * Either case is accepted: '7' gives 7, 'b' gives 11, 'F' gives 15; any other character throws
     * IllegalArgumentException.
     */
    public static int hexDigitValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
}
