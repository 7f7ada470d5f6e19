/*
 * Equality and hash both come from the byte contents, so separately read copies match in sets and
 * as map keys; two null arrays count as equal.
 */
package unnamed;

import java.util.Arrays;

/** A signing certificate, equal to another with the same bytes. */
public class CertData {
    public byte[] bytes;

    public CertData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertData && Arrays.equals(bytes, ((CertData) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
