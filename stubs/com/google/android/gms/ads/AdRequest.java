package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * STAND-IN for the AdMob SDK's ad request (not served; ad services get a plain stand-in). It holds
 * the test device and the network extras; the stand-in loader loads nothing from outside.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Both builder calls drop their arguments in this stub, while AdMob's request builder
         * keeps them.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
