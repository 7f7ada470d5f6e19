// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.maplibre.android.maps.renderer.MapRenderer;

import unnamed.AttributionClickHandler;
import unnamed.GestureHandler;
import unnamed.MapOptions;
import unnamed.MapReadyQueue;

/** The map's view. Its map is made when the main looper next runs; then the queued ready callbacks run. */
public class MapView extends FrameLayout {
    public final MapOptions options;
    /** The map, null until made. */
    public MapLibreMap mapLibreMap;
    public final MapReadyQueue mapReadyQueue = new MapReadyQueue();
    public final MapRenderer mapRenderer = new MapRenderer();
    public final AttributionClickHandler attributionClickHandler = new AttributionClickHandler();
    public final GestureHandler gestureHandler = new GestureHandler();
    public boolean started;
    public boolean destroyed;

    public MapView(Context context, MapOptions options) {
        super(context);
        this.options = options;
        new Handler(Looper.getMainLooper()).post(this::createMap);
    }

    private void createMap() {
        if (destroyed) {
            return;
        }
        mapLibreMap = new MapLibreMap(this, options.camera);
        // The map starts with its view.
        mapLibreMap.locationDisplay.started = started;
        ArrayList<OnMapReadyCallback> ready = new ArrayList<>(mapReadyQueue.callbacks);
        mapReadyQueue.callbacks.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(mapLibreMap);
        }
    }

    /** Destroys the view: its map makes no more moves and ready callbacks no longer run. */
    public void onDestroy() {
        // MapLibre's onDestroy also releases the native map and its renderer; here only flags
        // change, and the map object stays readable.
        destroyed = true;
        mapReadyQueue.callbacks.clear();
        if (mapLibreMap != null) {
            mapLibreMap.cancelTransitions();
        }
    }
}
