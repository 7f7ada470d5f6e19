/*
 * Wraps a byte array as a bytes field value. copyOf takes a fresh copy of a slice, while the
 * constructor keeps the given array itself.
 */
package unnamed;

import java.util.Arrays;

/** The bytes of a bytes value. */
public class ProtoBytes {
    public byte[] bytes;

    public ProtoBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ProtoBytes copyOf(byte[] bytes, int offset, int length) {
        return new ProtoBytes(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public int size() {
        return bytes.length;
    }

    /** Copies the first count bytes to the start of target. */
    public void copyInto(byte[] target, int count) {
        System.arraycopy(bytes, 0, target, 0, count);
    }
}
