// SKELETON
package unnamed;

public interface MethodCallListener {
    void onMethodCall(TaggedRecord p0, CallResult p1);
}
