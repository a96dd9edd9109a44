/*
 * Holds the encoder registries that JsonValueWriter consults. Object encoders are written inside a
 * JSON object, and value encoders write a bare value. The constructor registers value encoders for
 * String, Boolean and Date, and a(cls, encoder) adds object encoders. A class lives in at most one
 * of the two maps: each registration removes the class from the other map, so the latest
 * registration for a class wins.
 */
package json.encoding;

import java.util.Date;
import java.util.HashMap;

public final class JsonEncoderConfig implements X4.a_2 {
    public static final MapEntryEncoder FALLBACK_ENCODER = new MapEntryEncoder(0);
    public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder BOOLEAN_ENCODER = new PrimitiveEncoder(1);
    public static final DateEncoder DATE_ENCODER = new DateEncoder();
    public final HashMap objectEncoders = new HashMap();
    public final HashMap primitiveEncoders = new HashMap();
    public final MapEntryEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public JsonEncoderConfig() {
        MapEntryEncoder mapEntryEncoder = FALLBACK_ENCODER;
        this.fallbackEncoder = mapEntryEncoder;
        this.ignoreNullValues = false;
        primitiveEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        primitiveEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        primitiveEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    /**
     * Returns this so registrations can be chained. Registering String.class here would move
     * strings off the value encoder, so they would then be written wrapped in braces by the given
     * encoder.
     */
    public final X4.a_2 a(Class cls, W4.c_2 objectEncoder) {
        objectEncoders.put(cls, objectEncoder);
        primitiveEncoders.remove(cls);
        return this;
    }
}
