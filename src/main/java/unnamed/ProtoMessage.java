/*
 * Base for the hand-written messages: subclasses supply writeFields and readField, and this class
 * drives them. Encoding writes every field into a fresh buffer in toBytes, which computeSize and
 * writeTo both call, so each of them encodes the message again. Decoding runs readFrom over a
 * Reader, which reads one tag at a time and hands it to readField until the bytes run out. The
 * static write helpers and Reader hold the wire-format rules that both sides share.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A message in the protobuf wire format: each field is a varint tag (field number << 3 | wire
 * type) and its value, a varint (0), 8 bytes (1), a varint length and that many bytes (2), or 4
 * bytes (5), little-endian.
 */
public abstract class ProtoMessage {
    /** Writes every field that is set, each after its tag. */
    abstract void writeFields(ByteArrayOutputStream out);

    /** Reads the value of one field whose tag has just been read; a field it does not know is skipped. */
    abstract void readField(int tag, Reader in) throws ProtoParseException;

    byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeFields(out);
        return out.toByteArray();
    }

    /** The encoded size in bytes (the argument is not used). */
    public int computeSize(Object unused) {
        // Measuring means a full encode, which costs as much as writing.
        return toBytes().length;
    }

    public void writeTo(ProtoOutput output) throws IOException {
        output.write(toBytes());
    }

    /** Reads fields up to the end of the reader's bytes into this message and returns it. */
    ProtoMessage readFrom(Reader in) throws ProtoParseException {
        // The loop stops only at the exact end; a field that runs past the end throws from Reader.
        while (in.position < in.data.length) {
            readField((int) in.varint(), in);
        }
        return this;
    }

    static void writeTag(ByteArrayOutputStream out, int field, int wireType) {
        writeVarint(out, field << 3 | wireType);
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        // Each byte carries seven bits, low bits first, with the top bit set when more follow; for
        // example, 300 becomes 0xAC 0x02. The unsigned shift lets a negative value finish after 10
        // bytes.
        while ((value & ~0x7fL) != 0) {
            out.write((int) value & 0x7f | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    static void writeFixed(ByteArrayOutputStream out, long value, int count) {
        for (int i = 0; i < count; i++) {
            // ByteArrayOutputStream.write keeps only the low 8 bits, so each step emits the next
            // byte in little-endian order.
            out.write((int) (value >>> 8 * i));
        }
    }

    static void writeBytes(ByteArrayOutputStream out, int field, byte[] bytes) {
        writeTag(out, field, 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Reads the wire format from data; a cut-off or malformed field is a ProtoParseException. */
    static class Reader {
        byte[] data;
        int position;

        Reader(byte[] data) {
            this.data = data;
        }

        long varint() throws ProtoParseException {
            long value = 0;
            // Shifts 0, 7, …, 63 allow at most 10 bytes; an eleventh continuation byte is
            // malformed.
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = take(1)[0];
                value |= (long) (b & 0x7f) << shift;
                // A byte with its top bit clear is non-negative as a signed byte, and it ends the
                // varint.
                if (b >= 0) {
                    return value;
                }
            }
            throw new ProtoParseException("Malformed varint.");
        }

        long fixed(int count) throws ProtoParseException {
            byte[] bytes = take(count);
            long value = 0;
            for (int i = 0; i < count; i++) {
                // Masking with 0xffL stops negative bytes from sign-extending over the higher
                // bytes.
                value |= (bytes[i] & 0xffL) << 8 * i;
            }
            return value;
        }

        /** A length-delimited value. */
        byte[] bytes() throws ProtoParseException {
            long length = varint();
            // The length is checked against the bytes left while it is still a long, so a huge or
            // negative length cannot wrap into a small int.
            if (length < 0 || length > data.length - position) {
                throw new ProtoParseException("Truncated message.");
            }
            return take((int) length);
        }

        byte[] take(int count) throws ProtoParseException {
            // Every read passes through here, so reading past the end always throws instead of
            // returning a short result.
            if (count > data.length - position) {
                throw new ProtoParseException("Truncated message.");
            }
            position += count;
            // Returns a copy, so callers may keep or change the result.
            return Arrays.copyOfRange(data, position - count, position);
        }

        void skip(int tag) throws ProtoParseException {
            // Field number 0 is not valid in the format and is rejected.
            if (tag >>> 3 == 0) {
                throw new ProtoParseException("Invalid tag " + tag + ".");
            }
            switch (tag & 7) {
                case 0:
                    varint();
                    return;
                case 1:
                    take(8);
                    return;
                case 2:
                    bytes();
                    return;
                case 5:
                    take(4);
                    return;
                // Wire types 3, 4, 6 and 7 are not handled and throw.
                default:
                    throw new ProtoParseException("Invalid wire type " + (tag & 7) + ".");
            }
        }
    }
}
