// SKELETON
package unnamed;

public class ProtoInternal {
    public static byte[] emptyBytes;
}
