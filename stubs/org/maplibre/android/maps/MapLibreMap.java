// SKELETON
package org.maplibre.android.maps;

import unnamed.*;

public class MapLibreMap {
    public LocationDisplay j;
    public CameraTransform d;
    public org.maplibre.android.camera.CameraPosition b() { return null; }
    public void f() {}
    public void j(StyleRequest p0, StyleLoadedListener p1) {}
}
