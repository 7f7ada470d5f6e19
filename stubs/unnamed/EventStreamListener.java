// SKELETON
package unnamed;

public interface EventStreamListener {
    void onCancel();
    void onListen(Object p0, StreamSink p1);
}
