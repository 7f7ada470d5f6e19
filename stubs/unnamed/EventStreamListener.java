// Stand-in for the host engine's embedding API: the handler of an event stream.
package unnamed;

public interface EventStreamListener {
    void onListen(Object arguments, StreamSink events);

    void onCancel();
}
