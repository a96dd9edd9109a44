// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk;

public final class PHConstants {
    public static final String INTENT_EXTRA_RESULT = "INTENT_EXTRA_RESULT";
}
