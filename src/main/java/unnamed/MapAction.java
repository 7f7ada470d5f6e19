/*
 * Lets a source refresh wait in the ready queue like any other PendingAction, with the tag
 * choosing which controller methods run.
 */
package unnamed;

/**
 * Refreshes part of the map by tag: 0 both sources, 1 and 2 the tracks, 3 the points, 4 the
 * location component.
 */
public final class MapAction implements PendingAction {
    public final MapController controller;
    public final int tag;

    public MapAction(MapController controller, int tag) {
        this.controller = controller;
        this.tag = tag;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0:
                controller.updateTrackSource();
                controller.updateBirdPointsSource();
                return;
            // Tags 1 and 2 do the same work.
            case 1:
            case 2:
                controller.updateTrackSource();
                return;
            case 3:
                controller.updateBirdPointsSource();
                return;
            // Tag 4 and any unlisted tag update the location component.
            default:
                controller.updateLocationComponent();
        }
    }
}
