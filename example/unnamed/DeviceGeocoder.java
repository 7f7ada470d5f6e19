// Stand-in for the device's geocoder, a network service that cannot be had here: a Robolectric shadow
// answering every lookup from the addresses a caller sets (none by default), or with an error. Robolectric's
// own shadow is out of reach (the code makes a new Geocoder per call) and does not answer the bounded search.
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    static List<Address> found = new ArrayList<>();
    static String error;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
        getFromLocationName(null, max, 0, 0, 0, 0, listener);
    }

    @Implementation
    protected void getFromLocationName(String q, int max, double a, double b, double c, double d, Geocoder.GeocodeListener listener) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onGeocode(found);
        }
    }
}
