/*
 * Pairs a feature enum constant with a description string. The nested FT enum supplies the BASIC
 * constant that FeatureRank uses for its defaultFeature.
 */
package premium;

public final class FeatureEntry {
    public enum FT {
        BASIC
    }

    public final String description;
    public final Enum feature;

    public FeatureEntry(Enum feature, String description) {
        this.description = description;
        this.feature = feature;
    }

    public final String reverseDescription() {
        StringBuilder sb = new StringBuilder();
        String str = this.description;
        // Appends characters from last to first, so "abc" becomes "cba" and an empty description
        // gives an empty string.
        for (int length = str.length() - 1; length >= 0; length--) {
            sb.append(str.charAt(length));
        }
        return sb.toString();
    }
}
