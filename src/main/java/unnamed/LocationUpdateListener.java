/*
 * Bridges the platform's LocationListener to a LocationResultCallback for continuous updates.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands each continuous update on to the callback.
 */
public class LocationUpdateListener implements LocationListener {
    public final LocationResultCallback callback;

    public LocationUpdateListener(LocationResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Passes the fix on as given, with no null check, unlike CurrentLocationConsumer.
        callback.onLocation(location);
    }
}
