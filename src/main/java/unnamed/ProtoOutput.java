// SKELETON
package unnamed;

public class ProtoOutput {
    public ProtoOutput(ByteSink p0, int p1) {}
    public static java.util.logging.Logger logger;
    public int position;
    public void flushBuffer() {}
}
