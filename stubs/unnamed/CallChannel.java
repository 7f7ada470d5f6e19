// SKELETON
package unnamed;

public class CallChannel {
    public CallChannel(Messenger p0, String p1) {}
    public void setHandler(MethodCallListener p0) {}
}
