// SKELETON
package org.maplibre.android.maps;

import unnamed.*;

public class MapView extends android.widget.FrameLayout {
    public MapView(android.content.Context p0, MapOptions p1) { super(p0); }
    public AttributionClickHandler x;
    public GestureHandler G;
    public MapReadyQueue s;
    public boolean I;
    public org.maplibre.android.maps.MapLibreMap v;
    public org.maplibre.android.maps.renderer.MapRenderer z;
    public void a() {}
}
