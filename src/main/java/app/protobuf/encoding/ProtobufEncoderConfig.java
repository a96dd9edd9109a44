package app.protobuf.encoding;

import config.EncoderConfig;
import json.encoding.MapEntryEncoder;

/** Base encoder configuration for the protobuf format; holds the default fallback encoder. */
public abstract class ProtobufEncoderConfig
        implements EncoderConfig {
    /**
     * A single shared instance, created once when the class loads.
     */
    public static final MapEntryEncoder DEFAULT_ENCODER =
            new MapEntryEncoder(2);
}
