/*
 * Encodes and decodes the whole preferences file as a map from name to PreferenceValue, kept in
 * insertion order. writeFields builds each map entry as its own nested message inside field 1,
 * which means the entry is buffered first so its length can be written ahead of it. parseFrom
 * reads the whole stream into memory, and readFrom then calls readField once for each top-level
 * field.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preferences file: map&lt;string, Value&gt; preferences = 1, each entry a message of
 * key = 1 (string) and value = 2 (PreferenceValue).
 */
public class PreferencesProto extends ProtoMessage {
    public Map<String, PreferenceValue> preferences = new LinkedHashMap<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferencesProto());
    }

    public static Map<String, PreferenceValue> internalMap(PreferencesProto message) {
        return message.preferences;
    }

    public static PreferencesProto parseFrom(InputStream stream) throws IOException {
        // The stream is read to its end; a malformed body throws ProtoParseException, which is an
        // IOException.
        return (PreferencesProto) new PreferencesProto().readFrom(new Reader(stream.readAllBytes()));
    }

    public Map<String, PreferenceValue> getPreferences() {
        return preferences;
    }

    @Override
    void writeFields(ByteArrayOutputStream out) {
        for (Map.Entry<String, PreferenceValue> entry : preferences.entrySet()) {
            // Each entry needs its own buffer because the entry's length must be written before
            // its bytes.
            ByteArrayOutputStream entryOut = new ByteArrayOutputStream();
            writeBytes(entryOut, 1, entry.getKey().getBytes(StandardCharsets.UTF_8));
            writeBytes(entryOut, 2, entry.getValue().toBytes());
            writeBytes(out, 1, entryOut.toByteArray());
        }
    }

    /** An entry without a key has the key "", one without a value an empty value. */
    @Override
    void readField(int tag, Reader in) throws ProtoParseException {
        // Only field 1 sent length-delimited is an entry; every other tag is skipped.
        if (tag != (1 << 3 | 2)) {
            in.skip(tag);
            return;
        }
        Reader entry = new Reader(in.bytes());
        String key = "";
        PreferenceValue value = new PreferenceValue();
        // Entry fields may come in any order, and a repeated key or value field overwrites the one
        // read before it.
        while (entry.position < entry.data.length) {
            int entryTag = (int) entry.varint();
            if (entryTag == (1 << 3 | 2)) {
                key = new String(entry.bytes(), StandardCharsets.UTF_8);
            } else if (entryTag == (2 << 3 | 2)) {
                value = (PreferenceValue) new PreferenceValue().readFrom(new Reader(entry.bytes()));
            } else {
                entry.skip(entryTag);
            }
        }
        // A repeated key replaces the earlier value but keeps the position it first took in the
        // LinkedHashMap.
        preferences.put(key, value);
    }
}
