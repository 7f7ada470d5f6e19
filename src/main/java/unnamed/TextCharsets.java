/*
 * Exposes the UTF-8 charset as a shared static constant.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TextCharsets {
    public static final Charset utf8 = StandardCharsets.UTF_8;
}
