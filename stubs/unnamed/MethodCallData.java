// SKELETON
package unnamed;

public class MethodCallData {
    public MethodCallData(int p0, String p1, Object p2) {}
    public Object arguments;
    public Object method;
}
