// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import com.pandaj.birdinstrumentalityproject.R;

/** The map view's attributes (res/values/attrs.xml), in the order MapController reads them. */
public class Styleables {
    public static final int[] mapView = R.styleable.MapView;
}
