// SKELETON
package unnamed;

public class CameraAttributes {
    public CameraAttributes(android.content.res.TypedArray p0) {}
    public double bearing;
    public double tilt;
    public double zoom;
    public org.maplibre.android.geometry.LatLng target;
}
