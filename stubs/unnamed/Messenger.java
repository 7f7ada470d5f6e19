// SKELETON
package unnamed;

public interface Messenger {
    void send(String p0, Object p1);
}
