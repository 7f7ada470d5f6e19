// SKELETON
package org.maplibre.android.geometry;

import unnamed.*;

public class LatLng {
    public LatLng(double p0, double p1) {}
    public double b() { return 0; }
    public double c() { return 0; }
}
