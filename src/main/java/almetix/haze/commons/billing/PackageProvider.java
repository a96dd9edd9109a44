package almetix.haze.commons.billing;

/**
 * An enum to identify the billing manager provider
 */

public enum PackageProvider {
    /**
     * Each constant names the billing manager that supplies a package; a new provider needs its
     * own constant here.
     */
    PAY_HERE,
    GOOGLE_PLAY
}
