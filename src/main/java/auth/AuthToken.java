/*
 * Value holder for a single mutable token string, whose equality, hash code and text form all
 * depend only on that field.
 */
package auth;

import E7.o_2;

import com.google.android.gms.common.internal.z_2;

import java.util.Arrays;

public final class AuthToken {
    public String token;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        AuthToken authToken = (AuthToken) obj;
        return z_2.m(this.token, authToken.token);
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array keeps a null token usable, giving a hash of 31.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        o_2 helper = new o_2(this);
        helper.a(this.token, "token");
        return helper.toString();
    }
}
