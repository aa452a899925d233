// Stand-in for the Mobile Ads SDK's banner size: an anchored adaptive banner is as wide as asked.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the SDK also derives a banner height.
        return new AdSize(width);
    }
}
