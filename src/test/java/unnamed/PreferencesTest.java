/*
 * Round-trip tests for PluginHelper's preference format. A PreferenceMap is written through a
 * ByteSink into a temporary file and read back with readPreferences. The tests check that every
 * supported value type survives, that an unsupported type fails before any byte is written, and
 * that malformed input raises CorruptedDataException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferencesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call writes to a new temporary file; try-with-resources closes the stream once writing
     * ends.
     */
    private File write(PreferenceMap preferences) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            PluginHelper.writePreferences(preferences, new ByteSink(out));
        }
        return file;
    }

    private static PreferenceMap read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return PluginHelper.readPreferences(in);
        }
    }

    @Test
    public void eachValueTypeReadsBackEqual() throws Exception {
        PreferenceMap written = new PreferenceMap(false);
        // Covers boolean, float, double and int, a long past 32 bits (1L << 40 is 1099511627776),
        // a 5000-character string, a string set, and byte arrays including an empty one.
        Object[] values = {true, 1.5f, 2.25, -7, 1L << 40, "x".repeat(5000), Set.of("a", "b"), new byte[] {1, 2}, new byte[0]};
        for (int i = 0; i < values.length; i++) {
            written.putValue(new PreferenceKey("k" + i), values[i]);
        }
        Map<PreferenceKey, Object> read = read(write(written)).asMap();
        // Equal key sets show that no entry is dropped, not even the empty array.
        assertEquals(written.asMap().keySet(), read.keySet());
        for (int i = 0; i < values.length; i++) {
            Object value = read.get(new PreferenceKey("k" + i));
            // Arrays must be compared by content, since their equals is identity.
            if (values[i] instanceof byte[]) {
                assertArrayEquals((byte[]) values[i], (byte[]) value);
            } else {
                assertEquals(values[i], value);
            }
        }
    }

    @Test
    public void otherValueTypeWritesNothing() throws Exception {
        PreferenceMap preferences = new PreferenceMap(false);
        preferences.putValue(new PreferenceKey("k"), 'c');
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A char is not a supported type, so writing throws IllegalStateException.
            assertThrows(IllegalStateException.class, () -> PluginHelper.writePreferences(preferences, new ByteSink(out)));
        }
        // An empty file shows that nothing reached the sink before the failure.
        assertEquals(0, file.length());
    }

    @Test
    public void corruptFilesThrowCorruptedData() throws Exception {
        // A field of wire type 3, an entry cut off, an entry whose value has no case set.
        byte[][] files = {{11}, {10, 5, 10, 1}, {10, 5, 10, 1, 'k', 18, 0}};
        for (byte[] bytes : files) {
            File file = folder.newFile();
            Files.write(file.toPath(), bytes);
            assertThrows(CorruptedDataException.class, () -> read(file));
        }
    }
}
