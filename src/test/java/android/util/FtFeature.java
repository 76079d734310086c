/*
 * Answers a feature query from static flags that tests set; each overload reports true only for
 * its one matching feature and flag.
 */
package android.util;

/**
 * The vendor's feature query, which the app reaches only by reflection and the SDK lacks; tests
 * set its answers. Unset, it answers as a plain screen.
 */
public class FtFeature {
    public static boolean irregularScreen;
    public static boolean curvedScreen;

    public static boolean isFeatureSupport(int feature) {
        return feature == 0x20 && irregularScreen;
    }

    /**
     * Package-private, unlike the int overload; only this exact feature string, with curvedScreen
     * set, answers true.
     */
    static boolean isFeatureSupport(String feature) {
        return "vivo.hardware.curvedscreen".equals(feature) && curvedScreen;
    }
}
