// Stand-in for the device's geocoder, a network service that cannot be had here: a Robolectric shadow, built for the
// tests and the example only, that looks places up itself in a list of addresses (filled by the example from
// -Dplaces=FILE, by the tests with their own), or fails while error is set. Robolectric's own shadow is out of reach
// (the code makes a new Geocoder per call) and does not answer the bounded search.
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    static List<Address> places = new ArrayList<>();
    static String error;

    @Implementation
    protected static boolean isPresent() {
        // This always returns true, while Android's isPresent reports whether the device has a
        // geocoder backend.
        return true;
    }

    /** The places nearest the point, nearest first. */
    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
        // Latitude and longitude go unchecked here; Android's Geocoder throws
        // IllegalArgumentException for values outside ±90 and ±180.
        List<Address> found = new ArrayList<>(places);
        float[] distance = new float[1];
        found.sort(Comparator.comparingDouble(place -> {
            Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), distance);
            return distance[0];
        }));
        answer(found, max, listener);
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        getFromLocationName(name, max, -90, -180, 90, 180, listener);
    }

    /** The places whose name or address holds the keyword, ignoring case, inside the box, in the list's order. */
    @Implementation
    protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
            double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if ((holds(place.getFeatureName(), name) || holds(place.getAddressLine(0), name))
                    && place.getLatitude() >= lowerLeftLatitude && place.getLatitude() <= upperRightLatitude
                    && place.getLongitude() >= lowerLeftLongitude && place.getLongitude() <= upperRightLongitude) {
                found.add(place);
            }
        }
        answer(found, max, listener);
    }

    private static boolean holds(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static void answer(List<Address> found, int max, Geocoder.GeocodeListener listener) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onGeocode(found.subList(0, Math.min(max, found.size())));
        }
    }
}
