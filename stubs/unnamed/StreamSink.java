// Stand-in for the host engine's embedding API: the sink of one listen on an event stream.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class StreamSink {
    /** The stream's listen handler (see StreamChannel). */
    public final StreamChannel handler;
    public final AtomicBoolean ended = new AtomicBoolean();

    public StreamSink(StreamChannel handler) {
        this.handler = handler;
    }

    /** Sends the event as a success envelope, unless this sink ended or another one replaced it. */
    public void emit(Object event) {
        if (ended.get() || ((AtomicReference) handler.target).get() != this) {
            return;
        }
        StreamChannel channel = (StreamChannel) handler.parent;
        ((Messenger) channel.messenger).send((String) channel.target,
                PluginHelper.INSTANCE.encodeSuccessEnvelope(event));
    }
}
