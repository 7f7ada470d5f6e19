// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.geometry;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * No range check here, unlike MapLibre's LatLng, which rejects latitudes beyond ±90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
