// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk;

public final class PHConfigs {
    /** The stand-in checkout contacts no server, so the address is not kept. */
    public static void setBaseUrl(String url) {
    }
}
