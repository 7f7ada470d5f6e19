// SKELETON
package unnamed;

public class TextJoin {
    public static String joinInt(int p0, String p1) { return null; }
}
