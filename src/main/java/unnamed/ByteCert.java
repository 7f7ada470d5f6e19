// SKELETON
package unnamed;

public class ByteCert {
    public ByteCert(byte[] p0) {}
}
