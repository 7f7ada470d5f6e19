/*
 * Links the asynchronous map creation to the controller; the style load starts only after
 * mapLibreMap is set.
 */
package unnamed;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;

/**
 * Keeps the map once it exists and loads the style for the current map type, unless the view is
 * already disposed.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final MapController controller;

    public MapReadyCallback(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapReady(MapLibreMap map) {
        // A map that arrives after dispose is neither kept nor styled.
        if (controller.disposed) {
            return;
        }
        controller.mapLibreMap = map;
        controller.applyMapStyle(map, controller.mapType);
    }
}
