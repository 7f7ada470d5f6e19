// SKELETON
package unnamed;

public interface PendingAction {
    void run();
}
