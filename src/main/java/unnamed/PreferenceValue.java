/*
 * Holds one preference value as a tagged union and converts it to and from the protobuf wire
 * format. The static setters go through set, which records the field number and the boxed value
 * together. The getters cast value without checking valueCase: calling the wrong getter throws
 * ClassCastException, and an unboxing getter on an unset value throws NullPointerException.
 * writeFields emits only the set case, while readField replaces the case for each known tag it
 * reads, so the last value field read wins.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One preference value: a oneof of boolean = 1, float = 2, integer = 3, long = 4, string = 5,
 * string_set = 6, double = 7, bytes = 8. valueCase is the field number that is set (0 when none).
 */
public class PreferenceValue extends ProtoMessage {
    public int valueCase;
    public Object value;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceValue());
    }

    /**
     * Sets both fields in one place so that the case number and the stored type stay in step.
     */
    static void set(PreferenceValue message, int valueCase, Object value) {
        message.valueCase = valueCase;
        message.value = value;
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        set(message, 1, value);
    }

    public static void setFloat(PreferenceValue message, float value) {
        set(message, 2, value);
    }

    public static void setInteger(PreferenceValue message, int value) {
        set(message, 3, value);
    }

    public static void setLong(PreferenceValue message, long value) {
        set(message, 4, value);
    }

    public static void setString(PreferenceValue message, String value) {
        set(message, 5, value);
    }

    public static void setStringSet(PreferenceValue message, StringSetProto value) {
        set(message, 6, value);
    }

    public static void setDouble(PreferenceValue message, double value) {
        set(message, 7, value);
    }

    public static void setBytes(PreferenceValue message, ProtoBytes value) {
        set(message, 8, value);
    }

    public int getValueCase() {
        return valueCase;
    }

    public boolean getBoolean() {
        return (Boolean) value;
    }

    public float getFloat() {
        return (Float) value;
    }

    public int getInteger() {
        return (Integer) value;
    }

    public long getLong() {
        return (Long) value;
    }

    public String getString() {
        return (String) value;
    }

    public StringSetProto getStringSet() {
        return (StringSetProto) value;
    }

    public double getDouble() {
        return (Double) value;
    }

    public ProtoBytes getBytes() {
        return (ProtoBytes) value;
    }

    @Override
    void writeFields(ByteArrayOutputStream out) {
        // No case matches 0, so an unset value encodes as zero bytes.
        switch (valueCase) {
            case 1:
                writeTag(out, 1, 0);
                // A boolean becomes varint 1 or 0 under wire type 0.
                writeVarint(out, (Boolean) value ? 1 : 0);
                break;
            case 2:
                writeTag(out, 2, 5);
                // The float's raw IEEE 754 bits go out as 4 little-endian bytes under wire type 5;
                // for example, 1.0f has bits 0x3F800000 and is written 00 00 80 3F.
                writeFixed(out, Float.floatToIntBits((Float) value), 4);
                break;
            case 3:
                writeTag(out, 3, 0);
                // The int widens to writeVarint's long parameter, so a negative int is
                // sign-extended: -1 takes 10 bytes, and readField's int cast turns it back into
                // -1.
                writeVarint(out, (Integer) value);
                break;
            case 4:
                writeTag(out, 4, 0);
                writeVarint(out, (Long) value);
                break;
            case 5:
                // The string goes out as length-prefixed UTF-8 bytes under wire type 2.
                writeBytes(out, 5, ((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case 6:
                // The nested set message is encoded first and then embedded as one
                // length-delimited field.
                writeBytes(out, 6, ((StringSetProto) value).toBytes());
                break;
            case 7:
                writeTag(out, 7, 1);
                // The double's raw bits go out as 8 little-endian bytes under wire type 1.
                writeFixed(out, Double.doubleToLongBits((Double) value), 8);
                break;
            case 8:
                writeBytes(out, 8, ((ProtoBytes) value).bytes);
                break;
        }
    }

    @Override
    void readField(int tag, Reader in) throws ProtoParseException {
        // Each tag combines the field number and the wire type. A known field number arriving with
        // a different wire type therefore falls to default and is skipped rather than misread.
        switch (tag) {
            // Field 1 with wire type 0; any non-zero varint reads as true.
            case 1 << 3:
                set(this, 1, in.varint() != 0);
                break;
            case 2 << 3 | 5:
                set(this, 2, Float.intBitsToFloat((int) in.fixed(4)));
                break;
            case 3 << 3:
                set(this, 3, (int) in.varint());
                break;
            case 4 << 3:
                set(this, 4, in.varint());
                break;
            case 5 << 3 | 2:
                set(this, 5, new String(in.bytes(), StandardCharsets.UTF_8));
                break;
            case 6 << 3 | 2:
                set(this, 6, new StringSetProto().readFrom(new Reader(in.bytes())));
                break;
            case 7 << 3 | 1:
                set(this, 7, Double.longBitsToDouble(in.fixed(8)));
                break;
            case 8 << 3 | 2:
                set(this, 8, new ProtoBytes(in.bytes()));
                break;
            default:
                // An unknown field is consumed and dropped; field number 0 or an unsupported wire
                // type throws instead.
                in.skip(tag);
        }
    }
}
