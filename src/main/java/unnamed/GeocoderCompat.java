/*
 * Reverse geocodes with at most 5 results; the addresses come back through the listener, not as a
 * return value.
 */
package unnamed;

import android.location.Geocoder;

/**
 * The listener form of reverse geocoding (API 33+) with the number of results chosen here.
 */
public class GeocoderCompat {
    public static void getFromLocation(Geocoder geocoder, double latitude, double longitude,
            Geocoder.GeocodeListener listener) {
        geocoder.getFromLocation(latitude, longitude, 5, listener);
    }
}
