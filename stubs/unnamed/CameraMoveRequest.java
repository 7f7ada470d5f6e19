// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import org.maplibre.android.geometry.LatLng;

/** A camera update: a null target or a value of -1 keeps the camera's current value. */
public class CameraMoveRequest {
    public final LatLng target;
    public final double bearing;
    public final double tilt;
    public final double zoom;

    /** The three unnamed slots (callers pass -1) and the padding are not used by the stand-in. */
    public CameraMoveRequest(LatLng target, double bearing, double tilt, double unused4, double unused5,
            double unused6, double zoom, Object padding) {
        this.target = target;
        this.bearing = bearing;
        this.tilt = tilt;
        this.zoom = zoom;
    }
}
