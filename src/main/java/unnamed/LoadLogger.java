// SKELETON
package unnamed;

public interface LoadLogger {
    void log(String p0, Object[] p1);
}
