/*
 * Keeps in one object everything needed to stop a running location request later.
 */
package unnamed;

import android.location.LocationManager;
import android.os.CancellationSignal;

/**
 * What cancelling a location request needs: the manager, the update listener and the one-shot
 * signal (null before API 30).
 */
public class LocationRequestHandle {
    public final LocationManager locationManager;
    /**
     * The listener to remove from locationManager to stop continuous updates.
     */
    public final LocationUpdateListener listener;
    /**
     * May be null, so anything cancelling through this handle must check it first.
     */
    public final CancellationSignal cancellationSignal;

    public LocationRequestHandle(LocationManager locationManager, LocationUpdateListener listener,
            CancellationSignal cancellationSignal) {
        this.locationManager = locationManager;
        this.listener = listener;
        this.cancellationSignal = cancellationSignal;
    }
}
