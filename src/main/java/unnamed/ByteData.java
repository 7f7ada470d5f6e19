// SKELETON
package unnamed;

public class ByteData {
    public ByteData(byte[] p0) {}
    public String utf8;
}
