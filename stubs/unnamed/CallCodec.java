// Stand-in for the host engine's embedding API: the codec of method calls and their reply envelopes.
package unnamed;

import java.nio.ByteBuffer;

public interface CallCodec {
    ByteBuffer encodeMethodCall(MethodCallData methodCall);

    MethodCallData decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage);

    ByteBuffer encodeErrorEnvelopeWithDetails(String errorCode, String errorMessage, Object errorDetails);

    Object decodeEnvelope(ByteBuffer envelope);
}
