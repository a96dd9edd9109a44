/*
 * Carries a protobuf field tag as a ProtobufTag value that is stored in FieldDescriptor
 * properties, where the encoder reads it. equals, hashCode and toString combine the tag with the
 * fixed DEFAULT int encoding.
 */
package app.protobuf.encoding;

import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

/**
 * Runtime implementation of the {@link ProtobufTag} annotation. It carries the field tag; the int
 * encoding is always {@link Protobuf$IntEncoding#DEFAULT}.
 */
public final class ProtobufTagImpl implements ProtobufTag {

    /**
     * Field number that the encoder puts into each wire header as tag << 3.
     */
    public final int tag;

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class annotationType() {
        return ProtobufTag.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two tags are equal when their tag numbers match, since both sides use the DEFAULT
        // encoding.
        if (o instanceof ProtobufTag) {
            ProtobufTagImpl other = (ProtobufTagImpl) o;
            if (tag == other.tag) {
                Protobuf$IntEncoding encoding = Protobuf$IntEncoding.DEFAULT;
                if (encoding.equals(encoding)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The result depends only on tag, so equal tags hash equally.
        return (0xde0d66 ^ tag) + (Protobuf$IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + Protobuf$IntEncoding.DEFAULT
                + ")";
    }
}
