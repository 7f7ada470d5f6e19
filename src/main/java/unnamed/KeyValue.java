// SKELETON
package unnamed;

public class KeyValue {
    public KeyValue(String p0, Object p1) {}
}
