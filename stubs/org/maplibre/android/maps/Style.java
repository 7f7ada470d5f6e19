// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.GeoJsonSource;

/** A style as the map holds it: its sources, layers and images by id. Nothing is fetched or drawn. */
public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public final String uri;
    public final String json;
    public boolean fullyLoaded;
    public final LinkedHashMap<String, Object> sources = new LinkedHashMap<>();
    public final LinkedHashMap<String, Layer> layers = new LinkedHashMap<>();
    public final LinkedHashMap<String, Bitmap> images = new LinkedHashMap<>();

    /** A json style's own sources (kept as their JSON objects) and layers are taken from it. */
    public Style(String uri, String json) {
        this.uri = uri;
        this.json = json;
        if (json == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject jsonSources = root.optJSONObject("sources");
            if (jsonSources != null) {
                for (Iterator<String> ids = jsonSources.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    // MapLibre gives Source objects for a style's sources; here the raw JSONObject
                    // is kept, so getSource returns that for them.
                    sources.put(id, jsonSources.getJSONObject(id));
                }
            }
            JSONArray jsonLayers = root.optJSONArray("layers");
            for (int i = 0; jsonLayers != null && i < jsonLayers.length(); i++) {
                JSONObject layer = jsonLayers.getJSONObject(i);
                addLayer(new Layer(layer.getString("id"), layer.getString("type"), layer.optString("source", null)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid style json: " + e.getMessage(), e);
        }
    }

    /** The source with this id, or null. */
    public Object getSource(String id) {
        return sources.get(id);
    }

    public void addSource(GeoJsonSource source) {
        if (sources.containsKey(source.getId())) {
            // MapLibre throws CannotAddSourceException for a taken id, not IllegalStateException.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void addLayer(Layer layer) {
        if (layers.containsKey(layer.id)) {
            // MapLibre throws CannotAddLayerException for a taken id.
            throw new IllegalStateException("Layer " + layer.id + " already exists");
        }
        layers.put(layer.id, layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    /** The image with this name, or null. */
    public Bitmap getImage(String name) {
        return images.get(name);
    }

    /** Adds an image, replacing one of the same name. */
    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    /** Removes an image. */
    public void removeImage(String name) {
        images.remove(name);
    }
}
