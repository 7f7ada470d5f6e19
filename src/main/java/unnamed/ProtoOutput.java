/*
 * Buffers encoded bytes and passes them to the sink's out stream in chunks of at most the buffer
 * size.
 */
package unnamed;

import java.io.IOException;

/** Writes encoded bytes to a sink through a buffer; position is the count of bytes in the buffer. */
public class ProtoOutput {
    public ByteSink sink;
    public byte[] buffer;
    public int position;

    public ProtoOutput(ByteSink sink, int bufferSize) {
        this.sink = sink;
        this.buffer = new byte[bufferSize];
    }

    public void write(byte[] bytes) throws IOException {
        for (byte b : bytes) {
            // The buffer is flushed only when it is full and another byte arrives, so the last
            // partial chunk stays buffered until flushBuffer is called.
            if (position == buffer.length) {
                flushBuffer();
            }
            buffer[position++] = b;
        }
    }

    public void flushBuffer() throws IOException {
        sink.out.write(buffer, 0, position);
        position = 0;
    }
}
