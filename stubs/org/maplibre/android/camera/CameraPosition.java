// SKELETON
package org.maplibre.android.camera;

import unnamed.*;

public class CameraPosition {
    public CameraPosition(org.maplibre.android.geometry.LatLng p0, double p1, double p2, double p3, Object p4) {}
    public org.maplibre.android.geometry.LatLng target;
}
