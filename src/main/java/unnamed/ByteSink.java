/*
 * Holds one OutputStream in a public field that is not final.
 */
package unnamed;

import java.io.OutputStream;

/** Where writePreferences writes the file's bytes. */
public class ByteSink {
    public OutputStream out;

    public ByteSink(OutputStream out) {
        this.out = out;
    }
}
