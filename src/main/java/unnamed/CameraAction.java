// SKELETON
package unnamed;

public class CameraAction implements PendingAction {
    public CameraAction(MapController p0, java.util.Map p1, boolean p2) {}
    public void run() {}
}
