// SKELETON
package org.maplibre.android.maps;

import unnamed.*;

public class AttributionDialogManager {
    public android.app.Dialog d;
}
