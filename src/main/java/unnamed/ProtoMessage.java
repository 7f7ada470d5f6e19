// SKELETON
package unnamed;

public class ProtoMessage {
    public int computeSize(Object p0) { return 0; }
    public void writeTo(ProtoOutput p0) {}
}
