// SKELETON
package unnamed;

public class StringCodec {
    public static StringCodec INSTANCE;
    public static String decode(java.nio.ByteBuffer p0) { return null; }
    public static java.nio.ByteBuffer encode(String p0) { return null; }
}
