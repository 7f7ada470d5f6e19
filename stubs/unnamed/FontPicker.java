// SKELETON
package unnamed;

public class FontPicker {
    public static String pick(String... p0) { return null; }
}
