// Stand-in for Google Mobile Ads' ServerSideVerificationOptions (play-services-ads is not on Maven Central).
package com.google.android.gms.ads.rewarded;

/**
 * Only a user id; Google's class also holds custom data.
 */
public final class ServerSideVerificationOptions {
    private final String userId;

    private ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    public String getUserId() { return userId; }

    public static final class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}
