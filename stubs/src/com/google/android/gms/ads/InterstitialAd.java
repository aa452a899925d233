// Stand-in for the Mobile Ads SDK's interstitial ad: the app only names the type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
