// SKELETON
package org.maplibre.android;

import unnamed.*;

public class MapLibre {
    public static org.maplibre.android.MapLibre getInstance(android.content.Context p0) { return null; }
}
