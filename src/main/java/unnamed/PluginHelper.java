/*
 * Gathers unrelated static helpers together with a JSON codec for method calls and their reply
 * envelopes. The helpers cover service binding that skips stopped packages, location lookup over
 * an ordered provider list, recovery data for file picks kept in one shared-preferences file,
 * protocol-buffer serialization of typed preferences, single-signature certificate matching, a
 * heap of timeouts, and native library lookup inside the app's APKs. The location methods share
 * getLocationProviders and hasLocationPermission. saveLostFiles writes the recovery file and
 * retrieveLostData and retrievePendingRequest read it back. scheduleTimeout and awaitTimeout work
 * on the same static WatchedTimeout heap and condition.
 */
package unnamed;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PluginHelper implements CallCodec, PluginComponent, CamcorderProfileSource {
    /**
     * PluginHelper declares no instance fields, so the many static instances below carry no state
     * of their own and differ only by identity; sharedInstance is volatile so a write to it is
     * seen by other threads without extra locking.
     */
    public static boolean enabled;
    public static PluginState state;
    public static PluginHelper current;
    public static volatile PluginHelper sharedInstance;
    public static final PluginHelper INSTANCE = new PluginHelper();
    public static final PluginHelper DEFAULT = new PluginHelper();
    public static final Object LOCK = new Object();
    public static final PluginHelper SHARED = new PluginHelper();
    public static final PluginHelper COMMON = new PluginHelper();
    public static final PluginHelper BASIC = new PluginHelper();
    public static final PluginHelper PLAIN = new PluginHelper();
    public static final PluginHelper STANDARD = new PluginHelper();
    public static final PluginHelper PRIMARY = new PluginHelper();
    public static final PluginHelper MAIN = new PluginHelper();
    public static final PluginHelper SIMPLE = new PluginHelper();

    /**
     * Refuses to bind when the target component's package has FLAG_STOPPED set, logging a warning
     * and returning false. If the package cannot be found, the check is skipped and binding is
     * still attempted. An intent without an explicit component skips the check entirely.
     */
    public boolean bindSafely(Context context, String str, Intent intent, TrackedConnection connection, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                if ((PackageWrappers.forContext(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        // On Android Q and later, a non-null executor routes the bind through ServiceBinder so
        // callbacks run on that executor; otherwise the plain bindService path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
            return ServiceBinder.bindWithExecutor(context, intent, executor, connection);
        }
        // BIND_AUTO_CREATE creates the service if needed, and the result reports whether the
        // system accepted the bind request.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_INCLUDE_CAPABILITIES);
    }

    /**
     * Both camcorder methods delegate directly to the static CamcorderProfile API, so this object
     * can serve as a CamcorderProfileSource.
     */
    @Override
    public CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    @Override
    public boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    /**
     * Asks every provider from getLocationProviders for fixes and returns a handle that holds the
     * manager, listener and cancellation signal so the caller can stop them later. Returns null
     * without permission, without a LocationManager, or when no request succeeded.
     */
    public static LocationRequestHandle requestLocationUpdates(Context context, LocationResultCallback callback) {
        CancellationSignal cancellationSignal;
        if (!hasLocationPermission(context)) {
            return null;
        }
        Object systemService = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
        if (locationManager == null) {
            return null;
        }
        LocationUpdateListener listener = new LocationUpdateListener(callback);
        // A single CancellationSignal is shared by every getCurrentLocation call, so cancelling it
        // through the handle cancels all of the one-shot requests at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cancellationSignal = new CancellationSignal();
        } else {
            cancellationSignal = null;
        }
        Iterator<String> it = getLocationProviders(locationManager).iterator();
        boolean requested = false;
        while (it.hasNext()) {
            String provider = it.next();
            // On Android R and later each provider gets both a one-shot current-location request
            // and continuous updates; earlier versions get only the continuous updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cancellationSignal != null) {
                try {
                    locationManager.getCurrentLocation(provider, cancellationSignal, context.getMainExecutor(), new CurrentLocationConsumer(callback));
                    requested = true;
                } catch (Exception unused) {
                }
            }
            try {
                // A minimum time of 0 and a minimum distance of 0 request every update the
                // provider produces, delivered on the main looper. A provider that throws, for
                // example because it is absent or disabled, is skipped without affecting the
                // others.
                locationManager.requestLocationUpdates(provider, 0L, 0.0f, listener, Looper.getMainLooper());
                requested = true;
            } catch (Exception unused) {
            }
        }
        if (requested) {
            return new LocationRequestHandle(locationManager, listener, cancellationSignal);
        }
        return null;
    }

    /**
     * Returns the best last-known fix across all providers, or null when permission or the
     * LocationManager is missing or no provider has a usable fix.
     */
    public static Location getRecentLocation(Context context, long maxAgeMillis) {
        Location location;
        if (!hasLocationPermission(context)) {
            return null;
        }
        Object systemService = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : getLocationProviders(locationManager)) {
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (Exception unused) {
                location = null;
            }
            // Drops fixes outside valid coordinate ranges and the exact 0,0 point.
            if (location != null && isValidLatLng(location.getLatitude(), location.getLongitude()) && (location.getLatitude() != 0.0d || location.getLongitude() != 0.0d)) {
                long age = System.currentTimeMillis() - location.getTime();
                // A fix with a time of 0 or less is never treated as stale. Example: maxAgeMillis
                // 60000 and a fix taken 90000 ms ago is skipped.
                if (location.getTime() > 0 && age > maxAgeMillis) {
                    continue;
                }
                // Prefer newer fixes; for equal times prefer a known, smaller accuracy radius.
                if (best != null && (location.getTime() != best.getTime() ? location.getTime() <= best.getTime() : !(location.getAccuracy() > 0.0f) || !(best.getAccuracy() <= 0.0f) && !(location.getAccuracy() < best.getAccuracy()))) {
                    // Worked case: two fixes share a time, best has accuracy 20 and the new one
                    // has 10, so the new one replaces best. If the new accuracy is 0 or unknown,
                    // best is kept. If best's accuracy is 0 or less and the new one is positive,
                    // the new one wins.
                    continue;
                }
                best = location;
            }
        }
        return best;
    }

    /**
     * Builds an ordered, duplicate-free provider list. On Android S and later it starts with
     * fused, then network, gps and passive, then any other provider the manager reports.
     */
    public static List<String> getLocationProviders(LocationManager locationManager) {
        LinkedHashSet<String> providers = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            providers.add(LocationManager.FUSED_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        // If getAllProviders throws, the fixed defaults are still returned. Blank names are left
        // out, and names already present keep their first position because the set ignores
        // duplicates.
        try {
            for (String provider : locationManager.getAllProviders()) {
                if (!TextHelpers.isBlank(provider)) {
                    providers.add(provider);
                }
            }
        } catch (Exception unused) {
        }
        return CollectionConversions.toList(providers);
    }

    /**
     * Either fine or coarse permission is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        int finePermission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (finePermission != PackageManager.PERMISSION_GRANTED && coarsePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Bounds are inclusive: latitude 90 passes and 90.0001 fails. NaN fails every comparison and
     * so is rejected.
     */
    public static boolean isValidLatLng(double latitude, double longitude) {
        if (-90.0d <= latitude && latitude <= 90.0d && -180.0d <= longitude && longitude <= 180.0d) {
            return true;
        }
        return false;
    }

    /**
     * Swallows the exceptions unbindService can raise, for example when the connection is not
     * currently bound, so calling this twice is harmless.
     */
    public void unbindQuietly(Context context, TrackedConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    /**
     * Every element of files must be a PickedFile. Each one is turned into a JSON object through
     * toMap and wrapped as {"files":[...]}. Any failure, including a ClassCastException, is
     * rethrown unchecked.
     */
    public static void saveLostFiles(Context context, ArrayList files) {
        try {
            JSONArray array = new JSONArray();
            Iterator it = files.iterator();
            while (it.hasNext()) {
                PickedFile file = (PickedFile) it.next();
                array.put(new JSONObject(file.toMap()));
            }
            JSONObject result = new JSONObject().put("files", array);
            SharedPreferences.Editor editor = context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit();
            // The result is stored and the pending request is removed in the same edit, so both
            // changes are committed together; apply writes to disk asynchronously.
            editor.putString("lost_result", result.toString());
            editor.remove("pending_request");
            editor.apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The base APK path always comes first, followed by split APK paths in order. Example: a base
     * plus two splits gives an array of length 3.
     */
    public static String[] getSourceDirs(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] paths = new String[splitSourceDirs.length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    /**
     * Reads and consumes the saved result. The key is removed before parsing, so malformed JSON
     * still returns null and is gone on the next call.
     */
    public static HashMap retrieveLostData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE);
        String result = preferences.getString("lost_result", null);
        if (result == null) {
            return null;
        }
        preferences.edit().remove("lost_result").apply();
        try {
            return jsonToMap(new JSONObject(result));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Unlike retrieveLostData, this leaves the stored request in place. A missing "type" field or
     * malformed JSON yields null, compressionQuality defaults to 0, and missing SAF options become
     * null.
     */
    public static PendingRequest retrievePendingRequest(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE);
        String stored = preferences.getString("pending_request", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject request = new JSONObject(stored);
            String type = request.getString("type");
            int compressionQuality = request.optInt("compressionQuality", 0);
            JSONObject safOptions = request.optJSONObject("androidSafOptions");
            return new PendingRequest(type, compressionQuality, safOptions == null ? null : jsonToMap(safOptions));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Converts a JSONObject into a HashMap recursively, with each value going through
     * fromJsonValue. Key order is not kept because the result is a HashMap.
     */
    public static HashMap jsonToMap(JSONObject json) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.get(key)));
        }
        return map;
    }

    /**
     * JSONObject.NULL becomes Java null, nested objects become HashMaps, and arrays become
     * ArrayLists in index order. All other values, such as strings, numbers and booleans, are
     * returned unchanged.
     */
    public static Object fromJsonValue(Object value) throws JSONException {
        if (Equality.areEqual(value, JSONObject.NULL)) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // The span runs from 0 up to but excluding length, so an array of 3 visits indices 0,
            // 1 and 2, and an empty array yields an empty list.
            IntSpan span = RangeFactory.until(0, array.length());
            ArrayList list = new ArrayList(SizeHints.sizeOrDefault(span));
            IntSpanIterator it = span.iterator();
            while (it.hasNext) {
                list.add(fromJsonValue(array.get(it.nextInt())));
            }
            return list;
        }
        return value;
    }

    /**
     * Turns each key and value into a PreferenceValue message chosen by the value's runtime type,
     * puts them into the proto map by key name, then writes the whole message to sink.
     */
    public static void writePreferences(Object preferences, ByteSink sink) throws IOException {
        Map map = ((PreferenceMap) preferences).asMap();
        MessageBuilder builder = PreferencesProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValue protoValue;
            // The order of instanceof checks decides the stored kind: a Float is stored as float
            // and a Double as double, never converted into one another.
            if (value instanceof Boolean) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                valueBuilder.prepareWrite();
                PreferenceValue.setBoolean((PreferenceValue) valueBuilder.message, booleanValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Float) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                valueBuilder.prepareWrite();
                PreferenceValue.setFloat((PreferenceValue) valueBuilder.message, floatValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Double) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                valueBuilder.prepareWrite();
                PreferenceValue.setDouble((PreferenceValue) valueBuilder.message, doubleValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Integer) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valueBuilder.prepareWrite();
                PreferenceValue.setInteger((PreferenceValue) valueBuilder.message, intValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Long) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valueBuilder.prepareWrite();
                PreferenceValue.setLong((PreferenceValue) valueBuilder.message, longValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof String) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                String stringValue = (String) value;
                valueBuilder.prepareWrite();
                PreferenceValue.setString((PreferenceValue) valueBuilder.message, stringValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Set) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                MessageBuilder setBuilder = StringSetProto.newBuilder();
                Set set = (Set) value;
                setBuilder.prepareWrite();
                StringSetProto.addStrings((StringSetProto) setBuilder.message, set);
                valueBuilder.prepareWrite();
                PreferenceValue.setStringSet((PreferenceValue) valueBuilder.message, (StringSetProto) setBuilder.build());
                protoValue = (PreferenceValue) valueBuilder.build();
            } else {
                // Any type not handled above, apart from byte[], is reported through
                // Errors.failState and the method returns without writing anything.
                if (!(value instanceof byte[])) {
                    Errors.failState("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return;
                }
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) value;
                // The byte array is copied into ProtoBytes, so later changes to the caller's array
                // do not affect the written value.
                ProtoBytes protoBytes = ProtoBytes.copyOf(bytes, 0, bytes.length);
                valueBuilder.prepareWrite();
                PreferenceValue.setBytes((PreferenceValue) valueBuilder.message, protoBytes);
                protoValue = (PreferenceValue) valueBuilder.build();
            }
            builder.prepareWrite();
            PreferencesProto.internalMap((PreferencesProto) builder.message).put(name, protoValue);
        }
        ProtoMessage message = (PreferencesProto) builder.build();
        int size = message.computeSize(null);
        // The output buffer is capped at 4096 bytes. Example: a 10000-byte message uses a
        // 4096-byte buffer that flushes as it fills, and a 300-byte message uses a 300-byte
        // buffer.
        int bufferSize = size > 4096 ? 4096 : size;
        ProtoOutput output = new ProtoOutput(sink, bufferSize);
        message.writeTo(output);
        // Bytes still in the buffer after writeTo are flushed here; with an empty buffer the flush
        // is skipped.
        if (output.position > 0) {
            output.flushBuffer();
        }
    }

    /**
     * Parses a preferences proto from the stream and rebuilds a PreferenceMap with the matching
     * Java type for each entry. Any failure is rethrown unchecked.
     */
    public static PreferenceMap readPreferences(FileInputStream stream) {
        try {
            PreferencesProto proto;
            try {
                proto = PreferencesProto.parseFrom(stream);
            } catch (Exception e) {
                // Only proto parse errors are wrapped in CorruptedDataException; every other
                // exception is rethrown as it is.
                if (e instanceof ProtoParseException) {
                    throw new CorruptedDataException("Unable to parse preferences proto.", (ProtoParseException) e);
                }
                throw e;
            }
            PreferenceMap preferences = new PreferenceMap(false);
            Map map = proto.getPreferences();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                PreferenceValue value = (PreferenceValue) entry.getValue();
                int valueCase = value.getValueCase();
                // A raw value case of 0 maps straight to -1, which reports a null case. Other
                // cases go through ValueCases.mapping, indexed by the case's ordinal, to reach the
                // branches below.
                switch (valueCase == 0 ? -1 : ValueCases.mapping[EnumOrdinals.ordinalOf(valueCase)]) {
                    case -1:
                        throw new CorruptedDataException("Value case is null.", null);
                    case 1:
                        preferences.putValue(new PreferenceKey(key), value.getBoolean());
                        continue;
                    case 2:
                        preferences.putValue(new PreferenceKey(key), value.getFloat());
                        continue;
                    case 3:
                        preferences.putValue(new PreferenceKey(key), value.getDouble());
                        continue;
                    case 4:
                        preferences.putValue(new PreferenceKey(key), value.getInteger());
                        continue;
                    case 5:
                        preferences.putValue(new PreferenceKey(key), value.getLong());
                        continue;
                    case 6: {
                        PreferenceKey stringKey = new PreferenceKey(key);
                        String stringValue = value.getString();
                        preferences.putValue(stringKey, stringValue);
                        continue;
                    }
                    case 7: {
                        PreferenceKey setKey = new PreferenceKey(key);
                        ProtoList strings = value.getStringSet().getStrings();
                        preferences.putValue(setKey, CollectionConversions.toSet(strings));
                        continue;
                    }
                    case 8: {
                        PreferenceKey bytesKey = new PreferenceKey(key);
                        ProtoBytes protoBytes = value.getBytes();
                        int size = protoBytes.size();
                        byte[] bytes;
                        // An empty byte string reuses the shared ProtoInternal.emptyBytes array
                        // instead of allocating a new zero-length array.
                        if (size == 0) {
                            bytes = ProtoInternal.emptyBytes;
                        } else {
                            bytes = new byte[size];
                            protoBytes.copyInto(bytes, size);
                        }
                        preferences.putValue(bytesKey, bytes);
                        continue;
                    }
                    case 9:
                        throw new CorruptedDataException("Value not set.", null);
                    default:
                        throw new UnexpectedCaseException(0);
                }
            }
            // The entries are copied into a LinkedHashMap, keeping their order, and wrapped in a
            // new PreferenceMap built with true instead of the false used while filling it.
            Map snapshot = preferences.asMap();
            LinkedHashMap copy = new LinkedHashMap(snapshot);
            return new PreferenceMap(copy, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Matches only when the package carries exactly one signature. Null signatures return null.
     * Zero or several signatures log the warning and return null. Otherwise the first candidate
     * equal to the signature bytes is returned.
     */
    public static final CertData findMatchingCert(PackageInfo packageInfo, CertData... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        ByteCert cert = new ByteCert(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].equals(cert)) {
                return candidates[i];
            }
        }
        return null;
    }

    /**
     * For the two package names checked here, all trusted certificates are tried only when the app
     * is a system or updated system app; otherwise only the first trusted certificate is accepted.
     * Every other package is checked against all trusted certificates.
     */
    public static final boolean isGoogleSigned(PackageInfo packageInfo) {
        boolean matchAll = true;
        if (packageInfo != null && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            matchAll = applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        }
        // A null package or missing signatures fails here, after the flag check, so the flag check
        // never runs findMatchingCert on null.
        if (packageInfo == null || packageInfo.signatures == null) {
            return false;
        }
        return (matchAll ? findMatchingCert(packageInfo, TrustedCerts.certificates) : findMatchingCert(packageInfo, TrustedCerts.certificates[0])) != null;
    }

    /**
     * Computes an absolute timeoutAt and inserts the timeout into the shared heap. The first call
     * creates the head sentinel and starts a daemon watchdog thread, so that thread never keeps
     * the process alive.
     */
    public static final void scheduleTimeout(WatchedTimeout timeout, long timeoutNanos, boolean hasDeadline) {
        if (WatchedTimeout.head == null) {
            WatchedTimeout.head = new WatchedTimeout();
            Thread thread = new WatchdogThread("Okio Watchdog");
            thread.setDaemon(true);
            thread.start();
        }
        long now = System.nanoTime();
        if (timeoutNanos != 0L && hasDeadline) {
            // With both a timeout and a deadline the earlier wins. Example: timeoutNanos is 5 s
            // and the deadline is 3 s away, so min gives 3 s and timeoutAt becomes now plus 3 s.
            timeout.timeoutAt = Math.min(timeoutNanos, timeout.deadlineNanoTime() - now) + now;
        } else if (timeoutNanos != 0L) {
            timeout.timeoutAt = now + timeoutNanos;
        } else {
            // Reaching this point means timeoutNanos is 0, so a deadline is required; scheduling
            // with neither triggers the AssertionError.
            if (!hasDeadline) {
                throw new AssertionError();
            }
            timeout.timeoutAt = timeout.deadlineNanoTime();
        }
        TimeoutHeap heap = WatchedTimeout.queue;
        // The heap is 1-based, with slot 1 as the root, so the new size is also the slot at which
        // the entry is placed before placeAt sifts it into position.
        int size = heap.size + 1;
        heap.size = size;
        WatchedTimeout[] items = heap.items;
        if (size == items.length) {
            WatchedTimeout[] grown = new WatchedTimeout[size * 2];
            ArrayCopies.copyInto(0, 0, 14, items, grown);
            heap.items = grown;
        }
        heap.placeAt(size, timeout);
        // If the new timeout became the root it expires before everything else, so the waiting
        // thread is signalled to recompute its wait.
        if (timeout.queueIndex == 1) {
            WatchedTimeout.condition.signal();
        }
    }

    /**
     * Returns the expired root timeout, or null after a wait so the caller loops and checks again.
     * It returns head as a sentinel when the queue stayed empty for the whole idle timeout.
     */
    public static WatchedTimeout awaitTimeout() throws InterruptedException {
        TimeoutHeap queue = WatchedTimeout.queue;
        WatchedTimeout first = queue.items[1];
        if (first == null) {
            long start = System.nanoTime();
            WatchedTimeout.condition.await(WatchedTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS);
            // Both conditions are needed: an early wake-up or a newly added timeout means the idle
            // period did not really pass, so null is returned instead of head.
            if (queue.items[1] == null && System.nanoTime() - start >= WatchedTimeout.idleTimeoutNanos) {
                return WatchedTimeout.head;
            }
            return null;
        }
        long now = System.nanoTime();
        long waitNanos = first.timeoutAt - now;
        if (waitNanos > 0L) {
            WatchedTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // Only a timeout whose time has already passed is removed. Its state is then set to 2 and
        // it is returned to the caller.
        queue.remove(first);
        first.state = 2;
        return first;
    }

    /**
     * Numbers convert directly. Strings convert only when NumberPatterns.isNumeric accepts them
     * and parsing succeeds. Anything else, including null, yields null.
     */
    public static final Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            String text = (String) value;
            try {
                if (NumberPatterns.isNumeric(text)) {
                    return Double.parseDouble(text);
                }
            } catch (NumberFormatException unused) {
            }
        }
        return null;
    }

    /**
     * Builds a style document at version 8 with one raster satellite source and layer. With
     * withLabels, a second raster source and a labels layer are added; the labels layer comes
     * after the satellite layer.
     */
    public static final String satelliteStyleJson(boolean withLabels) {
        return TextHelpers.stripIndent("\n                {\"version\":8,\"sources\":{\"satellite\":{\"type\":\"raster\",\"tiles\":[\"https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}\"],\"tileSize\":256,\"attribution\":\"Tiles \u00a9 Esri\"}"
                + (!withLabels ? ""
                : ",\"labels\":{\"type\":\"raster\",\"tiles\":[\"https://basemaps.cartocdn.com/rastertiles/voyager_only_labels/{z}/{x}/{y}.png\"],\"tileSize\":256,\"attribution\":\"\u00a9 OpenStreetMap \u00a9 CARTO\"}")
                + "},\"layers\":[{\"id\":\"satellite\",\"type\":\"raster\",\"source\":\"satellite\"}"
                + (withLabels ? ",{\"id\":\"labels\",\"type\":\"raster\",\"source\":\"labels\"}" : "") + "]}\n            ");
    }

    /**
     * Odd-length input is reported through Errors.failArgument and gives null. Each character pair
     * forms one byte, high digit shifted left by 4: digit values 4 and 15 give 4 << 4 + 15 = 79.
     */
    public static ByteData decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            Errors.failArgument("Unexpected hex string: ".concat(hex));
            return null;
        }
        int size = hex.length() / 2;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            int index = i * 2;
            int high = Conversions.hexDigitValue(hex.charAt(index)) << 4;
            bytes[i] = (byte) (Conversions.hexDigitValue(hex.charAt(index + 1)) + high);
        }
        return new ByteData(bytes);
    }

    /**
     * Encodes the text as UTF-8 bytes and also keeps the original string in the result's utf8
     * field.
     */
    public static ByteData encodeUtf8(String text) {
        ByteData data = new ByteData(Objects.requireNonNull(text.getBytes(TextCharsets.utf8)));
        data.utf8 = text;
        return data;
    }

    /**
     * Looks for lib/<abi>/<libraryName> in each APK, trying the ABIs in the given order so earlier
     * ABIs win. On a match, the still-open ZipFile and its entry are returned, and closing the
     * ZipFile is then the caller's job.
     */
    public static TaggedPair findLibraryInApks(Context context, String[] abis, String libraryName, LoadLogger logger) {
        String[] apkPaths = getSourceDirs(context);
        for (String apkPath : apkPaths) {
            ZipFile zipFile = null;
            // Opening each APK is tried up to 5 times; if all attempts fail, that APK is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException unused) {
                }
            }
            if (zipFile != null) {
                for (int tries = 0; tries < 5; tries++) {
                    for (String abi : abis) {
                        char separatorChar = File.separatorChar;
                        String entryName = "lib" + separatorChar + abi + separatorChar + libraryName;
                        logger.log("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            TaggedPair result = new TaggedPair(2);
                            result.first = zipFile;
                            result.second = entry;
                            return result;
                        }
                    }
                }
                // Reached only when no ABI matched in this APK, so its ZipFile is closed before
                // the next path is tried.
                try {
                    zipFile.close();
                } catch (IOException unused) {
                }
            }
        }
        return null;
    }

    /**
     * Collects every ABI directory that holds the library in any APK. Example: the entry
     * lib/arm64-v8a/libfoo.so with libraryName libfoo.so adds arm64-v8a. APKs that cannot be
     * opened are skipped.
     */
    public static String[] findSupportedAbis(Context context, String libraryName) {
        char separatorChar = File.separatorChar;
        // Pattern.quote makes dots and other regex characters in the library name match literally,
        // and the group excludes the separator so it captures only a single directory level.
        Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + Pattern.quote(libraryName));
        HashSet set = new HashSet();
        for (String apkPath : getSourceDirs(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException unused) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    set.add(matcher.group(1));
                }
            }
            closeQuietly(zipFile);
        }
        // The result comes from a HashSet, so it has no duplicates and no guaranteed order.
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * Null is ignored and close failures are swallowed, so this can be used on paths where the
     * resource may never have been opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCallData methodCall) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", methodCall.method);
            json.put("args", Conversions.wrapJson(methodCall.arguments));
            Object wrapped = Conversions.wrapJson(json);
            if (wrapped instanceof String) {
                return StringCodec.encode(JSONObject.quote((String) wrapped));
            }
            return StringCodec.encode(wrapped.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCallData decodeMethodCall(ByteBuffer byteBuffer) {
        Object value;
        try {
            // A null buffer leaves value as null, which then fails the method-call check below
            // with "Invalid method call: null".
            if (byteBuffer == null) {
                value = null;
            } else {
                String text = StringCodec.decode(byteBuffer);
                JSONTokener tokener = new JSONTokener(text);
                value = tokener.nextValue();
                // Anything left after the first JSON value is rejected, so "{}{}" fails instead of
                // decoding only its first half.
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
        try {
            if (value instanceof JSONObject) {
                JSONObject call = (JSONObject) value;
                Object method = call.get("method");
                Object arguments = call.opt("args");
                // A JSON null for args becomes Java null, and a missing args key also yields null
                // through opt; a method that is not a string is rejected.
                if (arguments == JSONObject.NULL) {
                    arguments = null;
                }
                if (method instanceof String) {
                    return new MethodCallData(27, (String) method, arguments);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        JSONArray envelope = new JSONArray().put(Conversions.wrapJson(result));
        Object wrapped = Conversions.wrapJson(envelope);
        if (wrapped instanceof String) {
            return StringCodec.encode(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encode(wrapped.toString());
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage) {
        // An error without details is a three-element array whose last slot is JSON null, so
        // decodeEnvelope can tell it apart from a success by its length.
        JSONArray envelope = new JSONArray().put(Conversions.wrapJson(errorCode)).put(Conversions.wrapJson(errorMessage)).put(JSONObject.NULL);
        Object wrapped = Conversions.wrapJson(envelope);
        if (wrapped instanceof String) {
            return StringCodec.encode(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encode(wrapped.toString());
    }

    @Override
    public ByteBuffer encodeErrorEnvelopeWithDetails(String errorCode, String errorMessage, Object errorDetails) {
        // Unlike the other error encoder, the code is put into the array without wrapJson.
        JSONArray envelope = new JSONArray().put(errorCode).put(Conversions.wrapJson(errorMessage)).put(Conversions.wrapJson(errorDetails));
        Object wrapped = Conversions.wrapJson(envelope);
        if (wrapped instanceof String) {
            return StringCodec.encode(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encode(wrapped.toString());
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        Object value;
        try {
            String text = StringCodec.decode(byteBuffer);
            JSONTokener tokener = new JSONTokener(text);
            value = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
        try {
            if (value instanceof JSONArray) {
                JSONArray envelope = (JSONArray) value;
                if (envelope.length() == 1) {
                    Object result = envelope.opt(0);
                    if (result == JSONObject.NULL) {
                        return null;
                    }
                    return result;
                } else if (envelope.length() == 3) {
                    Object code = envelope.get(0);
                    Object message = envelope.opt(1);
                    if (message == JSONObject.NULL) {
                        message = null;
                    }
                    Object details = envelope.opt(2);
                    if (details == JSONObject.NULL) {
                        details = null;
                    }
                    if (code instanceof String) {
                        if (message == null || (message instanceof String)) {
                            throw new CallErrorException((String) code, (String) message, details);
                        }
                    }
                }
            }
            throw new IllegalArgumentException("Invalid envelope: " + value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Does nothing; the node info is left as it was given.
     */
    public void onNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, NodeInfoWrapper nodeInfo) {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t),
        // although the method never returns.
        throw (T) thrown;
    }
}
