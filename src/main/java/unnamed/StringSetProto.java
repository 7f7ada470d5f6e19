/*
 * Encodes a string set as repeated field 1, one length-delimited UTF-8 entry per string, in list
 * order. Neither addStrings nor readField removes duplicates, and both keep order. Other fields
 * are skipped on reading.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A string set value: repeated string strings = 1. */
public class StringSetProto extends ProtoMessage {
    public ProtoList<String> strings = new ProtoList<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSetProto());
    }

    public static void addStrings(StringSetProto message, Iterable<String> values) {
        for (String value : values) {
            message.strings.add(value);
        }
    }

    public ProtoList<String> getStrings() {
        return strings;
    }

    @Override
    void writeFields(ByteArrayOutputStream out) {
        for (String value : strings) {
            writeBytes(out, 1, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    void readField(int tag, Reader in) throws ProtoParseException {
        if (tag == (1 << 3 | 2)) {
            // Each occurrence of field 1 appends one string, so a set is spread over many fields.
            strings.add(new String(in.bytes(), StandardCharsets.UTF_8));
        } else {
            in.skip(tag);
        }
    }
}
