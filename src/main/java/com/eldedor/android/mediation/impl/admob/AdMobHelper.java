/*
 * Requests AdMob consent information once per process and sets personalization extras on AdMob ad
 * requests. requestConsent takes a publisher id from between two markers in the unit id and passes
 * it to ConsentInformation. When the markers are missing, out of order or enclose nothing, it
 * records the unit id through the data collector instead. A successful update stores the
 * EEA-or-unknown location result in ConsentStore for admob, and a failed one clears the static
 * flag so a later call retries. applyPersonalization turns the mediation's
 * allowPersonalizedMaterial setting into an AdMobAdapter extras bundle and a matching ConsentStore
 * value.
 */
package com.eldedor.android.mediation.impl.admob;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.eldedor.android.mediation.impl.ConsentStore;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.Platform;

import java.util.HashMap;

import daltedex.eldedor.android.mediation.impl.ImplStrings;

public class AdMobHelper {

    /**
     * Set before the asynchronous request, so further calls are skipped while the update is in
     * flight; only the failure callback clears it.
     */
    static boolean consentRequested = false;

    public static void requestConsent(String unitId) {
        // Below API 19 it returns without requesting and without setting the flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } 
        if (consentRequested) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        int start = unitId.indexOf(ImplStrings.decode(""));
        int end = unitId.indexOf(ImplStrings.decode(""));
        // Both markers must be found; if either is absent, the else branch records the unit id.
        if (start >= 0 && end >= 0) {
            // A start index at or after the end index gives no usable range, so the unit id is
            // recorded instead.
            if (start >= end) {
                reportData(unitId);
                return;
            }
            // the publisher id is the part of the unit id between the two markers
            String publisherId = unitId.substring(start, end);if (TextUtils.isEmpty(publisherId)) {
                reportData(unitId);
                return;
            }
            // The flag is set only once a non-empty id exists, so a malformed unit id is recorded
            // again on every call.
            consentRequested = true;
            String[] publisherIds = {publisherId};
            ConsentInformation consentInformation = ConsentInformation.getInstance(MediationInitializer.hostContext);
            consentInformation.requestConsentInfoUpdate(
                    publisherIds, new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // The consent status argument is not used; the value stored is the
                            // EEA-or-unknown location flag read again from the singleton.
                            ConsentStore.update(
                                    Platform.admob,
                                    ConsentInformation.getInstance(MediationInitializer.hostContext).isRequestLocationInEeaOrUnknown());
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            // Clearing the flag lets the next requestConsent call send the request
                            // again.
                            consentRequested = false;
                        }
                    }
            );
        } else {
            reportData(unitId);
        }
    }

    public static void applyPersonalization(AdRequest.Builder builder){
        // The setting is read up to twice. Only 0 and 1 change anything; any other value adds no
        // extras and leaves ConsentStore unchanged.
        if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 0) {
            Bundle extras = new Bundle();
            extras.putString(ImplStrings.decode(""), ImplStrings.decode(""));
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            // Setting 0 records false for admob in ConsentStore, and setting 1 below records true.
            ConsentStore.update(Platform.admob, false);
        } else if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 1) {
            Bundle extras = new Bundle();
            extras.putString(ImplStrings.decode(""), ImplStrings.decode(""));
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            ConsentStore.update(Platform.admob, true);
        }
    }

    private static void reportData(String data) {
        // Nothing is recorded while no data collector is set; otherwise a two-entry map holding
        // the data is sent under one fixed key.
        if (MediationInitializer.sDataCollect != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(ImplStrings.decode(""), data);
            map.put(ImplStrings.decode(""), ImplStrings.decode(""));
            MediationInitializer.sDataCollect.recordInternalData(ImplStrings.decode(""), map);
        }
    }
}
