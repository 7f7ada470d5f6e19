// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps;

import android.app.Dialog;

public class AttributionDialogManager {
    /** The attribution dialog while one is shown; the stand-in never shows one. */
    public Dialog dialog;
}
