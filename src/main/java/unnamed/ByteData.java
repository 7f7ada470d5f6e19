/*
 * Holds a byte array; the utf8 field stays null until something sets it.
 */
package unnamed;

public class ByteData {
    public byte[] data;
    public String utf8;

    public ByteData(byte[] data) {
        this.data = data;
    }
}
