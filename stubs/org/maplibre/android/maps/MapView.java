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
    public MapLibreMap v;
    public final MapReadyQueue s = new MapReadyQueue();
    public final MapRenderer z = new MapRenderer();
    public final AttributionClickHandler x = new AttributionClickHandler();
    public final GestureHandler G = new GestureHandler();
    /** Started. */
    public boolean I;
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
        v = new MapLibreMap(this, options.camera);
        // The map starts with its view.
        v.j.started = I;
        ArrayList<OnMapReadyCallback> ready = new ArrayList<>(s.a);
        s.a.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(v);
        }
    }

    /** Destroys the view: its map makes no more moves and ready callbacks no longer run. */
    public void a() {
        destroyed = true;
        s.a.clear();
        if (v != null) {
            v.f();
        }
    }
}
