// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.storage;

import android.content.Context;

public class FileSource {
    public static FileSource instance;
    public boolean active;

    public static synchronized FileSource getInstance(Context context) {
        if (instance == null) {
            instance = new FileSource();
        }
        return instance;
    }

    /**
     * Only sets a flag; the library activates its native file source.
     */
    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }
}
