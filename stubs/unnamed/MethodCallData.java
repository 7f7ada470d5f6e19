// Stand-in for the host engine's embedding API: a decoded method call.
package unnamed;

public class MethodCallData {
    public Object method;
    public Object arguments;

    public MethodCallData(int tag, String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
