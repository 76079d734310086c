package daltedex.eldedor.android.mediation.impl;

/** STAND-IN for the mediation SDK's hidden-string decoder: decode returns its argument unchanged. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
