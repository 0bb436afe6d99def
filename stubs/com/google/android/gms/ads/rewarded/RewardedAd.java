// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only what
// the quiz calls, so that its screens run. No ad is fetched or drawn.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** Loads asynchronously: the load completes in a later turn of the main thread. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        // Always loads, so onRewardedAdFailedToLoad never runs, unlike the SDK, where a load can
        // fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The user watches the whole ad and earns a reward of 1. */
    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }
        });
    }
}
