// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android;

import android.content.Context;

public class MapLibre {
    public static MapLibre instance;
    public final Context context;

    public MapLibre(Context context) {
        this.context = context;
    }

    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) {
            // Unlike MapLibre, this does no native, file or network setup.
            instance = new MapLibre(context.getApplicationContext());
        }
        return instance;
    }
}
