// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk;

public final class PHConfigs {
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
