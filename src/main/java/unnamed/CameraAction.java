/*
 * Runs once the style is ready, as a PendingAction, and is also the CancelableCallback for its own
 * move, so finishing and cancelling both clear cameraAnimating.
 */
package unnamed;

import java.util.Map;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Moves or animates the camera to the target (flat or under "target") with the zoom, bearing and
 * tilt that are given; the others keep their values. cameraAnimating is cleared when the move ends.
 */
public final class CameraAction implements PendingAction, MapLibreMap.CancelableCallback {
    public final MapController controller;
    public final Map camera;
    public final boolean animated;

    public CameraAction(MapController controller, Map camera, boolean animated) {
        this.controller = controller;
        this.camera = camera;
        this.animated = animated;
    }

    @Override
    public void run() {
        MapLibreMap map = controller.mapLibreMap;
        Object targetArg = camera.get("target");
        // A missing or non-map target becomes the shared empty map, so lookups in it give null
        // instead of failing.
        Map target = targetArg instanceof Map ? (Map) targetArg : NoEntries.INSTANCE;
        Object latitudeArg = camera.get("latitude");
        Object longitudeArg = camera.get("longitude");
        // A flat key wins over the nested one, key by key: {latitude: 10, target: {latitude: 20,
        // longitude: 30}} gives 10, 30.
        Double latitude = PluginHelper.toDouble(latitudeArg != null ? latitudeArg : target.get("latitude"));
        Double longitude = PluginHelper.toDouble(longitudeArg != null ? longitudeArg : target.get("longitude"));
        LatLng position = null;
        // A missing or invalid coordinate leaves position null, so the move changes only zoom,
        // bearing and tilt.
        if (latitude != null && longitude != null && PluginHelper.isValidLatLng(latitude, longitude)) {
            position = new LatLng(latitude, longitude);
        }
        CameraMoveRequest update = new CameraMoveRequest(position, valueOf("bearing"), valueOf("tilt"), -1.0, -1.0, -1.0,
                valueOf("zoom"), null);
        if (animated) {
            // The animation lasts 300 ms.
            map.animateCamera(update, 300, this);
        } else {
            map.transform.moveCamera(map, update, this);
        }
    }

    // -1 keeps the camera's current value.
    public double valueOf(String key) {
        // E.g. {"zoom": 12} gives 12.0 for zoom and -1.0 for the absent bearing.
        Double value = PluginHelper.toDouble(camera.get(key));
        return value != null ? value : -1.0;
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
