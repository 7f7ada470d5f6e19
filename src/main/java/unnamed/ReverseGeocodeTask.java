/*
 * Runs the blocking Geocoder lookup for up to five addresses and hands the list to the handler,
 * whose deliver moves it to the main thread. Any exception or a null result becomes
 * NoItems.INSTANCE, so the handler always receives a list and answers with the empty result.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import java.util.List;

/**
 * Tag 0: the blocking reverse lookup before API 33, run on the background executor. A failure is
 * answered as no addresses.
 */
public class ReverseGeocodeTask implements Runnable {
    public final Geocoder geocoder;
    public final double latitude;
    public final double longitude;
    public final ReverseGeocodeHandler handler;

    public ReverseGeocodeTask(Geocoder geocoder, double latitude, double longitude, ReverseGeocodeHandler handler,
            int tag) {
        this.geocoder = geocoder;
        this.latitude = latitude;
        this.longitude = longitude;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 5);
        } catch (Exception e) {
            addresses = null;
        }
        handler.deliver(addresses != null ? addresses : NoItems.INSTANCE);
    }
}
