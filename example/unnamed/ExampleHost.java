/*
 * Drives one map view from the command line under Robolectric. run grants location permissions,
 * seeds a last known fix and the geocoder's places from system properties, builds an activity and
 * a MapController on it, then feeds each non-blank line of the calls file to the handler
 * registered on CALLS. The anonymous Messenger is the messaging link: setMessageHandler fills
 * handlers, and send prints every outgoing event. After each call, send settles the main looper
 * and the controller's executor and prints the replies, then printMap dumps the style, the camera,
 * the two GeoJSON sources and the registered images.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the host engine: opens map view 0 and sends it each call of -Dcalls=FILE (one JSON method call
 * a line), printing the reply, the events and the map's state after each. -Dlocation=LAT,LNG sets the
 * device's last known fix; -Dplaces=FILE gives the geocoder its places, one JSON place a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {
    /**
     * Method channel of map view 0; the event stream listens on this name plus "/events".
     */
    static final String CALLS = "zone.aves.bird/native_map/0";
    /**
     * Filled and emptied only through the messenger's setMessageHandler; send looks up a handler
     * here by channel.
     */
    final Map<String, Messenger.BinaryHandler> handlers = new HashMap<>();
    /**
     * Set in run before any call is sent; send and printMap read its executor, style and map.
     */
    MapController controller;

    final Messenger messenger = new Messenger() {
        @Override
        public void send(String channel, ByteBuffer message) {
            // Every event on any channel is printed; a null message marks the end of an event
            // stream.
            System.out.println("  event: " + (message == null ? "end of stream" : PluginHelper.INSTANCE.decodeEnvelope(message)));
        }

        @Override
        public void setMessageHandler(String channel, BinaryHandler handler) {
            // A null handler unregisters the channel, so later calls on it print "no handler".
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    };

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the controller is built, so location work it does finds both permissions
        // already held.
        shadowOf(application).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        // -Dlocation is "LAT,LNG": "31.23, 121.47" gives latitude 31.23 and longitude 121.47 after
        // trimming, while a value without a comma throws ArrayIndexOutOfBoundsException and stops
        // the run.
        String fix = System.getProperty("location");
        if (fix != null) {
            String[] latLng = fix.split(",");
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            // Time is set to now; otherwise the Location's time stays 0.
            location.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) application.getSystemService("location"))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        String places = System.getProperty("places");
        // Without -Dplaces the geocoder gets no places; blank lines are skipped.
        for (String line : places == null ? List.<String>of() : Files.readAllLines(Paths.get(places))) {
            if (!line.isBlank()) {
                // name, address, sub_locality and locality are optional and become null when
                // absent; latitude and longitude are required, and getDouble throws JSONException
                // without them.
                JSONObject place = new JSONObject(line);
                Address address = new Address(Locale.CHINA);
                address.setFeatureName(place.optString("name", null));
                address.setAddressLine(0, place.optString("address", null));
                address.setSubLocality(place.optString("sub_locality", null));
                address.setLocality(place.optString("locality", null));
                address.setLatitude(place.getDouble("latitude"));
                address.setLongitude(place.getDouble("longitude"));
                // DeviceGeocoder.places is static, so places added here stay for the rest of the
                // process.
                DeviceGeocoder.places.add(address);
            }
        }
        // setup() takes the activity through create, start and resume before the controller is
        // built on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new MapController(activity, messenger, 0);
        System.out.println("> open map view 0");
        // Opens the event stream before any call, so events the calls raise reach messenger.send
        // and get printed.
        send(CALLS + "/events", "{\"method\":\"listen\"}");
        // Defaults to example/calls.jsonl, resolved from the working directory; each non-blank
        // line is echoed and then sent as one call.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.jsonl")))) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                send(CALLS, line);
            }
        }
    }

    /**
     * Sends one call and prints its outcome. The reply callback only collects replies, and a reply
     * can arrive later from the main thread or after executor work, so the settling loop runs
     * before anything is printed.
     */
    void send(String channel, String call) throws Exception {
        List<ByteBuffer> replies = new ArrayList<>();
        Messenger.BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            System.out.println("  no handler on " + channel);
            return;
        }
        handler.onMessage(StringCodec.encode(call), replies::add);
        // Three rounds of draining the main looper, then waiting for an empty executor task, let a
        // result that hops to the background and back (as BackgroundTask does by posting to
        // mainHandler) arrive; a longer chain may still print "no reply yet".
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idle();
            // Skipped once the executor is shut down, since submit would throw
            // RejectedExecutionException; get waits up to 30 seconds for the empty task and
            // otherwise throws TimeoutException.
            if (!controller.executor.isShutdown()) {
                controller.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
            }
        }
        // Runs main-thread posts left behind by the last executor round.
        shadowOf(getMainLooper()).idle();
        for (ByteBuffer reply : replies) {
            try {
                // A null reply is printed as not implemented; decodeEnvelope throws
                // CallErrorException for an error reply, which is printed with its code.
                System.out.println("  reply: " + (reply == null ? "empty (not implemented)" : PluginHelper.INSTANCE.decodeEnvelope(reply)));
            } catch (CallErrorException e) {
                System.out.println("  error: " + e.code + ": " + e.getMessage());
            }
        }
        if (replies.isEmpty()) {
            System.out.println("  no reply yet");
        }
        printMap();
    }

    /**
     * Reads the controller's fields directly; until both the map and its style exist, only "style
     * not loaded" is printed.
     */
    void printMap() throws Exception {
        Style style = controller.mapStyle;
        if (controller.mapLibreMap == null || style == null) {
            System.out.println("  map: style not loaded");
            return;
        }
        if (style.uri != null) {
            System.out.println("  style: " + style.uri);
        } else {
            List<String> ids = new ArrayList<>();
            // A JSON style with no "sources" object makes getJSONObject throw JSONException, which
            // ends the run.
            Iterator<String> keys = new JSONObject(style.json).getJSONObject("sources").keys();
            keys.forEachRemaining(ids::add);
            System.out.println("  style: json with sources " + ids);
        }
        CameraPosition camera = controller.mapLibreMap.getCameraPosition();
        // Five decimals for the target and two for zoom: latitude 31.234567 prints as 31.23457.
        System.out.printf("  camera: %.5f, %.5f zoom %.2f%n", camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom);
        for (String id : new String[] {"bird-tracks", "bird-points"}) {
            // A source that is missing, or that has no feature collection yet, prints "none".
            GeoJsonSource source = (GeoJsonSource) style.getSource(id);
            System.out.println("  " + id + ": " + (source == null || source.featureCollection == null
                    ? "none" : source.featureCollection.toJson()));
        }
        System.out.println("  images: " + style.images.keySet());
    }
}
