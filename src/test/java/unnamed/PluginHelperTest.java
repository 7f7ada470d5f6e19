/*
 * Robolectric tests for PluginHelper. Each test seeds Android state through shadows, shared
 * preferences or temporary APK zips, then calls the helper, either statically or through INSTANCE,
 * and checks the result. The pending-request and lost-file checks share one preference file and
 * depend on their order. The binding test connects, unbinds twice and then tries a stopped
 * package, in that order. The library lookup reads the APK paths set on the application's info
 * before the search starts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;

@RunWith(RobolectricTestRunner.class)
public class PluginHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pendingRequestStaysAndLostFilesComeBackOnce() throws Exception {
        // The helper must read this same preference file; mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = app.getSharedPreferences("flutter_file_picker_lost_data", 0);
        // The request sets no compressionQuality, so the check below expects the default 0. The
        // nested list holds a map whose value is JSON null, which must come back as a Java null.
        prefs.edit().putString("pending_request", "{\"type\":\"image\",\"androidSafOptions\":{\"mimes\":[\"a\",{\"b\":null}]}}").apply();
        // Reading twice shows that retrieving the pending request leaves it in place.
        for (int i = 0; i < 2; i++) {
            PendingRequest request = PluginHelper.retrievePendingRequest(app);
            assertEquals("image", request.type);
            assertEquals(0, request.compressionQuality);
            assertEquals(Arrays.asList("a", Collections.singletonMap("b", null)), request.androidSafOptions.get("mimes"));
        }
        // Saving lost files is expected to clear the pending request, which the next line checks.
        PluginHelper.saveLostFiles(app, new ArrayList<>(List.of(new PickedFile("/data/a.jpg", "a.jpg", 12))));
        assertNull(PluginHelper.retrievePendingRequest(app));
        // Lost data comes back as a map whose files entry is a list of maps with path, name and
        // size.
        Map file = (Map) ((List) PluginHelper.retrieveLostData(app).get("files")).get(0);
        assertEquals("/data/a.jpg", file.get("path"));
        assertEquals("a.jpg", file.get("name"));
        // Compared through Number because the size may come back as any numeric type after the
        // round trip.
        assertEquals(12, ((Number) file.get("size")).intValue());
        // A second read gives null, so lost data is handed out only once.
        assertNull(PluginHelper.retrieveLostData(app));
    }

    /**
     * Builds package info signed by each given certificate in order; with no arguments the
     * signatures array is empty rather than null.
     */
    private static PackageInfo signedBy(byte[]... certs) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        info.signatures = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) {
            info.signatures[i] = new Signature(certs[i]);
        }
        return info;
    }

    @Test
    public void onlyOneSignerWithTheTrustedCertPasses() {
        // The first entry of the trusted list serves as the known-good certificate.
        byte[] trusted = TrustedCerts.certificates[0].bytes;
        assertTrue(PluginHelper.isGoogleSigned(signedBy(trusted)));
        assertFalse(PluginHelper.isGoogleSigned(signedBy(new byte[]{1, 2, 3})));
        // The trusted certificate twice fails, so exactly one signer is required, not merely one
        // trusted signer among several.
        assertFalse(PluginHelper.isGoogleSigned(signedBy(trusted, trusted)));
        assertFalse(PluginHelper.isGoogleSigned(signedBy()));
        // A new PackageInfo has null signatures, which must give false rather than throw.
        assertFalse(PluginHelper.isGoogleSigned(new PackageInfo()));
    }

    @Test
    public void bindReachesServiceStoppedPackageRefusedUnbindTwiceQuiet() {
        ComponentName service = new ComponentName("com.example.svc", "com.example.svc.Service");
        IBinder binder = new Binder();
        // Robolectric's bindService hands this binder to any connection bound to this component.
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        IBinder[] connected = new IBinder[1];
        TrackedConnection connection = new TrackedConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected[0] = service;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent().setComponent(service);
        // Runnable::run makes the helper's callbacks run on the calling thread.
        assertTrue(PluginHelper.INSTANCE.bindSafely(app, "svc", intent, connection, Runnable::run));
        // The shadow posts onServiceConnected to the main looper, so the looper must be idled
        // before the binder is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(binder, connected[0]);

        PluginHelper.INSTANCE.unbindQuietly(app, connection);
        // Android throws on a connection that is no longer bound.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // The second unbind would throw on the shadow, and unbindQuietly must swallow that.
        PluginHelper.INSTANCE.unbindQuietly(app, connection);

        // The package name matches the service's component and is marked FLAG_STOPPED, so binding
        // is expected to be refused with false.
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.svc";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = "com.example.svc";
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        assertFalse(PluginHelper.INSTANCE.bindSafely(app, "svc", intent, connection, Runnable::run));
    }

    /**
     * Writes a zip with one byte per named entry and returns its path; only the entry names matter
     * to the lookup.
     */
    private String apk(String name, String... entries) throws Exception {
        File file = tmp.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
            }
        }
        return file.getPath();
    }

    @Test
    public void findsLibraryByAbiOrderAcrossApks() throws Exception {
        ApplicationInfo info = app.getApplicationInfo();
        // The base APK lists x86 before arm64-v8a for libm.so, and only x86 holds
        // libc++_shared.so.
        info.sourceDir = apk("base.apk", "lib/x86/libm.so", "lib/arm64-v8a/libm.so", "lib/x86/libc++_shared.so");
        // riscv64 holds libmXso, which differs from libm.so only where the dot is, so the ABI set
        // below shows that names are matched literally. mips holds only another library.
        String split = apk("split.apk", "lib/armeabi-v7a/libm.so", "lib/mips/libother.so", "lib/riscv64/libmXso");
        info.splitSourceDirs = new String[]{split};
        List<String> looked = new ArrayList<>();
        // Collects each formatted lookup message so the first one can be checked.
        LoadLogger logger = (format, args) -> looked.add(String.format(format, args));

        // arm64-v8a is asked for before x86, so the arm64-v8a entry is the hit even though the x86
        // entry comes first in the zip: ABI order decides.
        TaggedPair hit = PluginHelper.findLibraryInApks(app, new String[]{"arm64-v8a", "x86"}, "libm.so", logger);
        assertEquals("lib/arm64-v8a/libm.so", ((ZipEntry) hit.second).getName());
        assertEquals("Looking for lib/arm64-v8a/libm.so in APK " + info.sourceDir + "...", looked.get(0));
        // The ZipFile in the result stays open for the caller, who must close it.
        PluginHelper.closeQuietly((ZipFile) hit.first);
        // mips has no libm.so anywhere, so the search falls through to armeabi-v7a, which only the
        // split APK holds.
        hit = PluginHelper.findLibraryInApks(app, new String[]{"mips", "armeabi-v7a"}, "libm.so", logger);
        assertEquals(split, ((ZipFile) hit.first).getName());
        PluginHelper.closeQuietly((ZipFile) hit.first);
        // When no APK holds the library for any listed ABI, the result is null.
        assertNull(PluginHelper.findLibraryInApks(app, new String[]{"mips"}, "libm.so", logger));

        // ABIs are gathered across the base and split APKs; the set comparison ignores their
        // order.
        assertEquals(Set.of("x86", "arm64-v8a", "armeabi-v7a"), new HashSet<>(Arrays.asList(PluginHelper.findSupportedAbis(app, "libm.so"))));
        assertEquals(List.of("x86"), Arrays.asList(PluginHelper.findSupportedAbis(app, "libc++_shared.so")));
    }

    @Test
    public void decodesHexAndEncodesUtf8() {
        // Hex digits of either case decode two per byte; an odd count such as abc is rejected.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 0x10}, PluginHelper.decodeHex("0aFF10").data);
        assertThrows(IllegalArgumentException.class, () -> PluginHelper.decodeHex("abc"));
        // é takes two UTF-8 bytes and € three, so data holds five bytes while utf8 keeps the
        // string.
        ByteData data = PluginHelper.encodeUtf8("é€");
        assertArrayEquals("é€".getBytes(StandardCharsets.UTF_8), data.data);
        assertEquals("é€", data.utf8);
    }

    @Test
    public void readsCamcorderProfiles() {
        // Registers a profile for camera 0 at QUALITY_HIGH only, so camera 1 has none.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 5000000, 30, 1920, 1080, 3, 96000, 44100, 2));
        // Used through the CamcorderProfileSource interface that INSTANCE implements.
        CamcorderProfileSource source = PluginHelper.INSTANCE;
        assertTrue(source.hasCamcorderProfile(0, CamcorderProfile.QUALITY_HIGH));
        assertEquals(1920, source.getCamcorderProfile(0, CamcorderProfile.QUALITY_HIGH).videoFrameWidth);
        assertFalse(source.hasCamcorderProfile(1, CamcorderProfile.QUALITY_HIGH));
    }

    @Test
    public void toDoubleTakesNumbersAndPlainDecimalStringsOnly() {
        // Numbers convert directly. Strings may carry a sign, an exponent, or a dot with digits on
        // one side only, as in .5 and +2.
        assertEquals(3.0, PluginHelper.toDouble(3), 0);
        assertEquals(-1500.0, PluginHelper.toDouble("-1.5e3"), 0);
        assertEquals(0.5, PluginHelper.toDouble(".5"), 0);
        assertEquals(2.0, PluginHelper.toDouble("+2."), 0);
        // Each of these must give null. Double.parseDouble would accept NaN, Infinity, 1d and the
        // space-padded forms; a Boolean is not a number at all.
        for (Object bad : new Object[]{"0x1A", "NaN", "Infinity", " 1", "1 ", "", "1d", "1e", "-", ".", true}) {
            // The input is used as the assertion message, so a failure names it.
            assertNull(String.valueOf(bad), PluginHelper.toDouble(bad));
        }
    }

    @Test
    public void satelliteStyleIsValidStyleJson() throws Exception {
        // Without labels the style has one layer and no labels source; version 8 is the style spec
        // version being checked.
        JSONObject plain = new JSONObject(PluginHelper.satelliteStyleJson(false));
        assertEquals(8, plain.getInt("version"));
        assertEquals(1, plain.getJSONArray("layers").length());
        assertFalse(plain.getJSONObject("sources").has("labels"));
        JSONObject labelled = new JSONObject(PluginHelper.satelliteStyleJson(true));
        // With labels, the second layer draws from the labels source.
        assertEquals("labels", labelled.getJSONArray("layers").getJSONObject(1).getString("source"));
    }

    @Test
    public void locationProvidersFixedOrderThenOthersButBlanks() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        // A blank provider name and a custom one are enabled alongside the defaults.
        shadowOf(manager).setProviderEnabled(" ", true);
        shadowOf(manager).setProviderEnabled("custom", true);
        // Expected order: the four named providers in this fixed order, then the other providers,
        // with the blank name left out.
        assertEquals(Arrays.asList("fused", "network", "gps", "passive", "custom"), PluginHelper.getLocationProviders(manager));
    }
}
