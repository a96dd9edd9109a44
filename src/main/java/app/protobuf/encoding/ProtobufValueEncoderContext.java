/*
 * Lets a ValueEncoder write exactly one String or boolean for the field that
 * ProtobufDataEncoderContext set before calling it. Each write goes back through that context
 * using the stored skipDefault flag.
 */
package app.protobuf.encoding;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

import encoders.FieldDescriptor;
import encoders.ValueEncoderContext;

/**
 * A {@link ValueEncoderContext} that encodes a single value in the protobuf binary wire format
 * through its {@link ProtobufDataEncoderContext}.
 */
public final class ProtobufValueEncoderContext implements ValueEncoderContext {

    public final ProtobufDataEncoderContext protoContext;

    /**
     * Set by writeObject before each value-encoder call, together with hasValue and skipDefault.
     */
    public FieldDescriptor fieldDescriptor;
    public boolean hasValue = false;
    public boolean skipDefault = false;

    public ProtobufValueEncoderContext(ProtobufDataEncoderContext protoContext) {
        this.protoContext = protoContext;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        // A second add after the same reset throws EncodingException, so each value produces at
        // most one field.
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        protoContext.writeObject(fieldDescriptor, value, skipDefault);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
        protoContext.writeInt(fieldDescriptor, value ? 1 : 0, skipDefault);
        return this;
    }
}
