/*
 * Value object compared and hashed by uid alone. Two instances with the same uid, or both with a
 * null uid, are equal, and EMPTY is the null-uid instance.
 */
package app.appcheck;

import com.google.protobuf.V_2;

/** Identifies a signed-in user by uid, or no user when the uid is null. */
public final class AuthUserToken {

  public static final AuthUserToken EMPTY = new AuthUserToken(null);
  public final String uid;

  public AuthUserToken(String uid) {
    this.uid = uid;
  }

  @Override
  public String toString() {
    return V_2.j(new StringBuilder("User(uid:"), uid, ")");
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AuthUserToken token1 = (AuthUserToken) obj;
    return uid != null ? uid.equals(token1.uid) : token1.uid == null;
  }

  @Override
  public int hashCode() {
    // A null uid hashes to 0, consistent with equals treating two null uids as equal.
    return uid != null ? uid.hashCode() : 0;
  }
}
