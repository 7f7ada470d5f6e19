// SKELETON
package unnamed;

public class StringTrim {
    public static CharSequence trim(CharSequence p0) { return null; }
}
