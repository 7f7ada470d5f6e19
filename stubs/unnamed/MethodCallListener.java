// Stand-in for the host engine's embedding API: the handler of a method channel.
package unnamed;

public interface MethodCallListener {
    /** methodCall.first is the method name, methodCall.second its arguments (JSON as Map and List). */
    void onMethodCall(TaggedRecord methodCall, CallResult result);
}
