// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps.renderer;

/**
 * Only records the lifecycle step; the library's renderer drives drawing.
 */
public class MapRenderer {
    public String state = "created";

    public void onStart() {
        state = "started";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onStop() {
        state = "stopped";
    }
}
