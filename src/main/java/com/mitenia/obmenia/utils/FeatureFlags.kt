/*
 * Every field has a default, so the data classes also get a no-argument constructor. A missing set
 * means null, and a missing retry flag means false.
 */
package com.mitenia.obmenia.utils

/** The server's feature flags (read with Gson by LoadFeatureFlagsTask). */
data class FeatureFlags(val android: FeatureFlagSet? = null)

data class FeatureFlagSet(
    val interstitialAdFrequency: Int? = null,
    val showRetryAds: Boolean = false,
)
