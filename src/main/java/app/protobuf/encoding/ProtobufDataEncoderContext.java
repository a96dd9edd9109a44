/*
 * Serializes objects into the protobuf binary wire format. Callers go through the add overloads,
 * which skip zero, empty and false values. writeObject then chooses an encoding from the value's
 * runtime type and writes a varint header of (tag << 3) | wireType before the payload. Nested
 * messages go through writeNested, which briefly swaps the shared output field for a counting
 * stream to learn the payload length before writing it for real. The single valueContext is reset
 * and reused for every value-encoder call, and getFieldTag reads each field's tag from its
 * ProtobufTag property.
 */
package app.protobuf.encoding;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import json.encoding.MapEntryEncoder;

/** An {@link ObjectEncoderContext} that writes fields in the protobuf binary wire format. */
public final class ProtobufDataEncoderContext implements ObjectEncoderContext {

    /**
     * Charset for every CharSequence, so the length prefix is the UTF-8 byte count rather than the
     * char count.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Descriptors for a map entry's key (tag 1) and value (tag 2), built in the static block
     * below.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    /**
     * Encoder handed to writeNested for each entry of a Map value.
     */
    public static final MapEntryEncoder DEFAULT_CONFIG;

    /**
     * Both encoder maps are keyed by exact runtime class and looked up with getClass(), so a
     * subclass does not match its parent's entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Used last, for any object that no earlier branch of writeObject handles.
     */
    public final MapEntryEncoder fallbackEncoder;
    /**
     * One instance shared by all value-encoder calls; writeObject resets its fields before each
     * use.
     */
    public final ProtobufValueEncoderContext valueContext = new ProtobufValueEncoderContext(this);

    /**
     * writeNested swaps this for a counting stream while it measures and then restores it, so
     * every write helper must write through this field rather than a cached stream.
     */
    public OutputStream output; // this is the current location

    static {
        // The tag is stored under ProtobufTag.class because getFieldTag and the writers look it up
        // by that key.
        ProtobufTagImpl keyTag = new ProtobufTagImpl(1);
        HashMap keyProperties = new HashMap<>();
        keyProperties.put(ProtobufTag.class, keyTag);
        KEY_DESCRIPTOR = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
        ProtobufTagImpl valueTag = new ProtobufTagImpl(2);
        HashMap valueProperties = new HashMap<>();
        valueProperties.put(ProtobufTag.class, valueTag);
        VALUE_DESCRIPTOR = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
        DEFAULT_CONFIG = new MapEntryEncoder(1);
    }

    public ProtobufDataEncoderContext(
            ByteArrayOutputStream output,
            HashMap objectEncoders,
            HashMap valueEncoders,
            MapEntryEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Returns the field's tag number and throws EncodingException when the descriptor has no
     * ProtobufTag property, so every field that gets written must carry one.
     */
    public static int getFieldTag(FieldDescriptor field) {
        ProtobufTag protobuf = (ProtobufTag) field.properties.get(ProtobufTag.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufTagImpl) protobuf).tag;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value)
            throws IOException {
        // Booleans are written as the varint 1 or 0, and with skipDefault true a false value
        // writes nothing.
        writeInt(field, value ? 1 : 0, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value)
            throws IOException {
        // Writes the field with the skipDefault flag = true
        writeObject(field, value, true);
        return this;
    }

    public final void writeDouble(
            FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        // Both 0.0 and -0.0 compare equal to 0, so either one is skipped.
        if (skipDefault && value == 0) {
            return;
        }

        // For tag 3 the header is (3 << 3) | 1 = 25, followed by the eight IEEE 754 bytes in
        // little-endian order.
        writeVarint32(
                (getFieldTag(field) << 3)
                        | 1); // wire type 1 = fixed64
        output.write(
                ByteBuffer.allocate(8)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putDouble(value)
                        .array());
    }

    public final void writeInt(
            FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }

        // Wire type 0 (varint) adds no bits, so the header is just tag << 3; tag 5 gives 40.
        ProtobufTag protobuf = (ProtobufTag) field.properties.get(ProtobufTag.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }

        writeVarint32(((ProtobufTagImpl) protobuf).tag << 3);
        // writeVarint32 shifts with >>>, which fills with zeros, so a negative int takes five
        // bytes.
        writeVarint32(value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double value)
            throws IOException {
        // Writes the field with the skipDefault flag = true
        writeDouble(field, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        // Unlike the other overloads, this one takes no skipDefault flag, so a zero long is always
        // left out.
        if (value != 0) {
            ProtobufTag protobuf =
                    (ProtobufTag) field.properties.get(ProtobufTag.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufTagImpl) protobuf).tag << 3);
            writeVarint64(value);
        }
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        // Writes the field with the skipDefault flag = true
        writeInt(field, value, true);
        return this;
    }

    // Writes the bytes used to encode the field's name and wire type, followed by the field's
    // value. The ProtobufValueEncoderContext provides additional information about how to encode
    // the value (e.g. whether it should skip writing default values).
    public final void writeObject(
            FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
        // Null writes nothing, whatever skipDefault says.
        if (obj == null) {
            return;
        }

        if (obj instanceof CharSequence) {
            CharSequence cs = (CharSequence) obj;
            if (skipDefault && cs.length() == 0) {
                return;
            }

            writeVarint32(
                    (getFieldTag(field) << 3)
                            | 2); // wire type 2 = length-delimited
            // The string "hé" encodes to 3 UTF-8 bytes, so the output is the header, 0x03, then
            // those bytes.
            byte[] bytes = cs.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            output.write(bytes);
            return;
        }

        // Each element is written as its own field under the same tag, forming a repeated field.
        // skipDefault is false here, so zero or empty elements are still written and the element
        // count is kept.
        if (obj instanceof Collection) {
            for (Object o : (Collection) obj) {
                writeObject(field, o, false);
            }
            return;
        }

        // Each entry becomes a nested message under this field's tag, encoded by DEFAULT_CONFIG;
        // skipDefault false keeps entries whose encoding is empty.
        if (obj instanceof Map) {
            for (Map.Entry entry : ((Map<?, ?>) obj).entrySet()) {
                writeNested(DEFAULT_CONFIG, field, entry, false);
            }
            return;
        }

        // Double and Float are tested before Number because the Number branch would truncate them
        // with longValue().
        if (obj instanceof Double) {
            writeDouble(field, (double) obj, skipDefault);
            return;
        }

        if (obj instanceof Float) {
            float value = ((Float) obj).floatValue();
            if (skipDefault && value == 0) {
                return;
            }

            // For tag 2 the header is (2 << 3) | 5 = 21, followed by four little-endian bytes.
            writeVarint32((getFieldTag(field) << 3) | 5); // wireType = fixed32
            output.write(ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putFloat(value)
                    .array());
            return;
        }

        if (obj instanceof Number) {
            // Integer, Long and other Number types are widened to long, so a negative value here
            // takes ten varint bytes.
            long value = ((Number) obj).longValue();
            if (skipDefault && value == 0) {
                return;
            }

            ProtobufTag protobuf = (ProtobufTag) field.properties.get(ProtobufTag.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufTagImpl) protobuf).tag << 3);
            writeVarint64(value);
            return;
        }

        if (obj instanceof Boolean) {
            boolean b = (boolean) obj;
            writeInt(field, b ? 1 : 0, skipDefault);
            return;
        }

        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (skipDefault && bytes.length == 0) {
                return;
            }

            writeVarint32(
                    (getFieldTag(field) << 3)
                            | 2); // wire type 2 = length-delimited
            writeVarint32(bytes.length);
            output.write(bytes);
            return;
        }

        // Registered encoders are checked before the enum branches, so a registered encoder
        // overrides ordinal encoding for its class.
        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            writeNested(objectEncoder, field, obj, skipDefault);
            return;
        }

        ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            // Resetting hasValue lets the encoder add exactly one value. fieldDescriptor and
            // skipDefault tell it which field to write and whether to drop a default.
            ProtobufValueEncoderContext context = valueContext;
            context.hasValue = false;
            context.fieldDescriptor = field;
            context.skipDefault = skipDefault;
            valueEncoder.encode(obj, context);
            return;
        }

        if (obj instanceof LogEventDropped$Reason) {
            // Written from the value's a field with skipDefault always true, so a zero is left out
            // even inside a collection.
            writeInt(field, ((LogEventDropped$Reason) obj).a, true);
            return;
        }

        if (obj instanceof Enum) {
            // Enums are written by ordinal with skipDefault true, so the first constant (ordinal
            // 0) is never written and the third writes 2.
            writeInt(field, ((Enum<?>) obj).ordinal(), true);
            return;
        }

        // Anything else is written as a nested message by the fallback encoder.
        writeNested(fallbackEncoder, field, obj, skipDefault);
    }

    // Writes the field's tag, the length of the encoded object and then the object itself.
    // The object is encoded twice: first into a counting stream to learn its length, then
    // into the real output.
    public final void writeNested(
            ObjectEncoder objectEncoder, FieldDescriptor field, Object obj, boolean skipDefault)
            throws IOException {
        // A writeNested call made during the counting pass swaps output again and then restores it
        // to this counting stream, so inner headers and lengths are counted too. Each nesting
        // level therefore encodes its contents twice.
        long size;
        try (CountingStream countingStream = new CountingStream()) {
            countingStream.count = 0L;
            OutputStream previousOutput = output;
            output = countingStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restored in finally so that an exception from the encoder does not leave later
                // writes going to the counting stream.
                output = previousOutput;
            }
            size = countingStream.count;
        }
        // An empty message is dropped only when skipDefault is set; a map entry still gets its
        // header and a zero length.
        if (skipDefault && size == 0) {
            return;
        }

        writeVarint32(
                (getFieldTag(field) << 3)
                        | 2); // wire type 2 = length-delimited
        writeVarint64(size);
        // This second pass must produce exactly the bytes counted above, or the length prefix will
        // not match the payload.
        objectEncoder.encode(obj, this);
    }

    // Writes an int as a base-128 varint, least significant group first.
    public final void writeVarint32(int value) throws IOException {
        // While bits above the low seven remain, each byte carries seven bits plus the
        // continuation bit 0x80. For example, 300 writes 0xAC (44 | 0x80), shifts down to 2, then
        // writes 0x02.
        while ((value & ~0x7f) != 0) {
            output.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        output.write(value & 0x7f);
    }

    // Writes a long as a base-128 varint, least significant group first.
    public final void writeVarint64(long value) throws IOException {
        while ((value & ~0x7f) != 0) {
            // Only the low seven bits are masked, so the int cast loses nothing. A negative long
            // runs this loop nine times and ends with a tenth byte.
            output.write((((int) value) & 0x7f) | 0x80);
            value >>>= 7;
        }
        output.write(((int) value) & 0x7f);
    }

}
