// SKELETON
package unnamed;

public class MessageBuilder {
    public Object message;
    public Object build() { return null; }
    public void prepareWrite() {}
}
