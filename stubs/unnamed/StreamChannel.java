// SKELETON
package unnamed;

public class StreamChannel {
    public StreamChannel(Messenger p0, String p1) {}
    public Object messenger;
    public Object parent;
    public Object target;
    public void setListener(EventStreamListener p0) {}
}
