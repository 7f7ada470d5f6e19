// Stand-in for the host engine's embedding API: a named method channel using the project's JSON codec.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;

/**
 * Binds a handler to a named channel: each message is decoded, its JSON arguments turned into Map
 * and List, and the listener answers once through the result, while a thrown exception becomes an
 * error envelope.
 */
public class CallChannel {
    public final Messenger messenger;
    public final String name;
    public final CallCodec codec = PluginHelper.INSTANCE;

    public CallChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Each call is decoded and handed on, its arguments as Map and List; a null listener clears. */
    public void setHandler(MethodCallListener listener) {
        messenger.setMessageHandler(name, listener == null ? null : (message, reply) -> {
            MethodCallData call = codec.decodeMethodCall(message);
            CallResult result = new CallResult() {
                final AtomicBoolean answered = new AtomicBoolean();

                void answer(ByteBuffer envelope) {
                    if (!answered.getAndSet(true)) {
                        reply.reply(envelope);
                    }
                }

                @Override
                public void success(Object value) {
                    answer(codec.encodeSuccessEnvelope(value));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    answer(codec.encodeErrorEnvelopeWithDetails(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    answer(null);
                }
            };
            try {
                listener.onMethodCall(new TaggedRecord(0, call.method, PluginHelper.fromJsonValue(call.arguments)), result);
            } catch (RuntimeException | JSONException e) {
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage()));
            }
        });
    }
}
