// SKELETON
package unnamed;

public class Conversions {
    public static Object wrapJson(Object p0) { return null; }
    public static int hexDigitValue(char p0) { return 0; }
}
