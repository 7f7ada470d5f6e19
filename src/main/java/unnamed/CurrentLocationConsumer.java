/*
 * Adapts the Consumer of Location that one-shot requests deliver to a LocationResultCallback.
 */
package unnamed;

import android.location.Location;
import java.util.function.Consumer;

/**
 * Hands a one-shot fix on to the callback. The platform gives null when it has no fix.
 */
public class CurrentLocationConsumer implements Consumer<Location> {
    public final LocationResultCallback callback;

    public CurrentLocationConsumer(LocationResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Location location) {
        // A missing fix is dropped, so the callback is not called at all rather than called with
        // null.
        if (location != null) {
            callback.onLocation(location);
        }
    }
}
