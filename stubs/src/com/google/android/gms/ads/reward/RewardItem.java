// Stand-in for the Mobile Ads SDK's reward: the app only receives it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
