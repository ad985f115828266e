// Stand-in for the Google consent library's ConsentStatus (com.google.ads.consent is not on Maven Central).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
