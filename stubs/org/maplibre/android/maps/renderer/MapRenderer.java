// SKELETON
package org.maplibre.android.maps.renderer;

import unnamed.*;

public class MapRenderer {
    public void onPause() {}
    public void onResume() {}
    public void onStart() {}
    public void onStop() {}
}
