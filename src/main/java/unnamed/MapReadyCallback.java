// SKELETON
package unnamed;

public class MapReadyCallback {
    public MapReadyCallback(MapController p0) {}
    public void onMapReady(org.maplibre.android.maps.MapLibreMap p0) {}
}
