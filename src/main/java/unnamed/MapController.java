/*
 * Hosts a MapLibre map view for one numbered embedded view and drives it from calls that arrive on
 * a method channel, with replies and events going back through an event stream. The constructor
 * builds map options from theme attributes and then forces some of them on or off. It picks a
 * start camera from any cached location, walks the view through its lifecycle states and waits for
 * the map to be ready. Incoming calls update in-memory tracks and bird points and queue drawing
 * work through runWhenReady, which waits for a loaded style. Each asynchronous style, search or
 * geocode request carries a counter value taken when it started, and dispose increments the search
 * and geocode counters.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import com.pandaj.birdinstrumentalityproject.R;

import org.maplibre.android.MapLibre;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.AttributionDialogManager;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.maps.renderer.MapRenderer;
import org.maplibre.android.net.ConnectivityReceiver;
import org.maplibre.android.storage.FileSource;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;

public final class MapController implements HostedView, MethodCallListener, EventStreamListener {
    /**
     * Set once by dispose and never cleared. After that, onMethodCall answers every call with an
     * error, and start, resume and requestLocation do nothing.
     */
    public boolean disposed;
    /**
     * Cleared by applyMapStyle and by dispose. runWhenReady and centerOnLastLocation act only
     * while this is true.
     */
    public boolean styleReady;
    public boolean followingUser;
    /**
     * Not read or written anywhere in this class.
     */
    public boolean pendingResize;
    /**
     * Whether the caller wants the user's location shown. Set by setMyLocationEnabled or
     * setShowsUserLocation, and read by updateLocationComponent.
     */
    public boolean locationEnabled;
    /**
     * Whether the map's location display has been activated against the current style.
     * applyMapStyle resets it, so the next enabled update activates it again on the new style.
     */
    public boolean locationActivated;
    public boolean cameraLocked;
    /**
     * Set by camera calls that carry a valid target and by fitTrack. While it is true,
     * requestLocation and centerOnLastLocation do not move the camera, so an explicit camera
     * request is not replaced by centering on the user.
     */
    public boolean cameraAnimating;
    public boolean locationRequesting;
    /**
     * First location fix known to this controller. Once it is set, every requestLocation call
     * cancels pending updates and recenters on it.
     */
    public LatLng lastLocation;
    /**
     * Handle of the running location update request, or null when there is none. Only
     * cancelLocationRequest clears it.
     */
    public LocationRequestHandle locationRequest;
    /**
     * Incremented by each applyMapStyle call. The style listener and the image download tasks
     * receive the value current when they were created.
     */
    public int styleRequestId;
    /**
     * Incremented by each searchPlaces call and by dispose. Each place search handler keeps the
     * value it was created with.
     */
    public int searchRequestId;
    /**
     * Incremented by each reverse geocode and by dispose. Each geocode handler keeps the value it
     * was created with.
     */
    public int geocodeRequestId;
    /**
     * Sink given by onListen and cleared by onCancel and dispose. While it is null, sendEvent
     * drops events.
     */
    public StreamSink eventSink;
    public MapLibreMap mapLibreMap;
    public Style mapStyle;
    public final Context context;
    public final Handler mainHandler;
    /**
     * One worker thread for geocoding on older platform versions and for marker image downloads,
     * so these tasks run one at a time in submission order. dispose shuts it down.
     */
    public final ExecutorService executor;
    public final CallChannel methodChannel;
    public final StreamChannel eventChannel;
    /**
     * Tracks how far the map view has been taken through its lifecycle: IDLE, CREATED, STARTED,
     * RESUMED, PAUSED, STOPPED and DESTROYED. start, resume, stop and dispose only move between
     * the states they check for.
     */
    public LifecycleState lifecycleState;
    /**
     * Base map chosen by the caller, starting as STANDARD. It is updated even before the map
     * exists.
     */
    public MapType mapType;
    /**
     * Actions queued by runWhenReady while the map or style is not ready, kept in call order.
     */
    public final ArrayList<PendingAction> pendingActions;
    /**
     * Track segments keyed by id. The linked map keeps insertion order, so updateTrackSource emits
     * lines in the order segments were first added.
     */
    public final LinkedHashMap<String, TrackSegment> tracks;
    /**
     * Markers keyed by id, in insertion order, rebuilt by the marker calls and read by
     * updateBirdPointsSource.
     */
    public final LinkedHashMap<String, BirdPoint> birdPoints;
    /**
     * For each marker id, the look key its pin image was last drawn with. updateBirdPointsSource
     * compares it to decide whether to redraw the pin.
     */
    public final HashMap<String, String> markerIconKeys;
    public final Activity activity;
    /**
     * Registered with the application in the constructor and unregistered in dispose.
     */
    public final ActivityLifecycleObserver lifecycleCallbacks;
    public final MapView mapView;

    /**
     * Sets up the channels, map options and map view, then starts and resumes the view before
     * listening for calls. The ready callback runs at once if the map already exists, otherwise it
     * is queued on the view.
     */
    public MapController(Context context, Messenger binaryMessenger, int id) {
        Context current = context;
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        // Both channel names are built from the same prefix and the view id. This keeps the calls
        // and the event stream of two map views on separate names.
        this.methodChannel = new CallChannel(binaryMessenger, TextJoin.joinInt(id, "zone.aves.bird/native_map/"));
        this.eventChannel = new StreamChannel(binaryMessenger,
                TextWrap.wrapInt(id, "zone.aves.bird/native_map/", "/events"));
        this.lifecycleState = LifecycleState.IDLE;
        this.mapType = MapType.STANDARD;
        this.pendingActions = new ArrayList<>();
        this.tracks = new LinkedHashMap<>();
        this.birdPoints = new LinkedHashMap<>();
        this.markerIconKeys = new HashMap<>();
        // Walk through the context wrappers to find the hosting activity
        Activity hostActivity;
        // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
        // wrapper ends the search with null, so lifecycle callbacks are then skipped. For example,
        // a wrapper around an Activity gives that Activity after one step.
        while (true) {
            if (!(current instanceof ContextWrapper)) {
                hostActivity = null;
                break;
            }
            if (current instanceof Activity) {
                hostActivity = (Activity) current;
                break;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        this.activity = hostActivity;
        this.lifecycleCallbacks = new ActivityLifecycleObserver(this);
        // MapLibre must be initialised with the application context before the MapView below is
        // constructed.
        MapLibre.getInstance(this.context.getApplicationContext());
        // Passing a null attribute set reads only theme and style defaults. The array is recycled
        // in the finally block even when reading fails.
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.MapView, 0, 0);
        // These defaults hold if reading the attributes throws before reaching a field. Most are
        // then overwritten with attribute values that use the same fallbacks.
        MapOptions options = new MapOptions();
        options.compassEnabled = true;
        options.compassFadeFacingNorth = true;
        options.compassGravity = Gravity.TOP | Gravity.END;
        options.logoEnabled = true;
        options.logoGravity = Gravity.BOTTOM | Gravity.START;
        options.attributionTintColor = -1;
        options.attributionEnabled = true;
        options.attributionGravity = Gravity.BOTTOM | Gravity.START;
        options.minZoom = 0.0;
        options.maxZoom = 25.5;
        options.minPitch = 0.0;
        options.maxPitch = 60.0;
        options.rotateGesturesEnabled = true;
        options.scrollGesturesEnabled = true;
        options.horizontalScrollGesturesEnabled = true;
        options.tiltGesturesEnabled = true;
        options.zoomGesturesEnabled = true;
        options.doubleTapGesturesEnabled = true;
        options.quickZoomGesturesEnabled = true;
        options.prefetchesTiles = true;
        options.prefetchZoomDelta = 4;
        options.renderSurfaceOnTop = false;
        options.localIdeographFontFamilyEnabled = true;
        options.crossSourceCollisions = true;
        options.actionJournalEnabled = false;
        options.actionJournalPath = "";
        options.actionJournalLogFileSize = 1048576L;
        options.actionJournalLogFileCount = 5L;
        options.actionJournalInterval = 60;
        options.debugActive = false;
        options.extendedMode = false;
        // Display density converts dp defaults to pixels. For example, at density 2.5 the 4dp
        // default margin is 10 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        options.actionJournalPath = context.getFilesDir().getAbsolutePath();
        try {
            // The camera read from attributes is replaced below by a camera built from the last
            // known location.
            CameraAttributes cameraAttributes = new CameraAttributes(array);
            options.camera = new CameraPosition(cameraAttributes.target, cameraAttributes.zoom, cameraAttributes.tilt,
                    cameraAttributes.bearing, null);
            // A non-empty apiBaseUri overrides the apiBaseUrl read first.
            options.apiBaseUri = array.getString(R.styleable.MapView_maplibre_apiBaseUrl);
            String baseUri = array.getString(R.styleable.MapView_maplibre_apiBaseUri);
            if (!TextUtils.isEmpty(baseUri)) {
                options.apiBaseUri = baseUri;
            }
            options.zoomGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_zoomGestures, true);
            options.scrollGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_scrollGestures, true);
            options.horizontalScrollGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_horizontalScrollGestures, true);
            options.rotateGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_rotateGestures, true);
            options.tiltGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_tiltGestures, true);
            options.doubleTapGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_doubleTapGestures, true);
            options.quickZoomGesturesEnabled = array.getBoolean(R.styleable.MapView_maplibre_quickZoomGestures, true);
            options.maxZoom = array.getFloat(R.styleable.MapView_maplibre_cameraZoomMax, 25.5F);
            options.minZoom = array.getFloat(R.styleable.MapView_maplibre_cameraZoomMin, 0.0F);
            options.maxPitch = array.getFloat(R.styleable.MapView_maplibre_cameraPitchMax, 60.0F);
            options.minPitch = array.getFloat(R.styleable.MapView_maplibre_cameraPitchMin, 0.0F);
            options.compassEnabled = array.getBoolean(R.styleable.MapView_maplibre_compassEnabled, true);
            options.compassGravity = array.getInt(R.styleable.MapView_maplibre_compassGravity, Gravity.TOP | Gravity.END);
            int[] compassMargins = new int[4];
            // The default margin is 4dp for the compass, logo and attribution, except the
            // attribution's left margin.
            float defaultMargin = 4.0F * density;
            compassMargins[0] = (int) array.getDimension(R.styleable.MapView_maplibre_compassMarginLeft, defaultMargin);
            compassMargins[1] = (int) array.getDimension(R.styleable.MapView_maplibre_compassMarginTop, defaultMargin);
            compassMargins[2] = (int) array.getDimension(R.styleable.MapView_maplibre_compassMarginRight, defaultMargin);
            compassMargins[3] = (int) array.getDimension(R.styleable.MapView_maplibre_compassMarginBottom, defaultMargin);
            options.compassMargins = compassMargins;
            options.compassFadeFacingNorth = array.getBoolean(R.styleable.MapView_maplibre_compassFadeFacingNorth, true);
            Drawable compassImage = array.getDrawable(R.styleable.MapView_maplibre_compassDrawable);
            if (compassImage == null) {
                Resources resources = context.getResources();
                compassImage = resources.getDrawable(
                        R.drawable.maplibre_compass_icon, null);
            }
            options.compassImage = compassImage;
            options.logoEnabled = array.getBoolean(R.styleable.MapView_maplibre_logoEnabled, true);
            options.logoGravity = array.getInt(R.styleable.MapView_maplibre_logoGravity, Gravity.BOTTOM | Gravity.START);
            options.logoMargins = new int[]{(int) array.getDimension(R.styleable.MapView_maplibre_logoMarginLeft, defaultMargin),
                    (int) array.getDimension(R.styleable.MapView_maplibre_logoMarginTop, defaultMargin),
                    (int) array.getDimension(R.styleable.MapView_maplibre_logoMarginRight, defaultMargin),
                    (int) array.getDimension(R.styleable.MapView_maplibre_logoMarginBottom, defaultMargin)};
            options.attributionTintColor = array.getColor(R.styleable.MapView_maplibre_attributionTintColor, -1);
            options.attributionEnabled = array.getBoolean(R.styleable.MapView_maplibre_attributionEnabled, true);
            options.attributionGravity = array.getInt(R.styleable.MapView_maplibre_attributionGravity, Gravity.BOTTOM | Gravity.START);
            // The attribution's left margin defaults to 92dp instead of 4dp. At density 2 that is
            // 184 pixels.
            options.attributionMargins = new int[]{(int) array.getDimension(R.styleable.MapView_maplibre_attributionMarginLeft, density * 92.0F),
                    (int) array.getDimension(R.styleable.MapView_maplibre_attributionMarginTop, defaultMargin),
                    (int) array.getDimension(R.styleable.MapView_maplibre_attributionMarginRight, defaultMargin),
                    (int) array.getDimension(R.styleable.MapView_maplibre_attributionMarginBottom, defaultMargin)};
            options.textureMode = array.getBoolean(R.styleable.MapView_maplibre_textureMode, false);
            options.translucentTextureSurface = array.getBoolean(R.styleable.MapView_maplibre_translucentTextureSurface, false);
            options.prefetchesTiles = array.getBoolean(R.styleable.MapView_maplibre_prefetchesTiles, true);
            options.prefetchZoomDelta = array.getInt(R.styleable.MapView_maplibre_prefetchZoomDelta, 4);
            options.renderSurfaceOnTop = array.getBoolean(R.styleable.MapView_maplibre_renderSurfaceOnTop, false);
            options.localIdeographFontFamilyEnabled = array.getBoolean(R.styleable.MapView_maplibre_localIdeographFontFamilyEnabled, true);
            // A font family array resource takes precedence over a single font family string, and
            // "sans-serif" is used when neither is set.
            int fontFamiliesId = array.getResourceId(R.styleable.MapView_maplibre_localIdeographFontFamilies, 0);
            if (fontFamiliesId != 0) {
                options.localIdeographFontFamily = FontPicker.pick(context.getResources().getStringArray(fontFamiliesId));
            } else {
                String fontFamily = array.getString(R.styleable.MapView_maplibre_localIdeographFontFamily);
                options.localIdeographFontFamily = FontPicker.pick(fontFamily == null ? "sans-serif" : fontFamily);
            }
            options.pixelRatio = array.getFloat(R.styleable.MapView_maplibre_pixelRatio, 0.0F);
            options.foregroundLoadColor = array.getInt(R.styleable.MapView_maplibre_foregroundLoadColor, -988703);
            options.crossSourceCollisions = array.getBoolean(R.styleable.MapView_maplibre_crossSourceCollisions, true);
            options.actionJournalEnabled = array.getBoolean(R.styleable.MapView_maplibre_actionJournalEnabled, false);
            options.actionJournalLogFileSize = array.getInteger(R.styleable.MapView_maplibre_actionJournalLogFileSize, 1048576);
            options.actionJournalLogFileCount = array.getInteger(R.styleable.MapView_maplibre_actionJournalLogFileCount, 5);
            options.actionJournalInterval = array.getInteger(R.styleable.MapView_maplibre_actionJournalInterval, 60);
            options.debugActive = array.getBoolean(R.styleable.MapView_maplibre_debugActive, false);
            options.extendedMode = array.getBoolean(R.styleable.MapView_maplibre_extendedMode, false);
        } finally {
            array.recycle();
        }
        // These options are forced after reading the theme, whatever it says: texture mode and
        // attribution on; logo, compass and local ideograph fonts off.
        options.textureMode = true;
        options.attributionEnabled = true;
        options.logoEnabled = false;
        options.localIdeographFontFamilyEnabled = false;
        options.compassEnabled = false;
        // Looks up a cached fix with Long.MAX_VALUE as the second argument. Nothing here waits for
        // a new fix.
        Location location = PluginHelper.getRecentLocation(this.context, Long.MAX_VALUE);
        LatLng recent;
        if (location == null) {
            recent = null;
        } else {
            recent = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // Without a known location start zoomed out over China
        LatLng startTarget = recent == null ? new LatLng(35.0, 104.0) : recent;
        // Zoom 16 shows the street level around a known fix, and zoom 3 shows the wide fallback
        // area.
        double startZoom = recent == null ? 3.0 : 16.0;
        options.camera = new CameraPosition(startTarget, startZoom, -1.0, -1.0, null);
        mapView = new MapView(this.context, options);
        // Marking the view CREATED lets the start call inside resume move it on to STARTED and
        // then RESUMED.
        lifecycleState = LifecycleState.CREATED;
        // Lifecycle callbacks need the Application of the host activity, so a context with no
        // Activity skips them.
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
        // resume also calls requestLocation once the state reaches RESUMED. The second call below
        // is then harmless, because a known location only recenters and a running request is not
        // duplicated.
        resume();
        // Handlers are installed only after the map view exists, so no call reaches a controller
        // without a view.
        this.methodChannel.setHandler(this);
        eventChannel.setListener(this);
        requestLocation();
        MapReadyCallback readyCallback = new MapReadyCallback(this);
        // If the map is not created yet, the callback waits in the view's ready queue; otherwise
        // it runs at once on this thread.
        MapLibreMap readyMap = mapView.mapLibreMap;
        if (readyMap == null) {
            mapView.mapReadyQueue.callbacks.add(readyCallback);
            return;
        }
        readyCallback.onMapReady(readyMap);
    }

    /**
     * Gives the fixed reply shape used when no geocoder is available: empty lists for pois and
     * areas_of_interest, and empty strings for the name and address.
     */
    public static Map emptyReverseGeocodeResult() {
        return MapBuilders.mapOf(new KeyValue("pois", NoItems.INSTANCE), new KeyValue("placemark_name", ""),
                new KeyValue("areas_of_interest", NoItems.INSTANCE), new KeyValue("formatted_address", ""));
    }

    /**
     * Chooses a short name for an address from the trimmed feature name, the street, or the
     * sub-locality, in that order. A feature name made only of digits is skipped. It returns null
     * when the result is empty. For example, feature "12" with street "Main St" gives "Main St",
     * and an empty feature and street with sub-locality "  " gives null.
     */
    public static String placeNameOf(Address address) {
        String featureName = address.getFeatureName();
        String feature;
        if (featureName != null) {
            feature = StringTrim.trim(featureName).toString();
        } else {
            feature = null;
        }
        String name = "";
        if (feature == null) {
            feature = "";
        }
        String thoroughfare = address.getThoroughfare();
        String street;
        if (thoroughfare != null) {
            street = StringTrim.trim(thoroughfare).toString();
        } else {
            street = null;
        }
        if (street == null) {
            street = "";
        }
        // The labelled block lets the digit scan leave as soon as a non-digit is found, keeping
        // the feature name and skipping the fallbacks.
        pick: {
            // A feature name made only of digits is a house number, so it is skipped
            if (feature.length() > 0) {
                for (int i = 0; i < feature.length(); i++) {
                    if (!Character.isDigit(feature.charAt(i))) {
                        name = feature;
                        break pick;
                    }
                }
            }
            if (street.length() > 0) {
                name = street;
            } else {
                String subLocality = address.getSubLocality();
                String district;
                if (subLocality != null) {
                    district = StringTrim.trim(subLocality).toString();
                } else {
                    district = null;
                }
                // A sub-locality that trims to "" is accepted here but still ends as null through
                // the length check below.
                if (district != null) {
                    name = district;
                }
            }
        }
        if (name.length() == 0) {
            return null;
        }
        return name;
    }

    /**
     * Reads a coordinate from a map or a list and returns null for any other value, for missing
     * parts, or for coordinates that fail the range check. Maps accept "latitude" or "lat", and
     * "longitude", "lng" or "lon", with the first non-null key winning. For example, [120.1, 30.2]
     * gives longitude 120.1 and latitude 30.2.
     */
    public static Point toPoint(Object value) {
        Double latitude;
        Double longitude;
        if (value instanceof Map) {
            Map map = (Map) value;
            Object latitudeArg = map.get("latitude");
            latitude = PluginHelper.toDouble(latitudeArg == null ? map.get("lat") : latitudeArg);
            Object longitudeArg = map.get("longitude");
            if (longitudeArg == null) {
                longitudeArg = map.get("lng");
                if (longitudeArg == null) {
                    longitudeArg = map.get("lon");
                }
            }
            longitude = PluginHelper.toDouble(longitudeArg);
        } else {
            if (!(value instanceof List)) {
                return null;
            }
            // Lists hold [longitude, latitude]
            List list = (List) value;
            // Missing list entries become null, so a one-element list returns null instead of
            // throwing.
            longitude = PluginHelper.toDouble(list.size() > 0 ? list.get(0) : null);
            latitude = PluginHelper.toDouble(1 < list.size() ? list.get(1) : null);
        }
        if (latitude != null && longitude != null && PluginHelper.isValidLatLng(latitude, longitude)) {
            return Point.fromLngLat(longitude.doubleValue(), latitude.doubleValue());
        }
        return null;
    }

    @Override
    public final View getView() {
        // Exposes the map view itself as the embedded view.
        return mapView;
    }

    @Override
    public final void dispose() {
        if (!disposed) {
            disposed = true;
            styleReady = false;
            cancelLocationRequest();
            searchRequestId++;
            geocodeRequestId++;
            methodChannel.setHandler(null);
            eventChannel.setListener(null);
            StreamSink sink = this.eventSink;
            if (sink != null) {
                // End the event stream unless it already ended or another sink replaced it
                StreamChannel handler = sink.handler;
                // getAndSet makes the end message go out at most once per sink. It is sent only
                // while this sink is still the channel's current one, as a null message on the
                // channel's name.
                if (!sink.ended.getAndSet(true) && ((AtomicReference) handler.target).get() == sink) {
                    StreamChannel channel = (StreamChannel) handler.parent;
                    ((Messenger) channel.messenger).send((String) channel.target, null);
                }
            }
            this.eventSink = null;
            // shutdownNow interrupts a running download or geocode and drops queued ones.
            executor.shutdownNow();
            if (activity != null) {
                Application application = activity.getApplication();
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
            // stop first pauses a resumed view and stops a started one. onDestroy is skipped for a
            // view still IDLE, then the state becomes DESTROYED so this block never repeats.
            if (lifecycleState != LifecycleState.DESTROYED) {
                stop();
                if (lifecycleState != LifecycleState.IDLE) {
                    this.mapView.onDestroy();
                }
                lifecycleState = LifecycleState.DESTROYED;
            }
        }
    }

    /**
     * Shows or hides the location layer to match locationEnabled, and does nothing until both the
     * map and the style exist. When enabling, a missing permission or any activation failure
     * becomes an error event instead of an exception. When disabling, it acts only if the display
     * was activated before.
     */
    public final void updateLocationComponent() {
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            Style style = this.mapStyle;
            if (style != null) {
                if (locationEnabled) {
                    Context context = this.context;
                    int finePermission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    int coarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // Either fine or coarse permission is enough; only when both are missing is
                    // the permission error sent.
                    if (finePermission != PackageManager.PERMISSION_GRANTED && coarsePermission != PackageManager.PERMISSION_GRANTED) {
                        sendEvent(MapBuilders.mapOf(new KeyValue("type", "error"),
                                new KeyValue("code", "location_permission"), new KeyValue("message", "缺少定位权限")));
                        return;
                    }
                    try {
                        // Activation happens once per style, because applyMapStyle clears
                        // locationActivated when a new style loads.
                        if (!locationActivated) {
                            LocationDisplay display = map.locationDisplay;
                            if (context == null) {
                                throw new NullPointerException("Context in LocationComponentActivationOptions is null.");
                            }
                            // The style must be fully loaded for activation. Throwing here lands
                            // in the catch below, which reports it as a location error event.
                            if (!style.fullyLoaded) {
                                throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                            }
                            display.activate(new TaggedRecord(22, context, style));
                            locationActivated = true;
                        }
                        LocationDisplay display = map.locationDisplay;
                        display.checkActivated();
                        display.enabled = true;
                        display.startLayer();
                        display.cameraController.enabled = true;
                    } catch (Exception e) {
                        String message = e.getMessage();
                        String text = message == null ? "定位不可用" : message;
                        sendEvent(MapBuilders.mapOf(new KeyValue("type", "error"), new KeyValue("code", "location"),
                                new KeyValue("message", text)));
                    }
                    // Once the layer is enabled, a location is looked up so the camera can center
                    // on the user.
                    requestLocation();
                    return;
                }
                // Disabling hides the layer and stops its camera tracking, but leaves the
                // activation in place for a later enable.
                if (locationActivated) {
                    LocationDisplay display = map.locationDisplay;
                    display.checkActivated();
                    display.enabled = false;
                    LocationLayer layer = display.layerController;
                    layer.hidden = true;
                    layer.renderer.hide();
                    display.stopLayer();
                    display.cameraController.enabled = false;
                }
            }
        }
    }

    /**
     * Draws a round avatar marker: the picture clipped to a circle inside a 40dp square, with a
     * white 2dp ring and a pointed tail in the 10dp strip below. At density 2 the bitmap is 80 by
     * 100 pixels, the circle has radius 38, and the tail tip sits at y 98.
     */
    public final Bitmap createAvatarMarker(Bitmap original) {
        int size = (int) (getDensity() * 40.0F);
        // At very low densities the size could round to 0, and a zero-size bitmap cannot be
        // created, so it is kept at least 1 pixel.
        if (size < 1) {
            size = 1;
        }
        int height = (int) (getDensity() * 10.0F) + size;
        Bitmap marker = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marker);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap scaled = Bitmap.createScaledBitmap(original, size, size, true);
        // The scaled picture fills the circle through a clamped shader instead of being drawn as a
        // square.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float center = size / 2.0F;
        canvas.drawCircle(center, center, center - getDensity(), paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getDensity() * 2.0F);
        canvas.drawCircle(center, center, center - getDensity() * 2.0F, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-13977967);
        Path path = new Path();
        path.moveTo(center - getDensity() * 7.0F, center);
        path.lineTo(getDensity() * 7.0F + center, center);
        path.lineTo(center, height - getDensity());
        path.close();
        canvas.drawPath(path, paint);
        // The scaled copy is recycled only when createScaledBitmap made a new bitmap. When no
        // scaling was needed it can return the caller's bitmap, which must not be recycled here.
        if (!scaled.equals(original)) {
            scaled.recycle();
        }
        return marker;
    }

    /**
     * Density is read from resources on every call, not cached.
     */
    public final float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Delivers an event on the main looper: directly when already on it, otherwise through a
     * posted task. Events are dropped when no listener is attached.
     */
    public final void sendEvent(Map payload) {
        StreamSink sink = this.eventSink;
        if (sink == null) {
            return;
        }
        if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            sink.emit(payload);
            return;
        }
        TaggedTask task = new TaggedTask(12, this, payload);
        mainHandler.post(task);
    }

    /**
     * Loads the map type's style: standard and explore by uri, satellite and terrain from json.
     */
    public final void applyMapStyle(MapLibreMap map, MapType type) {
        // Readiness and location activation are reset first, because the new style replaces the
        // layers and images the old one held.
        styleReady = false;
        locationActivated = false;
        // The incremented counter is handed to the load listener, so an earlier request that
        // finishes late can be told apart from this one.
        int requestId = ++styleRequestId;
        StyleRequest request;
        switch (type) {
            case STANDARD:
                request = new StyleRequest(12);
                request.uri = "https://tiles.openfreemap.org/styles/positron";
                break;
            case EXPLORE:
                request = new StyleRequest(12);
                request.uri = "https://tiles.openfreemap.org/styles/liberty";
                break;
            case SATELLITE:
                request = new StyleRequest(12);
                request.json = PluginHelper.satelliteStyleJson(false);
                break;
            case TERRAIN:
                request = new StyleRequest(12);
                request.json = PluginHelper.satelliteStyleJson(true);
                break;
            default:
                // Reached only if MapType gains a value not listed above.
                throw new UnmatchedBranchException(0);
        }
        map.setStyle(request, new StyleLoadedListener(this, requestId));
    }

    /**
     * Runs the action at once when the style is ready and both the map and style are set;
     * otherwise appends it to pendingActions in call order.
     */
    public final void runWhenReady(PendingAction action) {
        if (styleReady && mapLibreMap != null && mapStyle != null) {
            action.run();
            return;
        }
        pendingActions.add(action);
    }

    /**
     * Draws a colored round pin on a 40dp square with a 10dp tail strip: a white disc with a
     * colored disc inset by 3.5dp, and a tail triangle. Location pins get a white bird shape
     * inside. Album and voice flags add small badges at the top right. At density 2 the bitmap is
     * 80 by 100 pixels, the white disc has radius 38, and the colored disc has radius 33.
     */
    public final Bitmap createPinBitmap(int color, boolean isAlbum, boolean isVoice, boolean isLocation) {
        int size = (int) (getDensity() * 40.0F);
        if (size < 1) {
            size = 1;
        }
        int height = (int) (getDensity() * 10.0F) + size;
        Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float width = size;
        float center = width / 2.0F;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, center - getDensity(), paint);
        paint.setColor(color);
        canvas.drawCircle(center, center, center - getDensity() * 3.5F, paint);
        Path path = new Path();
        // The tail starts 1dp below the center line and ends 1dp above the bottom edge, so it
        // joins the colored disc.
        path.moveTo(center - getDensity() * 7.0F, getDensity() + center);
        path.lineTo(getDensity() * 7.0F + center, getDensity() + center);
        path.lineTo(center, height - getDensity());
        path.close();
        canvas.drawPath(path, paint);
        if (isLocation) {
            // White bird silhouette inside the pin
            float radius = center - getDensity() * 6.0F;
            Paint birdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            birdPaint.setColor(Color.WHITE);
            birdPaint.setStyle(Paint.Style.FILL);
            float scale = radius * 0.95F;
            Path bird = new Path();
            float coordMinus08;
            float coord22;
            float coord42;
            RectF body = new RectF(-0.42F * scale + center, coordMinus08 = -0.08F * scale + center,
                    coord22 = 0.22F * scale + center, coord42 = 0.42F * scale + center);
            Path.Direction direction = Path.Direction.CW;
            bird.addOval(body, direction);
            bird.addCircle(coord22, -0.16F * scale + center, 0.24F * scale, direction);
            bird.moveTo(coord42, -0.18F * scale + center);
            bird.lineTo(0.72F * scale + center, -0.04F * scale + center);
            float coord02 = 0.02F * scale + center;
            bird.lineTo(0.4F * scale + center, coord02);
            bird.close();
            bird.moveTo(-0.32F * scale + center, coord02);
            bird.lineTo(-0.78F * scale + center, -0.22F * scale + center);
            bird.lineTo(-0.62F * scale + center, coord22);
            bird.close();
            bird.moveTo(coordMinus08, coord02);
            bird.quadTo(coord02, -0.36F * scale + center, 0.3F * scale + center, 0.08F * scale + center);
            bird.quadTo(coord02, 0.16F * scale + center, coordMinus08, coord02);
            bird.close();
            canvas.drawPath(bird, birdPaint);
        }
        // Badges are placed from the right: album at 8dp from the right edge, and voice at the
        // same spot or 8dp further left when an album badge is also drawn. Both sit 8dp from the
        // top.
        float badgeX = width - getDensity() * 8.0F;
        if (isAlbum) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(badgeX, getDensity() * 8.0F, getDensity() * 4.5F, paint);
            badgeX -= getDensity() * 8.0F;
        }
        if (isVoice) {
            paint.setColor(-20448);
            canvas.drawCircle(badgeX, getDensity() * 8.0F, getDensity() * 4.0F, paint);
        }
        return bitmap;
    }

    /**
     * Rebuilds the whole marker source from birdPoints, giving each feature an "id" and the name
     * of a registered "icon" image. Images are redrawn only when the look key stored in
     * markerIconKeys changed or the style lost the image. It does nothing without a style or the
     * "bird-points" source.
     */
    public final void updateBirdPointsSource() {
        Style style = this.mapStyle;
        if (style != null) {
            GeoJsonSource source = (GeoJsonSource) style.getSource("bird-points");
            if (source != null) {
                Collection<BirdPoint> points = birdPoints.values();
                ArrayList<Feature> features = new ArrayList<>(CollectionSizes.sizeOf(points));
                for (BirdPoint point : points) {
                    int color = point.color;
                    String id = point.id;
                    Feature feature = Feature.fromGeometry(Point.fromLngLat(point.longitude, point.latitude));
                    feature.addStringProperty("id", id);
                    int audioCount = point.audioCount;
                    int photoCount = point.photoCount;
                    Bitmap existing = null;
                    HashMap<String, String> iconKeys = markerIconKeys;
                    String icon;
                    resolve: {
                        // Location pins of one color share one image, named after its key, e.g.
                        // "pin-location:-65536" for red.
                        if (point.pinStyle.equals("location")) {
                            String key = TextJoin.joinInt(color, "location:");
                            icon = "pin-".concat(key);
                            if (Equality.areEqual(iconKeys.get(id), key)) {
                                Style current = this.mapStyle;
                                if (current != null) {
                                    existing = current.getImage(icon);
                                }
                                if (existing == null) {
                                    registerImage(icon, createPinBitmap(color, false, false, true));
                                    iconKeys.put(id, key);
                                }
                            } else {
                                registerImage(icon, createPinBitmap(color, false, false, true));
                                iconKeys.put(id, key);
                            }
                        } else {
                            String imageUrl = point.imageUrl;
                            // A downloaded picture for this point is used only once its
                            // "bird-image-" image is in the style. Until then the point falls back
                            // to its colored pin.
                            if (imageUrl != null && imageUrl.length() != 0) {
                                Style current = this.mapStyle;
                                if ((current != null ? current.getImage("bird-image-".concat(id)) : null) != null) {
                                    icon = "bird-image-".concat(id);
                                    break resolve;
                                }
                            }
                            icon = "pin-".concat(id);
                            // The key records everything the pin's look depends on. For example,
                            // color c with 2 photos and 0 audio gives "c:2:0" and a pin with only
                            // the album badge. Any change to the counts forces a redraw.
                            String key = color + ":" + photoCount + ":" + audioCount;
                            cached: {
                                // Reuse the registered pin while its look has not changed
                                if (Equality.areEqual(iconKeys.get(id), key)) {
                                    Style current = this.mapStyle;
                                    if (current != null) {
                                        existing = current.getImage(icon);
                                    }
                                    if (existing != null) {
                                        break cached;
                                    }
                                }
                                registerImage(icon, createPinBitmap(color, photoCount > 0, audioCount > 0, false));
                                iconKeys.put(id, key);
                            }
                        }
                    }
                    feature.addStringProperty("icon", icon);
                    features.add(feature);
                }
                // The source is replaced in one call, so markers no longer in birdPoints disappear
                // from the map.
                source.setGeoJson(FeatureCollection.fromFeatures(features));
            }
        }
    }

    /**
     * Rebuilds the track source with one line feature per segment, in birdPoints-style insertion
     * order. It does nothing without a style or the "bird-tracks" source.
     */
    public final void updateTrackSource() {
        Style style = this.mapStyle;
        if (style != null) {
            GeoJsonSource source = (GeoJsonSource) style.getSource("bird-tracks");
            if (source != null) {
                ArrayList<Feature> features = new ArrayList<>();
                for (TrackSegment segment : tracks.values()) {
                    Feature feature;
                    // A line needs at least two positions, so single-point segments stay stored
                    // but are not drawn until more points arrive.
                    if (segment.points.size() < 2) {
                        feature = null;
                    } else {
                        feature = Feature.fromGeometry(LineString.fromLngLats(segment.points));
                    }
                    if (feature != null) {
                        features.add(feature);
                    }
                }
                source.setGeoJson(FeatureCollection.fromFeatures(features));
            }
        }
    }

    /**
     * Replaces any image already stored under the key, because the old one is removed before the
     * new one is added. Without a style the bitmap is dropped.
     */
    public final void registerImage(String key, Bitmap bitmap) {
        Style style = this.mapStyle;
        if (style == null) {
            return;
        }
        if (style.getImage(key) != null) {
            style.removeImage(key);
        }
        style.addImage(key, bitmap);
    }

    @Override
    public final void onCancel() {
        // Dropping the sink makes sendEvent ignore later events until onListen supplies a new one.
        eventSink = null;
    }

    /**
     * Centers on the user when possible, otherwise starts location updates. It does nothing after
     * dispose or while the camera is locked or animating. A cached fix fills lastLocation the
     * first time, and if the display is active it is shown at once. A known location cancels any
     * pending request and recenters on every call. Without one, updates start only when none are
     * running and a location permission is held.
     */
    public final void requestLocation() {
        if (!disposed && !cameraLocked && !cameraAnimating) {
            LatLng known = lastLocation;
            Context context = this.context;
            if (known == null) {
                Location location = PluginHelper.getRecentLocation(context, Long.MAX_VALUE);
                if (location != null) {
                    lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    if (locationActivated) {
                        // Showing the cached fix is best effort, so any failure is ignored and
                        // centering still follows.
                        try {
                            MapLibreMap map = this.mapLibreMap;
                            if (map != null) {
                                LocationDisplay display = map.locationDisplay;
                                if (display != null) {
                                    display.checkActivated();
                                    display.updateLocation(location, false);
                                }
                            }
                        } catch (Exception e) {
                            // Showing the cached location is best effort
                        }
                    }
                }
            }
            if (lastLocation != null) {
                cancelLocationRequest();
                centerOnLastLocation();
                return;
            }
            if (!locationRequesting) {
                int finePermission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                int coarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (finePermission == PackageManager.PERMISSION_GRANTED || coarsePermission == PackageManager.PERMISSION_GRANTED) {
                    LocationRequestHandle handle = PluginHelper.requestLocationUpdates(context, new TaggedCallback(2, this));
                    // A null handle leaves locationRequesting false, so a later call tries again.
                    if (handle != null) {
                        locationRequesting = true;
                        locationRequest = handle;
                    }
                }
            }
        }
    }

    /**
     * Brings the view to RESUMED: start moves CREATED or STOPPED to STARTED, then the renderer
     * resumes from STARTED or PAUSED. For example, a new view goes CREATED, then STARTED, then
     * RESUMED and asks for a location. Nothing happens after dispose or once destroyed.
     */
    public final void resume() {
        if (!disposed && lifecycleState != LifecycleState.DESTROYED) {
            start();
            LifecycleState state = lifecycleState;
            if (state == LifecycleState.STARTED || state == LifecycleState.PAUSED) {
                MapRenderer renderer = mapView.mapRenderer;
                if (renderer != null) {
                    renderer.onResume();
                }
                lifecycleState = LifecycleState.RESUMED;
            }
            if (lifecycleState == LifecycleState.RESUMED) {
                requestLocation();
            }
        }
    }

    /**
     * Jumps the camera, without animation, to the last known location at zoom 16. It requires a
     * loaded style and no lock or running camera request.
     */
    public final void centerOnLastLocation() {
        if (!disposed && styleReady && !cameraLocked && !cameraAnimating) {
            LatLng target = lastLocation;
            if (target != null) {
                MapLibreMap map = this.mapLibreMap;
                if (map != null) {
                    CameraMoveRequest update = new CameraMoveRequest(target, -1.0, -1.0, -1.0, -1.0, -1.0, 16.0, null);
                    // Running transitions are cancelled first so an animation in progress does not
                    // keep moving the camera after the jump.
                    map.cancelTransitions();
                    map.transform.moveCamera(map, update, null);
                }
            }
        }
    }

    @Override
    public final void onListen(Object arguments, StreamSink events) {
        this.eventSink = events;
    }

    /**
     * Starts the view only from CREATED or STOPPED and sets the state to STARTED. The view's
     * started flag makes the connectivity receiver and file source activation happen once per
     * start, paired with stop.
     */
    public final void start() {
        if (!disposed) {
            LifecycleState state = lifecycleState;
            if (state != LifecycleState.DESTROYED
                    && (state == LifecycleState.CREATED || state == LifecycleState.STOPPED)) {
                MapView view = this.mapView;
                if (!view.started) {
                    ConnectivityReceiver receiver = ConnectivityReceiver.instance(view.getContext());
                    // The shared connectivity receiver is reference counted: it is registered when
                    // the count goes from 0 to 1 and unregistered in stop when it returns to 0.
                    if (receiver.activationCount == 0) {
                        receiver.context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    }
                    receiver.activationCount++;
                    FileSource.getInstance(view.getContext()).activate();
                    view.started = true;
                }
                MapLibreMap map = view.mapLibreMap;
                if (map != null) {
                    // The location display restarts its layer only when a map exists; before the
                    // map is ready there is no display.
                    LocationDisplay display = map.locationDisplay;
                    display.started = true;
                    display.startLayer();
                }
                MapRenderer renderer = view.mapRenderer;
                if (renderer != null) {
                    renderer.onStart();
                }
                lifecycleState = LifecycleState.STARTED;
            }
        }
    }

    /**
     * Stops any running location request and clears the handle. Each cancellation step has its own
     * try, so a failure in one does not skip the other. Calling it with no request only resets the
     * flag.
     */
    public final void cancelLocationRequest() {
        locationRequesting = false;
        LocationRequestHandle handle = locationRequest;
        if (handle != null) {
            try {
                CancellationSignal signal = handle.cancellationSignal;
                if (signal != null) {
                    signal.cancel();
                }
            } catch (Exception e) {
                // Already cancelled
            }
            try {
                handle.locationManager.removeUpdates(handle.listener);
            } catch (Exception e) {
                // Listener was not registered
            }
        }
        locationRequest = null;
    }

    /**
     * Pauses a RESUMED view first, then stops a STARTED or PAUSED one and sets the state to
     * STOPPED. Other states return unchanged. For example, RESUMED goes to PAUSED and then STOPPED
     * in a single call.
     */
    public final void stop() {
        LifecycleState state = lifecycleState;
        MapView view = this.mapView;
        if (state == LifecycleState.RESUMED) {
            MapRenderer renderer = view.mapRenderer;
            if (renderer != null) {
                renderer.onPause();
            }
            lifecycleState = LifecycleState.PAUSED;
        }
        LifecycleState current = lifecycleState;
        if (current != LifecycleState.STARTED && current != LifecycleState.PAUSED) {
            return;
        }
        // An open attribution dialog is dismissed so it does not outlive the stopped view.
        AttributionClickHandler clickHandler = view.attributionClickHandler;
        if (clickHandler != null) {
            AttributionDialogManager dialogManager = clickHandler.dialogManager;
            Dialog dialog = dialogManager.dialog;
            if (dialog != null && dialog.isShowing()) {
                dialogManager.dialog.dismiss();
            }
        }
        if (view.mapLibreMap != null) {
            // Gesture animations are cancelled before the location layer stops, so no camera
            // motion continues after stop.
            view.gestureHandler.cancelAnimations();
            LocationDisplay display = view.mapLibreMap.locationDisplay;
            display.stopLayer();
            display.started = false;
        }
        MapRenderer renderer = view.mapRenderer;
        if (renderer != null) {
            renderer.onStop();
        }
        // Undoes start's activation only if this view did it, decrementing the shared receiver
        // count and unregistering at zero.
        if (view.started) {
            ConnectivityReceiver receiver = ConnectivityReceiver.instance(view.getContext());
            if (--receiver.activationCount == 0) {
                receiver.context.unregisterReceiver(ConnectivityReceiver.INSTANCE);
            }
            FileSource.getInstance(view.getContext()).deactivate();
            view.started = false;
        }
        lifecycleState = LifecycleState.STOPPED;
    }

    @Override
    public final void onMethodCall(TaggedRecord methodCall, CallResult result) {
        String method = (String) methodCall.first;
        Object arguments = methodCall.second;
        // After dispose every call is answered with a "disposed" error, and nothing else runs.
        if (disposed) {
            result.error("disposed", "Map view is disposed", null);
            return;
        }
        Map args;
        if (arguments instanceof Map) {
            args = (Map) arguments;
        } else {
            args = null;
        }
        if (args == null) {
            args = NoEntries.INSTANCE;
        }
        NoItems emptyList = NoItems.INSTANCE;
        switch (method) {
            case "setMyLocationEnabled":
            case "setShowsUserLocation": {
                Object enabledArg = args.get("enabled");
                Boolean enabledFlag;
                if (enabledArg instanceof Boolean) {
                    enabledFlag = (Boolean) enabledArg;
                } else {
                    enabledFlag = null;
                }
                boolean enabled;
                // The flag comes from "enabled", or from the arguments themselves when they are a
                // bare boolean. Anything else means false, so calling with no arguments turns
                // location off.
                if (enabledFlag != null) {
                    enabled = enabledFlag;
                } else {
                    Boolean rawFlag;
                    if (arguments instanceof Boolean) {
                        rawFlag = (Boolean) arguments;
                    } else {
                        rawFlag = null;
                    }
                    enabled = rawFlag != null ? rawFlag.booleanValue() : false;
                }
                locationEnabled = enabled;
                runWhenReady(new MapAction(this, 4));
                result.success(null);
                return;
            }
            case "moveCamera":
            case "setCamera":
            case "animateCamera": {
                Object cameraArg = args.get("camera");
                Map camera;
                if (cameraArg instanceof Map) {
                    camera = (Map) cameraArg;
                } else {
                    camera = null;
                }
                // Camera fields may sit under "camera" or directly in the arguments.
                if (camera == null) {
                    camera = args;
                }
                Object animatedArg = args.get("animated");
                Boolean animatedFlag;
                if (animatedArg instanceof Boolean) {
                    animatedFlag = (Boolean) animatedArg;
                } else {
                    animatedFlag = null;
                }
                // Without an explicit "animated" flag, only moveCamera jumps; setCamera and
                // animateCamera animate.
                boolean animated = animatedFlag != null ? animatedFlag.booleanValue() : !method.equals("moveCamera");
                // Latitude and longitude are read at the top level first and then under "target".
                // For example, {"target":{"latitude":30,"longitude":120}} gives 30 and 120.
                Object latitudeArg = camera.get("latitude");
                if (latitudeArg == null) {
                    Object targetArg = camera.get("target");
                    Map target;
                    if (targetArg instanceof Map) {
                        target = (Map) targetArg;
                    } else {
                        target = null;
                    }
                    if (target != null) {
                        latitudeArg = target.get("latitude");
                    } else {
                        latitudeArg = null;
                    }
                }
                Double latitude = PluginHelper.toDouble(latitudeArg);
                Object longitudeArg = camera.get("longitude");
                if (longitudeArg == null) {
                    Object targetArg = camera.get("target");
                    Map target;
                    if (targetArg instanceof Map) {
                        target = (Map) targetArg;
                    } else {
                        target = null;
                    }
                    longitudeArg = target != null ? target.get("longitude") : null;
                }
                Double longitude = PluginHelper.toDouble(longitudeArg);
                // Only a valid target marks the camera as animating. The action is queued either
                // way and receives the whole camera map.
                if (latitude != null && longitude != null && PluginHelper.isValidLatLng(latitude, longitude)) {
                    cameraAnimating = true;
                }
                runWhenReady(new CameraAction(this, camera, animated));
                result.success(null);
                return;
            }
            case "appendTrack":
            case "appendTrackPoints": {
                Object idArg = args.get("id");
                if (idArg == null) {
                    idArg = args.get("segmentId");
                }
                String segmentId;
                // The id comes from "id", then "segmentId", and defaults to "default" when both
                // are missing.
                if (idArg == null || (segmentId = idArg.toString()) == null) {
                    segmentId = "default";
                }
                Object pointsArg = args.get("points");
                if (pointsArg == null) {
                    pointsArg = args.get("coordinates");
                }
                Iterable pointItems;
                if (pointsArg instanceof List) {
                    pointItems = (List) pointsArg;
                } else {
                    pointItems = null;
                }
                if (pointItems != null) {
                    ArrayList<Point> points = new ArrayList<>();
                    // Entries that toPoint cannot read are dropped. If none remain, tracks is
                    // unchanged, though the redraw is still queued.
                    for (Object item : pointItems) {
                        Point point = toPoint(item);
                        if (point != null) {
                            points.add(point);
                        }
                    }
                    if (!points.isEmpty()) {
                        TrackSegment segment = tracks.get(segmentId);
                        if (segment == null) {
                            // A new segment gets its own copy of the list; an existing one is
                            // extended in place, keeping earlier points.
                            tracks.put(segmentId, new TrackSegment(segmentId, new ArrayList<>(points)));
                        } else {
                            segment.points.addAll(points);
                        }
                    }
                }
                runWhenReady(new MapAction(this, 2));
                result.success(null);
                return;
            }
            case "setBaseMap":
            case "setMapType":
            case "setStyle": {
                // The first non-null of "type", "mapType", "source" and "style" is used.
                Object typeArg = args.get("type");
                if (typeArg == null) {
                    typeArg = args.get("mapType");
                    if (typeArg == null) {
                        typeArg = args.get("source");
                        if (typeArg == null) {
                            typeArg = args.get("style");
                        }
                    }
                }
                String typeName;
                if (typeArg != null) {
                    typeName = typeArg.toString();
                } else {
                    typeName = null;
                }
                if (typeName == null || typeName.length() == 0) {
                    result.error("invalid_argument", "Missing map type", null);
                    return;
                }
                // Names are matched case-insensitively with underscores read as hyphens. For
                // example, "TDT_IMG" becomes "tdt-img" and picks SATELLITE. Unknown names fall
                // back to STANDARD instead of failing.
                String normalized = typeName.toLowerCase(Locale.ROOT).replace('_', '-');
                MapType selected;
                switch (normalized) {
                    case "satellite":
                    case "tdt-img":
                    case "apple-satellite":
                    case "tianditu-img":
                    case "img":
                        selected = MapType.SATELLITE;
                        break;
                    case "tdt-ter":
                    case "terrain":
                    case "hybrid":
                    case "tianditu-ter":
                    case "ter":
                    case "apple-hybrid":
                        selected = MapType.TERRAIN;
                        break;
                    case "explore":
                    case "apple-explore":
                        selected = MapType.EXPLORE;
                        break;
                    default:
                        selected = MapType.STANDARD;
                        break;
                }
                mapType = selected;
                MapLibreMap map = this.mapLibreMap;
                // Without a map the choice is only stored in mapType.
                if (map != null) {
                    applyMapStyle(map, selected);
                }
                result.success(null);
                return;
            }
            case "reverseGeocode": {
                Double latitude = PluginHelper.toDouble(args.get("latitude"));
                Double longitude = PluginHelper.toDouble(args.get("longitude"));
                // Coordinates must be present and pass the range check, otherwise the call fails
                // with invalid_argument.
                if (latitude != null && longitude != null && PluginHelper.isValidLatLng(latitude, longitude)) {
                    if (!Geocoder.isPresent()) {
                        result.success(emptyReverseGeocodeResult());
                        return;
                    }
                    // The handler receives this counter value; dispose or a newer geocode call
                    // increments it afterwards.
                    int requestId = ++geocodeRequestId;
                    Geocoder geocoder = new Geocoder(context, Locale.CHINA);
                    ReverseGeocodeHandler handler = new ReverseGeocodeHandler(this, result, requestId, latitude, longitude);
                    try {
                        // From API 33 the geocoder answers through a listener. Older versions run
                        // the blocking lookup on the worker thread instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            GeocoderCompat.getFromLocation(geocoder, latitude, longitude,
                                    new GeocodeListenerAdapter(handler, 2));
                            return;
                        }
                        executor.execute(new ReverseGeocodeTask(geocoder, latitude, longitude, handler, 0));
                    } catch (Exception e) {
                        handler.deliver(emptyList);
                    }
                    return;
                }
                result.error("invalid_argument", "经纬度无效", null);
                return;
            }
            case "updateTracks":
            case "setTrackSegments":
            case "setTracks":
            case "setTrack": {
                Object segmentsArg = args.get("segments");
                // Segments come from "segments" or "tracks", else from the raw arguments. tracks
                // is cleared first, so arguments that are not a list remove every track.
                if (segmentsArg != null || (segmentsArg = args.get("tracks")) != null) {
                    arguments = segmentsArg;
                }
                tracks.clear();
                Iterable segments;
                if (arguments instanceof List) {
                    segments = (List) arguments;
                } else {
                    segments = null;
                }
                if (segments != null) {
                    int index = 0;
                    for (Object item : segments) {
                        Map segment;
                        if (item instanceof Map) {
                            segment = (Map) item;
                        } else {
                            segment = null;
                        }
                        if (segment != null) {
                            Object idArg = segment.get("id");
                            String segmentId;
                            if (idArg == null || (segmentId = idArg.toString()) == null) {
                                // The fallback id uses the entry's position counted over all
                                // entries, including skipped ones. For example, the third entry
                                // without an id becomes "segment-" joined with 2.
                                segmentId = TextJoin.joinInt(index, "segment-");
                            }
                            Object pointsArg = segment.get("points");
                            if (pointsArg == null) {
                                pointsArg = segment.get("coordinates");
                            }
                            Iterable pointItems;
                            if (pointsArg instanceof List) {
                                pointItems = (List) pointsArg;
                            } else {
                                pointItems = null;
                            }
                            if (pointItems == null) {
                                pointItems = emptyList;
                            }
                            ArrayList<Point> points = new ArrayList<>();
                            for (Object pointItem : pointItems) {
                                Point point = toPoint(pointItem);
                                if (point != null) {
                                    points.add(point);
                                }
                            }
                            // Segments with no readable points are not stored at all.
                            if (!points.isEmpty()) {
                                tracks.put(segmentId, new TrackSegment(segmentId, new ArrayList<>(points)));
                            }
                        }
                        index++;
                    }
                }
                runWhenReady(new MapAction(this, 1));
                result.success(null);
                return;
            }
            case "updateMarkers":
            case "setMarkers":
            case "setBirdPoints": {
                Object markersArg = args.get("markers");
                // Markers come from "markers" or "points", else from the raw arguments. Any
                // non-list input empties the marker set through the removal step below.
                if (markersArg != null || (markersArg = args.get("points")) != null) {
                    arguments = markersArg;
                }
                Iterable markers;
                if (arguments instanceof List) {
                    markers = (List) arguments;
                } else {
                    markers = null;
                }
                Iterable markerItems = markers == null ? emptyList : markers;
                LinkedHashSet<String> seenIds = new LinkedHashSet<>();
                // Entries without an id, a numeric latitude and longitude, or a valid position are
                // skipped. Skipping leaves them out of seenIds, so an existing point with the same
                // id is removed.
                for (Object item : markerItems) {
                    Map marker;
                    if (item instanceof Map) {
                        marker = (Map) item;
                    } else {
                        marker = null;
                    }
                    if (marker == null) {
                        continue;
                    }
                    Object idArg = marker.get("id");
                    if (idArg == null) {
                        idArg = marker.get("markerId");
                    }
                    if (idArg == null) {
                        continue;
                    }
                    String id = idArg.toString();
                    if (id == null) {
                        continue;
                    }
                    Double latitudeArg = PluginHelper.toDouble(marker.get("latitude"));
                    if (latitudeArg == null) {
                        continue;
                    }
                    double latitude = latitudeArg;
                    Double longitudeArg = PluginHelper.toDouble(marker.get("longitude"));
                    if (longitudeArg == null) {
                        continue;
                    }
                    double longitude = longitudeArg;
                    if (!PluginHelper.isValidLatLng(latitude, longitude)) {
                        continue;
                    }
                    // Ids are collected only for accepted entries. A repeated id keeps its first
                    // position in the set while the later entry overwrites the stored point.
                    seenIds.add(id);
                    Object birdIdsArg = marker.get("bird_ids");
                    Collection birdIds;
                    if (birdIdsArg instanceof List) {
                        birdIds = (List) birdIdsArg;
                    } else {
                        birdIds = null;
                    }
                    if (birdIds == null) {
                        birdIds = emptyList;
                    }
                    Object confirmedArg = marker.get("confirmed");
                    Boolean confirmedFlag;
                    if (confirmedArg instanceof Boolean) {
                        confirmedFlag = (Boolean) confirmedArg;
                    } else {
                        confirmedFlag = null;
                    }
                    boolean confirmed;
                    if (confirmedFlag != null) {
                        confirmed = confirmedFlag;
                    } else {
                        // Without an explicit flag, a point counts as confirmed when it lists at
                        // least one bird id. That choice sets the default color below.
                        confirmed = !birdIds.isEmpty();
                    }
                    BirdPoint previous = birdPoints.get(id);
                    Object imageArg = marker.get("image_url");
                    String imageUrl;
                    if (imageArg == null || (imageUrl = imageArg.toString()) == null || imageUrl.length() <= 0) {
                        imageUrl = null;
                    }
                    Object colorArg = marker.get("color");
                    int color = confirmed ? -13977967 : -3814189;
                    String rawColor;
                    String colorText;
                    if (colorArg != null && (rawColor = colorArg.toString()) != null) {
                        colorText = StringTrim.trim(rawColor).toString();
                    } else {
                        colorText = null;
                    }
                    if (colorText == null) {
                        colorText = "";
                    }
                    // Only values starting with "#" are parsed. Other strings, and malformed hex
                    // values, keep the default color.
                    if (StringPrefix.startsWith(colorText, "#", false)) {
                        try {
                            color = Color.parseColor(colorText);
                        } catch (IllegalArgumentException e) {
                            // Keep the default color for malformed values
                        }
                    }
                    Double photoArg = PluginHelper.toDouble(marker.get("photo_count"));
                    // Counts are read as numbers and truncated toward zero, so 2.9 becomes 2. A
                    // missing count is 0.
                    int photoCount = (int) (photoArg != null ? photoArg.doubleValue() : 0.0);
                    Double audioArg = PluginHelper.toDouble(marker.get("audio_count"));
                    int audioCount = (int) (audioArg != null ? audioArg.doubleValue() : 0.0);
                    Object styleArg = marker.get("pin_style");
                    String pinStyle = styleArg != null ? styleArg.toString() : null;
                    if (pinStyle != null && pinStyle.length() <= 0) {
                        pinStyle = null;
                    }
                    if (pinStyle == null) {
                        pinStyle = "bird";
                    }
                    birdPoints.put(id,
                            new BirdPoint(id, latitude, longitude, color, imageUrl, photoCount, audioCount, pinStyle));
                    // A download starts only when the URL is new or differs from the previous
                    // point's URL. The current style counter is passed along with it.
                    if (imageUrl != null && !imageUrl.equals(previous != null ? previous.imageUrl : null)) {
                        // The old URL's image goes, so the point shows its pin until the new one is in.
                        Style oldImageStyle = this.mapStyle;
                        if (oldImageStyle != null && oldImageStyle.getImage("bird-image-".concat(id)) != null) {
                            oldImageStyle.removeImage("bird-image-".concat(id));
                        }
                        int requestId = styleRequestId;
                        executor.execute(new BackgroundTask(this, imageUrl, requestId, id, 1));
                    }
                }
                // Removed ids are collected before retainAll discards them, because their icon
                // keys and images still need removing.
                ArrayList<String> removedIds = new ArrayList<>();
                for (String key : birdPoints.keySet()) {
                    if (!seenIds.contains(key)) {
                        removedIds.add(key);
                    }
                }
                birdPoints.keySet().retainAll(seenIds);
                int size = removedIds.size();
                int i = 0;
                while (i < size) {
                    String removedId = removedIds.get(i);
                    i++;
                    // Forgetting the icon key makes a later marker with the same id redraw its pin
                    // instead of trusting a stale key.
                    markerIconKeys.remove(removedId);
                    String pinName = "pin-" + removedId;
                    Style pinStyleRef = this.mapStyle;
                    if (pinStyleRef != null && pinStyleRef.getImage(pinName) != null) {
                        pinStyleRef.removeImage(pinName);
                    }
                    String imageName = "bird-image-".concat(removedId);
                    Style imageStyleRef = this.mapStyle;
                    if (imageStyleRef == null || imageStyleRef.getImage(imageName) == null) {
                        continue;
                    }
                    imageStyleRef.removeImage(imageName);
                }
                runWhenReady(new MapAction(this, 3));
                result.success(null);
                return;
            }
            case "fitTrack": {
                Double paddingArg = PluginHelper.toDouble(args.get("padding"));
                // Padding defaults to 48 when missing or not numeric.
                double padding = paddingArg != null ? paddingArg.doubleValue() : 48.0;
                // Marked as animating unconditionally, so location centering stays off even if
                // there is no track to fit.
                cameraAnimating = true;
                runWhenReady(new FitTrackAction(this, padding));
                result.success(null);
                return;
            }
            case "searchPlaces": {
                Object keywordArg = args.get("keyword");
                if (keywordArg == null) {
                    keywordArg = args.get("q");
                }
                String rawKeyword;
                String keyword;
                // The keyword comes from "keyword" or "q", trimmed. An empty keyword answers with
                // an empty item list rather than an error.
                if (keywordArg != null && (rawKeyword = keywordArg.toString()) != null) {
                    keyword = StringTrim.trim(rawKeyword).toString();
                } else {
                    keyword = null;
                }
                if (keyword == null) {
                    keyword = "";
                }
                if (keyword.length() == 0) {
                    Map items = Collections.singletonMap("items", emptyList);
                    result.success(items);
                    return;
                }
                if (keyword.length() > 80) {
                    result.error("invalid_argument", "地点关键字过长", null);
                    return;
                }
                if (!Geocoder.isPresent()) {
                    Map items = Collections.singletonMap("items", emptyList);
                    result.success(items);
                    return;
                }
                Double limitArg = PluginHelper.toDouble(args.get("limit"));
                // The limit defaults to 12 and is truncated and clamped to 1..20. For example, 50
                // gives 20, 0 gives 1, and 7.9 gives 7.
                int limit = Ranges.clamp((int) (limitArg != null ? limitArg.doubleValue() : 12.0), 1, 20);
                int requestId = ++searchRequestId;
                MapLibreMap map = this.mapLibreMap;
                CameraPosition position;
                LatLng target;
                // The camera target is captured now. The handler and the area bias both use where
                // the map was when the search began.
                if (map != null && (position = map.getCameraPosition()) != null) {
                    target = position.target;
                } else {
                    target = null;
                }
                Geocoder geocoder = new Geocoder(context, Locale.CHINA);
                PlaceSearchHandler handler = new PlaceSearchHandler(this, result, requestId, target, limit);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Prefer places around the current camera target
                        if (target != null) {
                            // The search box spans 0.45 degrees each way around the target. For
                            // example, a target at latitude 30 and longitude 120 searches 29.55 to
                            // 30.45 and 119.55 to 120.45.
                            geocoder.getFromLocationName(keyword, limit, target.getLatitude() - 0.45, target.getLongitude() - 0.45,
                                    target.getLatitude() + 0.45, target.getLongitude() + 0.45, new GeocodeListenerAdapter(handler, 0));
                            return;
                        }
                        geocoder.getFromLocationName(keyword, limit, new GeocodeListenerAdapter(handler, 1));
                        return;
                    }
                    // Before API 33 the blocking name lookup runs on the worker thread.
                    executor.execute(new BackgroundTask(geocoder, keyword, limit, handler, 0));
                } catch (Exception e) {
                    // Any failure to start the search still answers the call, through the handler
                    // with an empty list.
                    handler.deliver(emptyList);
                }
                return;
            }
            case "clear":
                // Both stores are emptied at once, and the redraw waits for a ready style like the
                // other updates.
                tracks.clear();
                birdPoints.clear();
                runWhenReady(new MapAction(this, 0));
                result.success(null);
                return;
            case "dispose":
                // Uses the same teardown as the host's dispose, then still replies success because
                // the reply object stays valid.
                dispose();
                result.success(null);
                return;
            default:
                // Unknown method names are reported as not implemented, not as errors.
                result.notImplemented();
        }
    }
}
