// Stand-in for the host engine's embedding API: a named event stream using the project's JSON codec.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class in two roles. The channel: messenger, target = its name. Its listen handler: target =
 * the active sink (AtomicReference), parent = the channel, listener = the stream's listener.
 */
public class StreamChannel implements Messenger.BinaryHandler {
    public Object messenger;
    public Object target;
    public Object parent;
    public EventStreamListener listener;

    public StreamChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.target = name;
    }

    StreamChannel(StreamChannel parent, EventStreamListener listener) {
        this.target = new AtomicReference<StreamSink>();
        this.parent = parent;
        this.listener = listener;
    }

    /** A null listener clears the channel's handler. */
    public void setListener(EventStreamListener listener) {
        ((Messenger) messenger).setMessageHandler((String) target,
                listener == null ? null : new StreamChannel(this, listener));
    }

    @Override
    public void onMessage(ByteBuffer message, Messenger.Reply reply) {
        MethodCallData call = PluginHelper.INSTANCE.decodeMethodCall(message);
        AtomicReference<StreamSink> active = (AtomicReference<StreamSink>) target;
        if ("listen".equals(call.method)) {
            StreamSink sink = new StreamSink(this);
            StreamSink old = active.getAndSet(sink);
            if (old != null) {
                old.ended.set(true);
            }
            listener.onListen(call.arguments, sink);
            reply.reply(PluginHelper.INSTANCE.encodeSuccessEnvelope(null));
        } else if ("cancel".equals(call.method)) {
            active.set(null);
            listener.onCancel();
            reply.reply(PluginHelper.INSTANCE.encodeSuccessEnvelope(null));
        } else {
            reply.reply(null);
        }
    }
}
