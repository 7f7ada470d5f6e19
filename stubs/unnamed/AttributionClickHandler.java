// SKELETON
package unnamed;

public class AttributionClickHandler {
    public org.maplibre.android.maps.AttributionDialogManager dialogManager;
}
