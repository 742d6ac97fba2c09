/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls; no ad is served. */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
