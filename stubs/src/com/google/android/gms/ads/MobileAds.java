// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members the
// app calls. Initialization completes at once; the rewarded ad is RewardedVideoAd's stand-in.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RequestConfiguration sRequestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before initialize returns; the SDK calls back later, once ready.
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sRequestConfiguration = configuration;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
