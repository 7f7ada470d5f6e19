/*
 * The common target of LocationUpdateListener and CurrentLocationConsumer.
 */
package unnamed;

import android.location.Location;

/**
 * Receives each fix that a location request delivers.
 */
public interface LocationResultCallback {
    void onLocation(Location location);
}
