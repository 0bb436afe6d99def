// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only what
// the quiz calls, so that its screens run. No ad is fetched or drawn.
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's getType.
 */
public interface RewardItem {
    int getAmount();
}
