// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;

/** A value of -1 (or a null target) means unset; the map keeps its own value there. */
public class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    /**
     * Padding is dropped here; MapLibre's CameraPosition keeps it.
     */
    public CameraPosition(LatLng target, double zoom, double tilt, double bearing, Object padding) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
