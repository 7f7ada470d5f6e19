// SKELETON
package org.maplibre.android.style.sources;

import unnamed.*;

public class GeoJsonSource {
    public void b(org.maplibre.geojson.FeatureCollection p0) {}
}
