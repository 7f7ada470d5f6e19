// SKELETON
package unnamed;

public class PlaceSearchHandler {
    public PlaceSearchHandler(MapController p0, CallResult p1, int p2, org.maplibre.android.geometry.LatLng p3, int p4) {}
    public void deliver(java.util.List p0) {}
}
