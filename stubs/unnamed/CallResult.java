// SKELETON
package unnamed;

public interface CallResult {
    void error(String p0, String p1, Object p2);
    void notImplemented();
    void success(Object p0);
}
