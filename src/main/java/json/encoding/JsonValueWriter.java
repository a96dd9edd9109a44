/*
 * Streams values as JSON through Android's JsonWriter, acting both as a field context (named
 * values) and as a bare-value context. writeValue dispatches on runtime type in a fixed order:
 * null, numbers, arrays, collections, maps, registered object encoders, value encoders, enums and
 * finally the fallback encoder. Object encoders call back into the field methods, and b and map
 * entries go through writeField, which recurses into writeValue. Nested structures are therefore
 * written depth first onto the one JsonWriter. The encoder maps are the references passed in, so
 * later changes to them are seen.
 */
package json.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements W4.d_2, W4.f_2 {
    public final boolean active = true;
    /**
     * When true, writeField leaves out both the name and the value of a null field instead of
     * writing a JSON null.
     */
    public final boolean ignoreNulls;
    public final HashMap objectEncoders;
    public final MapEntryEncoder fallbackEncoder;
    public final HashMap primitiveEncoders;
    public final JsonWriter writer;

    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap primitiveEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.primitiveEncoders = primitiveEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * Guard called before most writes; it throws IllegalStateException whenever active is false.
     */
    public final void ensureActive() {
        if (this.active) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    /**
     * Collections and maps are handled before the registry lookup, so an encoder registered for a
     * concrete List or Map class is never consulted.
     */
    public final JsonValueWriter writeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            this.writer.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                ensureActive();
                // A byte array becomes one Base64 string rather than a JSON array. Flag 2 is
                // Base64.NO_WRAP, which leaves out line breaks, so bytes 1, 2, 3 are written as
                // "AQID".
                this.writer.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            this.writer.beginArray();
            // Primitive arrays use JsonWriter's overloads directly; an empty array of any kind
            // produces [].
            if (obj instanceof int[]) {
                for (int item : (int[]) obj) {
                    this.writer.value(item);
                }
            } else {
                int index = 0;
                if (obj instanceof long[]) {
                    for (long item : (long[]) obj) {
                        ensureActive();
                        this.writer.value(item);
                    }
                } else if (obj instanceof double[]) {
                    for (double d : (double[]) obj) {
                        this.writer.value(d);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean item : (boolean[]) obj) {
                        this.writer.value(item);
                    }
                } else if (obj instanceof Number[]) {
                    int length = ((Number[]) obj).length;
                    while (index < length) {
                        writeValue(((Number[]) obj)[index]);
                        index++;
                    }
                } else {
                    int length2 = ((Object[]) obj).length;
                    while (index < length2) {
                        writeValue(((Object[]) obj)[index]);
                        index++;
                    }
                }
            }
            this.writer.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            this.writer.beginArray();
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                writeValue(it.next());
            }
            this.writer.endArray();
            return this;
        }
        if (obj instanceof Map) {
            this.writer.beginObject();
            // Each key is cast to String. A key of any other type raises ClassCastException, which
            // is rethrown as EncodingException naming the key and its class.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    writeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            this.writer.endObject();
            return this;
        }
        // The lookup uses the exact runtime class, so a subclass of a registered class finds no
        // encoder here.
        W4.c_2 objectEncoder = (W4.c_2) this.objectEncoders.get(obj.getClass());
        if (objectEncoder == null) {
            W4.e_2 valueEncoder = (W4.e_2) this.primitiveEncoders.get(obj.getClass());
            // Value encoders write directly with no surrounding braces; a String, for example,
            // goes through c and appears as a plain JSON string.
            if (valueEncoder != null) {
                valueEncoder.a(obj, this);
                return this;
            }
            if (obj instanceof Enum) {
                // Enums that implement IntEnum are written as their number; other enums are
                // written as their constant name, so a constant DONE becomes "DONE".
                if (obj instanceof IntEnum) {
                    int number = ((IntEnum) obj).getNumber();
                    ensureActive();
                    this.writer.value(number);
                    return this;
                } else {
                    String name = ((Enum) obj).name();
                    ensureActive();
                    this.writer.value(name);
                    return this;
                }
            }
            this.writer.beginObject();
            // the fallback encoder is expected to throw for unsupported types
            this.fallbackEncoder.a(obj, this);
            throw null;
        }
        // Registered object encoders are wrapped in braces and write their fields back through
        // this writer's field methods.
        this.writer.beginObject();
        objectEncoder.a(obj, this);
        this.writer.endObject();
        return this;
    }

    @Override
    public final W4.d_2 a(W4.b_2 fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.a;
        ensureActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final W4.d_2 e(W4.b_2 fieldDescriptor, double d) throws IOException {
        String name = fieldDescriptor.a;
        ensureActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(d);
        return this;
    }

    @Override
    public final W4.d_2 g(W4.b_2 fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.a;
        ensureActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final W4.d_2 f(W4.b_2 fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.a;
        ensureActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final W4.d_2 b(W4.b_2 fieldDescriptor, Object obj) throws IOException {
        writeField(obj, fieldDescriptor.a);
        return this;
    }

    @Override
    public final W4.f_2 c(String str) throws IOException {
        ensureActive();
        this.writer.value(str);
        return this;
    }

    @Override
    public final W4.f_2 d(boolean value) throws IOException {
        ensureActive();
        this.writer.value(value);
        return this;
    }

    /**
     * With ignoreNulls set, a null value writes nothing at all. Otherwise the name is written,
     * followed by either a JSON null or the recursively written value. For a field "x" = null, the
     * result is "x":null when the flag is false, and nothing when it is true.
     */
    public final JsonValueWriter writeField(Object obj, String str) throws IOException {
        if (this.ignoreNulls) {
            if (obj == null) {
                return this;
            }
            ensureActive();
            this.writer.name(str);
            writeValue(obj);
            return this;
        }
        ensureActive();
        this.writer.name(str);
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        writeValue(obj);
        return this;
    }
}
