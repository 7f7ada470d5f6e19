// Stand-in for the host engine's embedding API: the binary messenger that carries channel messages.
package unnamed;

import java.nio.ByteBuffer;

public interface Messenger {
    void send(String channel, ByteBuffer message);

    /** A null handler clears the channel's handler. */
    void setMessageHandler(String channel, BinaryHandler handler);

    interface BinaryHandler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    interface Reply {
        void reply(ByteBuffer reply);
    }
}
