// SKELETON
package unnamed;

public class TextHelpers {
    public static String stripIndent(String p0) { return null; }
    public static boolean isBlank(CharSequence p0) { return false; }
}
