/*
 * Object encoder whose kind chooses its behaviour. Kind 1 writes a Map.Entry as two fields, the
 * entry's key and its value, using two field descriptors from Z4.d_2. Any other kind throws
 * EncodingException naming the object's class. JsonEncoderConfig uses kind 0 as the fallback for
 * types that have no registered encoder.
 */
package json.encoding;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements W4.c_2 {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                W4.d_2 objectEncoderContext = (W4.d_2) context;
                // Both parts go through the context's b method, so nested or null keys and values
                // follow the writer's writeField rules.
                objectEncoderContext.b(Z4.d_2.g, entry.getKey());
                objectEncoderContext.b(Z4.d_2.h, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
