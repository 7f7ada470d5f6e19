// SKELETON
package unnamed;

public class NumberPatterns {
    public static boolean isNumeric(String p0) { return false; }
}
