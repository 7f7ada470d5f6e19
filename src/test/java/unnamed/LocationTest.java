/*
 * Tests MapController's location features under Robolectric. DeviceGeocoder shadows the platform
 * geocoder, and its static places and error fields decide each lookup's results. host() builds a
 * controller whose events are decoded into JSONObjects and starts listening. call() sends one
 * method, waits on the controller's executor, idles the main looper and decodes the single reply.
 * The tests cover permission-gated location display, a delivered location, reverse geocoding,
 * nearest-first search with its clamped limit, marker image download, picking the recent location,
 * and stale or failed lookups.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.*;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LocationTest {
    /**
     * Both location permissions, granted before each test and denied where a test needs it.
     */
    static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    static final Map<String, Object> AT = Map.of("latitude", 40.0, "longitude", 116.39);
    final Map<String, Messenger.BinaryHandler> handlers = new HashMap<>();
    final List<JSONObject> events = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LocationManager manager = activity.getSystemService(LocationManager.class);
    MapController controller;

    /**
     * DeviceGeocoder's fields are static and outlive a test, so they are reset here before every
     * test.
     */
    @Before
    public void grant() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        DeviceGeocoder.places = new ArrayList<>();
        DeviceGeocoder.error = null;
    }

    /**
     * Must run before send() or call(), since it creates the controller and fills handlers; it
     * ends by listening for events.
     */
    void host() {
        controller = new MapController(activity, new Messenger() {
            public void send(String channel, ByteBuffer message) {
                events.add((JSONObject) PluginHelper.INSTANCE.decodeEnvelope(message));
            }

            public void setMessageHandler(String channel, BinaryHandler handler) {
                handlers.put(channel, handler);
            }
        }, 0);
        send("listen", null);
    }

    List<ByteBuffer> send(String method, Object args) {
        List<ByteBuffer> replies = new ArrayList<>();
        // "listen" goes to the events channel; every other method goes to the calls channel with
        // the same id 0.
        handlers.get("zone.aves.bird/native_map/0" + (method.equals("listen") ? "/events" : "")).onMessage(PluginHelper.INSTANCE.encodeMethodCall(new MethodCallData(27, method, args)), replies::add);
        return replies;
    }

    static Object answer(List<ByteBuffer> replies) {
        assertEquals(1, replies.size());
        return PluginHelper.INSTANCE.decodeEnvelope(replies.get(0));
    }

    /**
     * Blocks until an empty task submitted to controller.executor completes, then idles the main
     * looper so replies posted there are delivered before answer() checks there is exactly one.
     */
    Object call(String method, Object args) throws Exception {
        List<ByteBuffer> replies = send(method, args);
        controller.executor.submit(() -> {}).get();
        shadowOf(getMainLooper()).idle();
        return answer(replies);
    }

    JSONArray places(Object limit) throws Exception {
        return ((JSONObject) call("searchPlaces", Map.of("keyword", "park", "limit", limit))).getJSONArray("items");
    }

    /**
     * Every address shares locality Beijing and gets an address line of the feature name plus "
     * Rd".
     */
    static Address place(String feature, String district, double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(feature);
        address.setSubLocality(district);
        address.setLocality("Beijing");
        address.setAddressLine(0, feature + " Rd");
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /**
     * Builds a "gps" Location with the given time and accuracy, for the shadow LocationManager.
     */
    static Location fix(double lat, double lng, long time, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void locationDisplayNeedsPermissionAndFollowsTheSwitch() throws Exception {
        // With permission denied, enabling still answers null but emits a location_permission
        // error event.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        host();
        assertNull(call("setMyLocationEnabled", Map.of("enabled", true)));
        assertEquals("location_permission", events.get(0).getString("code"));
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // A bare boolean argument is accepted in place of the enabled map.
        assertNull(call("setShowsUserLocation", true));
        LocationDisplay display = controller.mapLibreMap.locationDisplay;
        assertTrue(display.activated && display.enabled);
        // A pending location request exists while display is on.
        assertNotNull(controller.locationRequest);
        assertNull(call("setShowsUserLocation", false));
        assertFalse(display.enabled);
    }

    @Test
    public void aDeliveredFixCentresTheMapAndEndsTheRequest() throws Exception {
        host();
        call("setMyLocationEnabled", true);
        // A current gps location at 31.2, 121.5 with accuracy 8 is fed through the shadow manager;
        // idling delivers it.
        shadowOf(manager).simulateLocation(fix(31.2, 121.5, System.currentTimeMillis(), 8));
        shadowOf(getMainLooper()).idle();
        assertEquals(121.5, controller.lastLocation.getLongitude(), 0);
        assertEquals(31.2, controller.mapLibreMap.locationDisplay.lastLocation.getLatitude(), 0);
        // One delivered location ends the request, and the camera centres on it at zoom 16.
        assertNull(controller.locationRequest);
        assertEquals(31.2, controller.mapLibreMap.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(16, controller.mapLibreMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void reverseGeocodeFillsTheFourKeysFromTheAddresses() throws Exception {
        host();
        // The second address has no sub-locality and the same locality, so areas_of_interest lists
        // Chaoyang and Beijing only once each.
        DeviceGeocoder.places = List.of(place("Forest Park", "Chaoyang", 40, 116.39), place("Main Rd", null, 40, 116.4));
        JSONObject result = (JSONObject) call("reverseGeocode", AT);
        assertEquals("Forest Park", result.getString("placemark_name"));
        assertEquals("Forest Park Rd", result.getString("formatted_address"));
        assertEquals("[\"Forest Park\",\"Main Rd\"]", result.getJSONArray("pois").toString());
        assertEquals("[\"Chaoyang\",\"Beijing\"]", result.getJSONArray("areas_of_interest").toString());
        // Latitude 91 is outside the valid range and is rejected as invalid_argument.
        assertEquals("invalid_argument", assertThrows(CallErrorException.class, () -> call("reverseGeocode", Map.of("latitude", 91, "longitude", 0))).code);
    }

    @Test
    public void searchAnswersTheNearestPlacesFirstUpToTheClampedLimit() throws Exception {
        host();
        // Idling lets the map settle on its start camera before the search runs.
        shadowOf(getMainLooper()).idle();
        // All three lie on longitude 104, 0.01, 0.2 and 0.4 degrees north of latitude 35, so limit
        // 2 answers Near then Mid.
        DeviceGeocoder.places.addAll(List.of(place("Mid Park", null, 35.2, 104), place("Near Park", null, 35.01, 104), place("Far Park", null, 35.4, 104)));
        assertEquals("[{\"name\":\"Near Park\",\"address\":\"Near Park Rd\",\"latitude\":35.01,\"longitude\":104},"
                + "{\"name\":\"Mid Park\",\"address\":\"Mid Park Rd\",\"latitude\":35.2,\"longitude\":104}]", places(2).toString());
        for (int i = 0; i < 22; i++) {
            DeviceGeocoder.places.add(place("Park " + i, null, 35.3, 104));
        }
        // With 25 places, a limit of 0 still gives 1 item and 50 gives 20.
        assertEquals(1, places(0).length());
        assertEquals(20, places(50).length());
        // A query of 81 characters is rejected as invalid_argument.
        assertEquals("invalid_argument", assertThrows(CallErrorException.class, () -> call("searchPlaces", Map.of("q", "x".repeat(81)))).code);
    }

    @Test
    public void markerImageIsDownloadedOncePerStyleAndShownAsAvatar() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG that the local server hands out only at /a.png; every other path gets 404.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                downloads.incrementAndGet();
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        try {
            host();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, Object> markers = Map.of("markers", List.of(
                    Map.of("id", "a", "latitude", 40, "longitude", 116, "image_url", base + "/a.png"),
                    Map.of("id", "b", "latitude", 41, "longitude", 116, "image_url", base + "/b.png")));
            // Set before the map and its first style exist, then the style changes: the image comes back on each.
            call("setMarkers", markers);
            call("setMapType", Map.of("type", "satellite"));
            call("setMarkers", markers);
            // Three downloads of a.png are expected across the three calls; b.png never loads.
            assertEquals(3, downloads.get());
            // The 8-pixel source ends up as a 40-pixel-wide image under bird-image-a.
            assertEquals(40, controller.mapStyle.getImage("bird-image-a").getWidth());
            String points = ((GeoJsonSource) controller.mapStyle.getSource("bird-points")).featureCollection.toJson();
            // Marker a shows its image, while b, whose URL returned 404, keeps its pin.
            assertTrue(points.contains("\"icon\":\"bird-image-a\"") && points.contains("\"icon\":\"pin-b\""));
            // A new URL that fails to load leaves the pin, not the old photo.
            call("setMarkers", Map.of("markers", List.of(Map.of("id", "a", "latitude", 40, "longitude", 116, "image_url", base + "/c.png"))));
            assertTrue(((GeoJsonSource) controller.mapStyle.getSource("bird-points")).featureCollection.toJson().contains("\"icon\":\"pin-a\""));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void recentLocationPrefersTheNewestThenTheMostAccurateFix() {
        long now = System.currentTimeMillis();
        ShadowLocationManager fixes = shadowOf(manager);
        // Three providers at the same time, with accuracies 0, 5 and 20, and an older passive
        // entry with accuracy 1; the network entry, latitude 31, is the expected answer.
        fixes.setLastKnownLocation("fused", fix(30, 120, now, 0));
        fixes.setLastKnownLocation("network", fix(31, 121, now, 5));
        fixes.setLastKnownLocation("gps", fix(32, 122, now, 20));
        fixes.setLastKnownLocation("passive", fix(33, 123, now - 1000, 1));
        assertEquals(31, PluginHelper.getRecentLocation(activity, Long.MAX_VALUE).getLatitude(), 0);
        // A passive entry 1 ms newer than the others then wins, latitude 33.
        fixes.setLastKnownLocation("passive", fix(33, 123, now + 1, 0));
        assertEquals(33, PluginHelper.getRecentLocation(activity, Long.MAX_VALUE).getLatitude(), 0);
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        // Without permission no location request is made and null comes back.
        assertNull(PluginHelper.requestLocationUpdates(activity, location -> {}));
    }

    @Test
    public void staleOrFailedLookupsStillAnswerOnceWithTheEmptyShape() throws Exception {
        host();
        DeviceGeocoder.places = List.of(place("Forest Park", null, 40, 116.39));
        // Each lookup is sent twice before any idling; the first replies are kept and the second
        // ones ignored.
        List<ByteBuffer> reverse = send("reverseGeocode", AT), search = send("searchPlaces", Map.of("q", "park"));
        send("reverseGeocode", AT);
        send("searchPlaces", Map.of("q", "park"));
        shadowOf(getMainLooper()).idle();
        // The first lookup of each kind, overtaken by the second, still answers once, with the
        // empty result shape.
        String empty = new JSONObject(MapController.emptyReverseGeocodeResult()).toString();
        assertEquals(empty, answer(reverse).toString());
        assertEquals("{\"items\":[]}", answer(search).toString());
        // A geocoder error gives the same empty reverse result and no search items.
        DeviceGeocoder.error = "offline";
        assertEquals(empty, call("reverseGeocode", AT).toString());
        assertEquals(0, places(5).length());
    }
}
