// SKELETON
package unnamed;

public class CameraTransform {
    public void i(org.maplibre.android.maps.MapLibreMap p0, CameraMoveRequest p1, Object p2) {}
}
