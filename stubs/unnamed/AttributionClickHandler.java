// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import org.maplibre.android.maps.AttributionDialogManager;

/** Handles clicks on a MapView's attribution; its dialog manager holds the shown dialog. */
public class AttributionClickHandler {
    public final AttributionDialogManager dialogManager = new AttributionDialogManager();
}
