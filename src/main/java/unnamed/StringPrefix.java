// SKELETON
package unnamed;

public class StringPrefix {
    public static boolean startsWith(String p0, String p1, boolean p2) { return false; }
}
