// Stand-in for the host engine's embedding API: UTF-8 text to and from message buffers.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static ByteBuffer encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocateDirect(bytes.length).put(bytes).flip();
    }

    /** Reads the remaining bytes without moving the buffer's position. */
    public static String decode(ByteBuffer buffer) {
        return StandardCharsets.UTF_8.decode(buffer.duplicate()).toString();
    }
}
