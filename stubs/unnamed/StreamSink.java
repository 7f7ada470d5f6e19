// SKELETON
package unnamed;

public class StreamSink {
    public StreamChannel handler;
    public java.util.concurrent.atomic.AtomicBoolean ended;
    public void emit(Object p0) {}
}
