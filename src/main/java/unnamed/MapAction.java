// SKELETON
package unnamed;

public class MapAction implements PendingAction {
    public MapAction(MapController p0, int p1) {}
    public void run() {}
}
