// Stand-in for the Mobile Ads SDK's initialization status: the app only receives it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
