/*
 * Value object pairing a user agent string with the list of dates it was used. Equality, hashing
 * and the text form are all derived from both fields.
 */
package app.heartbeat;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final ArrayList usedDates;
    public final String userAgent;

    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        // A null user agent is rejected with NullPointerException, while usedDates is stored as
        // given without a check.
        if (userAgent != null) {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
            return;
        }
        throw new NullPointerException("Null userAgent");
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HeartBeatResult)) {
            return false;
        }
        HeartBeatResult other = (HeartBeatResult) obj;
        return this.userAgent.equals(other.userAgent) && this.usedDates.equals(other.usedDates);
    }

    public int hashCode() {
        return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
    }

    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
