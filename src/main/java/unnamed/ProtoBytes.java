// SKELETON
package unnamed;

public class ProtoBytes {
    public static ProtoBytes copyOf(byte[] p0, int p1, int p2) { return null; }
    public int size() { return 0; }
    public void copyInto(byte[] p0, int p1) {}
}
