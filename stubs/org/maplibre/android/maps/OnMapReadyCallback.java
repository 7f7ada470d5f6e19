// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap map);
}
