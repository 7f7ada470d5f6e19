/*
 * Subclasses IOException, so code that catches IOException catches this too; the cause carries the
 * underlying failure.
 */
package unnamed;

import java.io.IOException;

/** A preferences file that cannot be read as preferences. */
public class CorruptedDataException extends IOException {
    public CorruptedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
