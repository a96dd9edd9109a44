package almetix.haze.commons.billing;

/**
 * A type defining type of package
 */
public enum PackageType {

    /**
     * A package is either bought once or billed as a recurring subscription.
     */
    ONE_TIME,
    SUBSCRIPTION
}
