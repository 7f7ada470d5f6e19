/*
 * Gathers the points of every segment in controller.tracks, asks the map for a camera that fits
 * them, and animates there. As the move's CancelableCallback it clears cameraAnimating on finish
 * or on cancel.
 */
package unnamed;

import java.util.ArrayList;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.geojson.Point;

/**
 * Animates the camera to show every track point inside the padding. With no point there is
 * nothing to fit, and cameraAnimating is cleared at once.
 */
public final class FitTrackAction implements PendingAction, MapLibreMap.CancelableCallback {
    public final MapController controller;
    public final double padding;

    public FitTrackAction(MapController controller, double padding) {
        this.controller = controller;
        this.padding = padding;
    }

    @Override
    public void run() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (TrackSegment segment : controller.tracks.values()) {
            for (Point point : segment.points) {
                points.add(new LatLng(point.latitude(), point.longitude()));
            }
        }
        if (points.isEmpty()) {
            // Reuses onFinish so cameraAnimating is cleared even though no animation starts.
            onFinish();
            return;
        }
        MapLibreMap map = controller.mapLibreMap;
        // The cast truncates, so 24.7 gives 24, and the same inset is used on all four sides.
        int inset = (int) padding;
        CameraPosition position = map.getCameraForLatLngBounds(points, new int[]{inset, inset, inset, inset});
        // Only the target and zoom are taken; bearing and tilt stay -1.0 so they keep their
        // current values, and the move lasts 300 ms.
        map.animateCamera(new CameraMoveRequest(position.target, -1.0, -1.0, -1.0, -1.0, -1.0, position.zoom, null), 300,
                this);
    }

    @Override
    public void onCancel() {
        controller.cameraAnimating = false;
    }

    @Override
    public void onFinish() {
        controller.cameraAnimating = false;
    }
}
