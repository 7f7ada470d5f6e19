// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public class Layer {
    public final String id;
    public final String type;
    public final String sourceId;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public Layer(String id, String type, String sourceId) {
        this.id = id;
        this.type = type;
        this.sourceId = sourceId;
    }

    /**
     * Stores the raw value; library layers take PropertyValue objects instead.
     */
    public Layer withProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
