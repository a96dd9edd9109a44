/*
 * Value encoder that writes a String (kind 0) or a Boolean (any other kind) as a bare JSON value
 * through the value context's c or d method. JsonEncoderConfig registers kind 0 for String and
 * kind 1 for Boolean.
 */
package json.encoding;

import java.io.IOException;

public final class PrimitiveEncoder implements W4.e_2 {
    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                ((W4.f_2) context).c((String) obj);
                return;
            default:
                ((W4.f_2) context).d(((Boolean) obj).booleanValue());
                return;
        }
    }
}
