/*
 * Exercises MapController's message channels under Robolectric. A fake Messenger captures the
 * handlers the controller registers and the event buffers it sends. Helpers encode calls with
 * PluginHelper.INSTANCE and decode the single reply. The tests check call routing, error
 * envelopes, event listening and disposal, plus the codec's round trips and rejections. Each test
 * gets a fresh controller from open(), and the main looper is idled after every message so work
 * posted there has run before the assertions.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    static final String CALLS = "zone.aves.bird/native_map/0";
    static final String EVENTS = CALLS + "/events";
    static final PluginHelper CODEC = PluginHelper.INSTANCE;
    final Map<String, Messenger.BinaryHandler> handlers = new HashMap<>();
    final List<ByteBuffer> events = new ArrayList<>();
    /**
     * Keeps the handlers by channel (a null handler removes its entry), and accepts sends only on
     * the events channel.
     */
    final Messenger messenger = new Messenger() {
        @Override
        public void send(String channel, ByteBuffer message) {
            assertEquals(EVENTS, channel);
            events.add(message);
        }

        @Override
        public void setMessageHandler(String channel, BinaryHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    };
    MapController controller;

    @Before
    public void open() {
        // Builds the controller with id 0, then idles the main looper so setup posted there
        // finishes before each test.
        controller = new MapController(Robolectric.buildActivity(Activity.class).setup().get(), messenger, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Sends one call the way the host does and returns its only reply envelope. */
    ByteBuffer send(Messenger.BinaryHandler handler, String method, Object args) {
        List<ByteBuffer> replies = new ArrayList<>();
        handler.onMessage(CODEC.encodeMethodCall(new MethodCallData(27, method, args)), replies::add);
        // Idling first lets replies posted to the main thread arrive before they are counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    Object call(String channel, String method, Object args) {
        return CODEC.decodeEnvelope(send(handlers.get(channel), method, args));
    }

    /**
     * Expects the call to throw CallErrorException and compares its code field and its message.
     */
    static void assertError(String code, String message, Runnable call) {
        CallErrorException e = assertThrows(CallErrorException.class, call::run);
        assertEquals(code, e.code);
        assertEquals(message, e.getMessage());
    }

    @Test
    public void methodCallsReachTheControllerAndAnswer() {
        assertNull(call(CALLS, "setMapType", Map.of("type", "satellite")));
        assertEquals(MapType.SATELLITE, controller.mapType);
        // A keyword made only of a space still answers, with an empty items array.
        assertEquals("{\"items\":[]}", call(CALLS, "searchPlaces", Map.of("keyword", " ")).toString());
        assertError("invalid_argument", "Missing map type", () -> call(CALLS, "setMapType", Map.of()));
        // An unknown method is answered with a null buffer rather than an error envelope.
        assertNull(send(handlers.get(CALLS), "noSuchMethod", null));
        // The handler is kept before dispose, because dispose unregisters it and the map becomes
        // empty.
        Messenger.BinaryHandler calls = handlers.get(CALLS);
        assertNull(call(CALLS, "dispose", null));
        assertTrue(handlers.isEmpty());
        // The stale handler still replies, now with the "disposed" error.
        assertError("disposed", "Map view is disposed", () -> CODEC.decodeEnvelope(send(calls, "clear", null)));
    }

    @Test
    public void eventsArriveOnlyWhileListeningAndDisposeEndsTheStream() {
        assertNull(call(EVENTS, "listen", null));
        // Only the first event, sent while listening, is recorded; after cancel the second is
        // dropped, so the count stays at 1.
        controller.sendEvent(Map.of("type", "error", "code", "location"));
        assertEquals(1, events.size());
        assertEquals("location", ((org.json.JSONObject) CODEC.decodeEnvelope(events.get(0))).optString("code"));
        assertNull(call(EVENTS, "cancel", null));
        controller.sendEvent(Map.of("type", "error"));
        assertEquals(1, events.size());
        assertNull(call(EVENTS, "listen", null));
        // Disposing while listening sends one more message, a null buffer, which ends the stream.
        assertNull(call(CALLS, "dispose", null));
        assertEquals(2, events.size());
        assertNull(events.get(1));
    }

    @Test
    public void codecRoundTripsAndRejectsWhatIsNotACallOrEnvelope() {
        // The round trip keeps the non-ASCII text, and the mixed list keeps 2 as an integer next
        // to 1.5 and true.
        MethodCallData call = CODEC.decodeMethodCall(CODEC.encodeMethodCall(
                new MethodCallData(27, "setTracks", Map.of("tracks", List.of(Map.of("id", "é"), List.of(1.5, 2, true))))));
        assertEquals("setTracks", call.method);
        assertEquals("{\"tracks\":[{\"id\":\"é\"},[1.5,2,true]]}", call.arguments.toString());
        assertEquals("[1,\"a\"]", CODEC.decodeEnvelope(CODEC.encodeSuccessEnvelope(List.of(1, "a"))).toString());
        assertNull(CODEC.decodeEnvelope(CODEC.encodeSuccessEnvelope(null)));
        CallErrorException e = assertThrows(CallErrorException.class,
                () -> CODEC.decodeEnvelope(CODEC.encodeErrorEnvelopeWithDetails("code", "message", 7)));
        // An error envelope with details decodes to an exception carrying code, message and
        // details 7.
        assertEquals("code message 7", e.code + " " + e.getMessage() + " " + e.details);
        assertError("code", "message", () -> CODEC.decodeEnvelope(CODEC.encodeErrorEnvelope("code", "message")));
        // Truncated JSON, trailing text, an array, an object without method, and a non-string
        // method are each rejected.
        for (String bad : new String[] {"{\"method\":", "{\"method\":\"m\"} x", "[\"m\"]", "{\"args\":1}", "{\"method\":1}"}) {
            assertThrows(bad, IllegalArgumentException.class, () -> CODEC.decodeMethodCall(StringCodec.encode(bad)));
        }
        // Envelopes that are cut off, trail text, have two elements, start with null, or are
        // objects are all rejected.
        for (String bad : new String[] {"[1", "[1] 2", "[1,2]", "[null,\"m\",null]", "{}"}) {
            assertThrows(bad, IllegalArgumentException.class, () -> CODEC.decodeEnvelope(StringCodec.encode(bad)));
        }
        // 'g' is not a hex digit, so decoding fails.
        assertThrows(IllegalArgumentException.class, () -> PluginHelper.decodeHex("0g"));
    }
}
