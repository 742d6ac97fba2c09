/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls; no ad is served. */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code that the ad service gives when it has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
