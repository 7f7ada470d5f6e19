/*
 * Drives MapController under Robolectric through a fake Messenger that records handlers and
 * decoded events, with END standing for a null event message. send() delivers one encoded call and
 * keeps whatever reply comes back synchronously: the decoded value, the error code, or
 * NOT_IMPLEMENTED for a null reply. call() then idles the main looper. Most tests call open()
 * first, which builds the controller with id 7 on a resumed host activity and lets the style load.
 * The tests cover lifecycle, disposal, event threading, styles, tracks, markers, camera moves, and
 * queuing before the style is ready.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.Style;
import org.maplibre.android.net.ConnectivityReceiver;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.LineString;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {
    static final String CH = "zone.aves.bird/native_map/7", EV = CH + "/events", NOT_IMPLEMENTED = "notImplemented", END = "end";
    final Map<String, Messenger.BinaryHandler> handlers = new HashMap<>();
    final List<Object> events = new ArrayList<>();
    final Messenger messenger = new Messenger() {
        public void send(String channel, ByteBuffer message) {
            events.add(message == null ? END : PluginHelper.INSTANCE.decodeEnvelope(message));
        }

        public void setMessageHandler(String channel, BinaryHandler handler) {
            if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        }
    };
    /**
     * The host activity is set up once per test instance; its lifecycle is what the controller
     * follows.
     */
    final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    MapController map;

    void open() {
        map = new MapController(host.get(), messenger, 7);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The reply is read as soon as onMessage returns, so a reply posted later leaves null. A
     * CallErrorException is turned into its code so tests can compare plain strings.
     */
    static Object send(Messenger.BinaryHandler handler, String method, Object args) {
        Object[] out = {null};
        handler.onMessage(PluginHelper.INSTANCE.encodeMethodCall(new MethodCallData(27, method, args)), reply -> {
            try {
                out[0] = reply == null ? NOT_IMPLEMENTED : PluginHelper.INSTANCE.decodeEnvelope(reply);
            } catch (CallErrorException e) {
                out[0] = e.code;
            }
        });
        return out[0];
    }

    Object call(String method, Object args) {
        Object reply = send(handlers.get(CH), method, args);
        idle();
        return reply;
    }

    List<Feature> features(String source) {
        return ((GeoJsonSource) map.mapStyle.getSource(source)).featureCollection.features();
    }

    void assertCamera(double latitude, double longitude, double zoom) {
        CameraPosition camera = map.mapLibreMap.getCameraPosition();
        assertEquals(latitude, camera.target.getLatitude(), 1e-6);
        assertEquals(longitude, camera.target.getLongitude(), 1e-6);
        assertEquals(zoom, camera.zoom, 1e-6);
    }

    /**
     * Longitude is always 120.0; the extra arguments are key and value pairs, copied into a
     * mutable HashMap so they can be added.
     */
    static Map marker(String id, double latitude, Object... more) {
        Map m = new HashMap<>(Map.of("id", id, "latitude", latitude, "longitude", 120.0));
        for (int i = 0; i < more.length; i += 2) m.put(more[i], more[i + 1]);
        return m;
    }

    @Test
    public void opensMapViewWithStyleSourcesAndFallbackCamera() {
        open();
        assertEquals(LifecycleState.RESUMED, map.lifecycleState);
        assertSame(map.mapView, map.getView());
        assertTrue(handlers.containsKey(CH) && handlers.containsKey(EV) && map.styleReady);
        assertEquals("https://tiles.openfreemap.org/styles/positron", map.mapStyle.uri);
        assertTrue(features("bird-tracks").isEmpty() && features("bird-points").isEmpty());
        assertEquals("line", map.mapStyle.getLayer("bird-tracks-line").type);
        assertEquals("{icon}", map.mapStyle.getLayer("bird-points-symbol").properties.get("icon-image"));
        assertCamera(35, 104, 3);
    }

    @Test
    public void startsOnRecentFixAtZoom16() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        open();
        assertCamera(31.2, 121.5, 16);
    }

    @Test
    public void hostActivityDrivesLifecycleAndOthersAreIgnored() {
        open();
        // A second activity's whole lifecycle leaves the controller resumed; only the host's
        // callbacks count.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertEquals(LifecycleState.RESUMED, map.lifecycleState);
        host.pause().stop();
        assertEquals(LifecycleState.STOPPED, map.lifecycleState);
        assertEquals("stopped", map.mapView.mapRenderer.state);
        host.start().resume();
        assertEquals(LifecycleState.RESUMED, map.lifecycleState);
        assertEquals("resumed", map.mapView.mapRenderer.state);
        // Destroying the host disposes the controller and destroys its MapView.
        host.pause().stop().destroy();
        assertEquals(LifecycleState.DESTROYED, map.lifecycleState);
        assertTrue(map.disposed && map.mapView.destroyed);
    }

    @Test
    public void lifecycleStepsRunOnlyFromTheirStates() {
        open();
        // activationCount tracks how often the connectivity receiver is activated; the steps below
        // move it by exactly one each time.
        ConnectivityReceiver receiver = ConnectivityReceiver.instance(map.context);
        int registered = receiver.activationCount;
        // start() from RESUMED does nothing, and a second stop() is a no-op, so the count drops
        // only once: N becomes N-1.
        map.start();
        assertEquals(LifecycleState.RESUMED, map.lifecycleState);
        map.stop();
        map.stop();
        assertEquals(LifecycleState.STOPPED, map.lifecycleState);
        assertEquals(registered - 1, receiver.activationCount);
        // resume() then start() from STOPPED brings the count back to N.
        map.resume();
        map.start();
        assertEquals(registered, receiver.activationCount);
        // After dispose the count is N-1 again, and a later resume() leaves it DESTROYED.
        map.dispose();
        map.resume();
        assertEquals(LifecycleState.DESTROYED, map.lifecycleState);
        assertEquals(registered - 1, receiver.activationCount);
    }

    @Test
    public void disposeCallEndsStreamAndLaterCallsAnswerDisposed() {
        open();
        send(handlers.get(EV), "listen", null);
        Messenger.BinaryHandler inFlight = handlers.get(CH);
        // The dispose call answers null, ends the stream with one END, shuts the executor down and
        // unregisters both channels.
        assertNull(call("dispose", null));
        assertEquals(List.of(END), events);
        assertTrue(map.executor.isShutdown() && handlers.isEmpty());
        assertEquals("disposed", send(inFlight, "clear", null));
    }

    @Test
    public void eventsFromOtherThreadsArriveOnTheMainThread() throws Exception {
        open();
        send(handlers.get(EV), "listen", null);
        Thread thread = new Thread(() -> map.sendEvent(Map.of("type", "x")));
        thread.start();
        thread.join();
        // An event sent from another thread is posted to the main looper, so nothing arrives until
        // it idles.
        assertTrue(events.isEmpty());
        idle();
        assertEquals("x", ((JSONObject) events.get(0)).get("type"));
    }

    @Test
    public void mapTypeLoadsItsStyle() {
        open();
        // The satellite type loads PluginHelper's generated style JSON, and hybrid the same with
        // true; a style URI is used for explore.
        assertNull(call("setMapType", Map.of("type", "satellite")));
        assertEquals(PluginHelper.satelliteStyleJson(false), map.mapStyle.json);
        call("setStyle", Map.of("style", "hybrid"));
        assertEquals(PluginHelper.satelliteStyleJson(true), map.mapStyle.json);
        call("setBaseMap", Map.of("source", "explore"));
        assertEquals("https://tiles.openfreemap.org/styles/liberty", map.mapStyle.uri);
        // The app's sources are added again to the new style.
        assertNotNull(map.mapStyle.getSource("bird-points"));
        assertEquals("invalid_argument", call("setMapType", Map.of()));
    }

    @Test
    public void mapTypeNamesMapAndStaleLoadsAreIgnored() {
        open();
        // Each alias on the left maps to the MapType at the same index.
        String[] names = {"TDT_IMG", "img", "apple-hybrid", "Tianditu_Ter", "apple-explore", "roads"};
        MapType[] types = {MapType.SATELLITE, MapType.SATELLITE, MapType.TERRAIN, MapType.TERRAIN, MapType.EXPLORE, MapType.STANDARD};
        for (int i = 0; i < names.length; i++) {
            call("setMapType", Map.of("mapType", names[i]));
            assertEquals(names[i], types[i], map.mapType);
        }
        Style current = map.mapStyle;
        send(handlers.get(CH), "setMapType", Map.of("type", "satellite"));
        // A load callback carrying the previous request id is ignored, so the style from the newer
        // setMapType stays pending.
        new StyleLoadedListener(map, map.styleRequestId - 1).onStyleLoaded(current);
        send(handlers.get(CH), "moveCamera", Map.of("zoom", 9));
        // While that style is loading, moveCamera is queued instead of applied.
        assertEquals(1, map.pendingActions.size());
        idle();
        // Idling loads the new style and then drains the queue.
        assertNotSame(current, map.mapStyle);
        assertTrue(map.pendingActions.isEmpty());
    }

    @Test
    public void tracksReplaceAndAppend() {
        open();
        // The three point forms are a [lng, lat] list, a lat/lng map, and [0, 91], which is
        // dropped for latitude 91. So "a" keeps 2 points, and the one-point unnamed segment adds
        // no line.
        call("setTracks", Map.of("segments", List.of(
                Map.of("id", "a", "points", List.of(List.of(116.0, 39.0), Map.of("lat", 39.1, "lng", 116.1), List.of(0, 91))),
                Map.of("coordinates", List.of(List.of(117.0, 40.0))))));
        assertEquals(1, features("bird-tracks").size());
        assertEquals(2, ((LineString) features("bird-tracks").get(0).geometry()).coordinates().size());
        call("appendTrack", Map.of("id", "segment-1", "points", List.of(Map.of("latitude", 40.5, "longitude", 117.5))));
        call("appendTrackPoints", Map.of("points", List.of(List.of(118.0, 41.0))));
        // The unnamed segment got id "segment-1" from its index 1; points sent without an id go to
        // "default".
        assertEquals(List.of("a", "segment-1", "default"), new ArrayList<>(map.tracks.keySet()));
        // segment-1 now has 2 points and draws; default has only 1 point, so 2 lines.
        assertEquals(2, features("bird-tracks").size());
    }

    @Test
    public void markersReplacePointsWithTheirPins() {
        open();
        // Marker c has latitude 91 and is skipped.
        call("setMarkers", Map.of("markers", List.of(marker("a", 30, "color", "#ff0000", "photo_count", 2),
                marker("b", 31, "pin_style", "location", "bird_ids", List.of(1)), marker("c", 91))));
        List<Feature> points = features("bird-points");
        assertEquals(List.of("a", "b"), List.of(points.get(0).getStringProperty("id"), points.get(1).getStringProperty("id")));
        assertEquals("pin-location:" + 0xFF2AB691, points.get(1).getStringProperty("icon"));
        // a's icon key is color:photo_count:0; b, with pin_style location, is keyed by style and
        // the 0xFF2AB691 color.
        assertEquals(Color.RED + ":2:0", map.markerIconKeys.get("a"));
        assertEquals("location:" + 0xFF2AB691, map.markerIconKeys.get("b"));
        assertNotNull(map.mapStyle.getImage("pin-a"));
        // setBirdPoints replaces the whole set, so a's image and icon key are removed.
        call("setBirdPoints", Map.of("points", List.of(marker("b", 31, "pin_style", "location"))));
        assertEquals(1, features("bird-points").size());
        assertNull(map.mapStyle.getImage("pin-a"));
        assertNull(map.markerIconKeys.get("a"));
    }

    @Test
    public void markerValidationAndDefaults() {
        open();
        // The plain string and the marker without id are skipped, as is e, which has no latitude.
        // markerId is accepted as the id.
        call("updateMarkers", Map.of("markers", List.of("x", Map.of("latitude", 1.0, "longitude", 1.0),
                Map.of("markerId", "d", "latitude", 1.0, "longitude", 2.0, "color", "#zz", "audio_count", 1.9),
                Map.of("id", "e", "longitude", 2.0), marker("f", 30, "color", "red", "confirmed", true))));
        assertEquals(List.of("d", "f"), new ArrayList<>(map.birdPoints.keySet()));
        // d's unreadable color falls back to 0xFFC5CCD3, and audio_count 1.9 counts as 1 in the
        // last field.
        assertEquals(0xFFC5CCD3 + ":0:1", map.markerIconKeys.get("d"));
        // f, a named color with confirmed true, ends up with 0xFF2AB691 rather than the grey
        // fallback.
        assertEquals(0xFF2AB691 + ":0:0", map.markerIconKeys.get("f"));
        assertEquals("pin-d", features("bird-points").get(0).getStringProperty("icon"));
    }

    @Test
    public void cameraMovesFlatOrUnderTargetAndClearsAnimating() {
        open();
        // moveCamera applies at once and never sets cameraAnimating.
        call("moveCamera", Map.of("latitude", 30.0, "longitude", 120.0, "zoom", 10));
        assertCamera(30, 120, 10);
        assertFalse(map.cameraAnimating);
        send(handlers.get(CH), "animateCamera", Map.of("camera",
                Map.of("target", Map.of("latitude", 20.0, "longitude", 110.0), "bearing", 90, "tilt", 30)));
        // animateCamera reads the nested camera map and stays animating until the main looper runs
        // the animation. Zoom 10 is kept because none was given.
        assertTrue(map.cameraAnimating);
        idle();
        assertCamera(20, 110, 10);
        assertEquals(90, map.mapLibreMap.getCameraPosition().bearing, 1e-6);
        assertEquals(30, map.mapLibreMap.getCameraPosition().tilt, 1e-6);
        assertFalse(map.cameraAnimating);
    }

    @Test
    public void fitTrackShowsEveryTrackPoint() {
        open();
        // A bare list is accepted as the tracks argument. Each segment has one point, draws no
        // line, and is still included in the fit.
        call("setTracks", List.of(Map.of("points", List.of(List.of(116.0, 39.0))), Map.of("points", List.of(List.of(117.0, 40.0)))));
        call("fitTrack", null);
        // The expected camera comes from the same bounds call with 48 px padding on every side.
        CameraPosition expected = map.mapLibreMap.getCameraForLatLngBounds(
                List.of(new LatLng(39, 116), new LatLng(40, 117)), new int[]{48, 48, 48, 48});
        assertCamera(expected.target.getLatitude(), expected.target.getLongitude(), expected.zoom);
        assertFalse(map.cameraAnimating);
    }

    @Test
    public void callsBeforeTheStyleAreQueued() {
        // Built without idling, so the style is not ready and both calls wait in pendingActions.
        map = new MapController(host.get(), messenger, 7);
        send(handlers.get(CH), "setTracks", Map.of("tracks", List.of(Map.of("points", List.of(List.of(116.0, 39.0), List.of(117.0, 40.0))))));
        send(handlers.get(CH), "moveCamera", Map.of("latitude", 30.0, "longitude", 120.0));
        assertEquals(2, map.pendingActions.size());
        idle();
        assertTrue(map.pendingActions.isEmpty());
        assertEquals(1, features("bird-tracks").size());
        // After idling both ran; moveCamera without zoom kept the start zoom 3.
        assertCamera(30, 120, 3);
    }

    @Test
    public void clearEmptiesTheMapAndOtherMethodsAreNotImplemented() {
        open();
        // setTrack is accepted with the segments form.
        call("setTrack", Map.of("segments", List.of(Map.of("points", List.of(List.of(116.0, 39.0), List.of(117.0, 40.0))))));
        call("setMarkers", Map.of("markers", List.of(marker("a", 30))));
        assertNull(call("clear", null));
        assertTrue(features("bird-tracks").isEmpty() && features("bird-points").isEmpty());
        // An unknown method gets a null reply, seen here as NOT_IMPLEMENTED.
        assertEquals(NOT_IMPLEMENTED, call("nope", null));
    }
}
