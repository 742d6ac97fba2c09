/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls; no ad is served. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
