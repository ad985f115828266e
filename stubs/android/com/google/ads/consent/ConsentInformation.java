// Stand-in for the Google consent library's ConsentInformation (com.google.ads.consent is not on Maven Central).
// There is no consent server here: the status is the one stored in SharedPreferences (set by the consent form), and
// the request counts as coming from the EEA only when the stored flag says so (a debug geography sets it).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFERENCES = "mobileads_consent";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_IN_EEA = "is_request_in_eea_or_unknown";

    private final SharedPreferences preferences;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // Returns a new object on every call, unlike the library's singleton, so a debug geography
        // set on one instance is not seen by another.
        return new ConsentInformation(context);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    /**
     * Ignores publisherIds and contacts no server, unlike the library.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (debugGeography != DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            preferences.edit().putBoolean(KEY_IN_EEA, debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA).apply();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(KEY_IN_EEA, false);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }
}
