/*
 * Holds the request's type, compression quality and SAF options map as given, in public mutable
 * fields.
 */
package unnamed;

import java.util.Map;

/** A picker request stored before the app was stopped. */
public class PendingRequest {
    public String type;
    public int compressionQuality;
    public Map androidSafOptions;

    public PendingRequest(String type, int compressionQuality, Map androidSafOptions) {
        this.type = type;
        this.compressionQuality = compressionQuality;
        this.androidSafOptions = androidSafOptions;
    }
}
