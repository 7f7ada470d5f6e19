// SKELETON
package unnamed;

public class TextCharsets {
    public static java.nio.charset.Charset utf8;
}
