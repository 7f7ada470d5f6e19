// SKELETON
package unnamed;

public interface CallCodec {
    java.nio.ByteBuffer encodeMethodCall(MethodCallData p0);
    MethodCallData decodeMethodCall(java.nio.ByteBuffer p0);
    java.nio.ByteBuffer encodeSuccessEnvelope(Object p0);
    java.nio.ByteBuffer encodeErrorEnvelope(String p0, String p1);
    java.nio.ByteBuffer encodeErrorEnvelopeWithDetails(String p0, String p1, Object p2);
    Object decodeEnvelope(java.nio.ByteBuffer p0);
}
