// SKELETON
package unnamed;

public class FitTrackAction implements PendingAction {
    public FitTrackAction(MapController p0, double p1) {}
    public void run() {}
}
