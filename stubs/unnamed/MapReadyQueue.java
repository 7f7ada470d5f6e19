// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.maps.OnMapReadyCallback;

/** The callbacks waiting for a MapView's map. */
public class MapReadyQueue {
    public final List<OnMapReadyCallback> callbacks = new ArrayList<>();
}
