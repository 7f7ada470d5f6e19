// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import android.graphics.drawable.Drawable;

import org.maplibre.android.camera.CameraPosition;

/** The options a MapView is built with. */
public class MapOptions {
    /**
     * Every field starts at Java's default (false, 0, null), whereas the library's map options
     * turn on the compass, logo, attribution and gestures by default.
     */
    public MapOptions() {
    }

    public String actionJournalPath;
    public String apiBaseUri;
    public String localIdeographFontFamily;
    public Drawable compassImage;
    public boolean actionJournalEnabled;
    public boolean attributionEnabled;
    public boolean compassEnabled;
    public boolean compassFadeFacingNorth;
    public boolean crossSourceCollisions;
    public boolean debugActive;
    public boolean doubleTapGesturesEnabled;
    public boolean extendedMode;
    public boolean horizontalScrollGesturesEnabled;
    public boolean localIdeographFontFamilyEnabled;
    public boolean logoEnabled;
    public boolean prefetchesTiles;
    public boolean quickZoomGesturesEnabled;
    public boolean renderSurfaceOnTop;
    public boolean rotateGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean textureMode;
    public boolean tiltGesturesEnabled;
    public boolean translucentTextureSurface;
    public boolean zoomGesturesEnabled;
    public double maxPitch;
    public double maxZoom;
    public double minPitch;
    public double minZoom;
    public float pixelRatio;
    public int actionJournalInterval;
    public int attributionGravity;
    public int attributionTintColor;
    public int compassGravity;
    public int foregroundLoadColor;
    public int logoGravity;
    public int prefetchZoomDelta;
    public int[] attributionMargins;
    public int[] compassMargins;
    public int[] logoMargins;
    public long actionJournalLogFileCount;
    public long actionJournalLogFileSize;
    public CameraPosition camera;
}
