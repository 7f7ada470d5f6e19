// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import android.location.Location;

/** A map's location display: the last location it was given and whether it is shown. */
public class LocationDisplay {
    public final LocationLayer layerController = new LocationLayer();
    public final LocationCamera cameraController = new LocationCamera();
    public boolean activated;
    public boolean enabled;
    public boolean started;
    /** The layer follows location updates. */
    public boolean layerStarted;
    public Location lastLocation;

    /** options.first is the Context, options.second the Style. */
    public void activate(TaggedRecord options) {
        // Ignores the options; the library's location display builds its puck layer from the given
        // context and style.
        activated = true;
    }

    public void checkActivated() {
        if (!activated) {
            throw new IllegalStateException("The location display is not activated.");
        }
    }

    /** Shows the layer once the display is activated, enabled and started. */
    public void startLayer() {
        if (activated && enabled && started) {
            layerStarted = true;
            layerController.hidden = false;
            layerController.renderer.visible = true;
        }
    }

    public void stopLayer() {
        layerStarted = false;
    }

    public void updateLocation(Location location, boolean animate) {
        lastLocation = location;
    }
}
