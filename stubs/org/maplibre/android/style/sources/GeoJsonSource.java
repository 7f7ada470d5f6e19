// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.style.sources;

import org.maplibre.geojson.FeatureCollection;

public class GeoJsonSource {
    public final String id;
    public FeatureCollection featureCollection;

    public GeoJsonSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Only stores it; the library passes it to native code.
     */
    public void setGeoJson(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }
}
