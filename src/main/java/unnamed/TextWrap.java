// SKELETON
package unnamed;

public class TextWrap {
    public static String wrapInt(int p0, String p1, String p2) { return null; }
}
