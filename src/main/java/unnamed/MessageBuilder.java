/*
 * build returns the same message object every time, not a copy, and prepareWrite does nothing.
 */
package unnamed;

/**
 * Builds a message: writes go to message, build() hands it out. Each builder here is built once,
 * after all its writes, so prepareWrite has no copy to make.
 */
public class MessageBuilder {
    public Object message;

    public MessageBuilder(Object message) {
        this.message = message;
    }

    public void prepareWrite() {
    }

    public Object build() {
        return message;
    }
}
