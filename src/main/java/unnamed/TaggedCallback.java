/*
 * Handles one location fix for MapController, which is passed as an untyped owner and cast on each
 * call. It records the fix and shows it on the location display only when that display is
 * activated. It then cancels the pending request and recentres the camera, so a single fix ends
 * the request.
 */
package unnamed;

import android.location.Location;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Tag 2: a fix for the map controller. It becomes lastLocation, is shown on an activated location
 * display, ends the request and centres the camera. Ignored once the controller is disposed.
 */
public class TaggedCallback implements LocationResultCallback {
    public final Object owner;

    public TaggedCallback(int tag, Object owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(Location location) {
        MapController controller = (MapController) owner;
        if (controller.disposed) {
            return;
        }
        controller.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (controller.locationActivated) {
            // Any failure here is swallowed so that the request is still cancelled and the camera
            // still moves.
            try {
                MapLibreMap map = controller.mapLibreMap;
                if (map != null) {
                    map.locationDisplay.checkActivated();
                    map.locationDisplay.updateLocation(location, true);
                }
            } catch (Exception e) {
                // Showing the fix is best effort, as in requestLocation
            }
        }
        controller.cancelLocationRequest();
        controller.centerOnLastLocation();
    }
}
