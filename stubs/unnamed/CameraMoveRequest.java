// SKELETON
package unnamed;

public class CameraMoveRequest {
    public CameraMoveRequest(org.maplibre.android.geometry.LatLng p0, double p1, double p2, double p3, double p4, double p5, double p6, Object p7) {}
}
