// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import org.maplibre.android.maps.MapLibreMap;

/** Moves a map's camera. */
public class CameraTransform {
    /** Moves the camera at once (ending a running animation), then tells the callback it finished. */
    public void moveCamera(MapLibreMap map, CameraMoveRequest update, MapLibreMap.CancelableCallback callback) {
        map.cancelTransitions();
        map.moveCamera(update.target, update.zoom, update.tilt, update.bearing);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
