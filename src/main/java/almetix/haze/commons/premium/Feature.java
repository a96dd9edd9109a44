/*
 * Pairs an enum kind with a string value and can return that value with its characters in reverse
 * order.
 */
package almetix.haze.commons.premium;

public class Feature {

    public enum FT {
        BASIC
    }

    public final String value;
    public final Enum<?> kind;

    public Feature(Enum<?> kind, String value) {
        this.value = value;
        this.kind = kind;
    }

    public String reverse(){
        StringBuilder builder = new StringBuilder();
        for(int i = value.length()-1; i>=0; i--)
            builder.append(value.charAt(i));
        return builder.toString();
    }
}
