/*
 * One listener class serves both handler types, which are told apart by tag.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import java.util.List;

/**
 * Hands the platform geocoder's answer to a handler: tags 0 and 1 a PlaceSearchHandler (bounded and
 * unbounded search), tag 2 a ReverseGeocodeHandler. An error is answered as no addresses.
 */
public class GeocodeListenerAdapter implements Geocoder.GeocodeListener {
    public final Object handler;
    public final int tag;

    public GeocodeListenerAdapter(Object handler, int tag) {
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void onGeocode(List<Address> addresses) {
        if (tag == 2) {
            ((ReverseGeocodeHandler) handler).deliver(addresses);
            return;
        }
        ((PlaceSearchHandler) handler).deliver(addresses);
    }

    @Override
    public void onError(String errorMessage) {
        // Goes through onGeocode with the shared empty list, so the handler still answers the
        // call, just with nothing found.
        onGeocode((List) NoItems.INSTANCE);
    }
}
