// Stand-in for AppLovin's interstitial factory: an ad service, not rebuilt here. It keeps the last
// dialog it made, so that only a test's own call can reach the listeners a screen registered.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    private static AppLovinInterstitialAdDialog lastCreated;

    private AppLovinInterstitialAd() {
    }

    /**
     * The sdk and context are ignored, unlike AppLovin's create, which binds the dialog to them.
     */
    public static synchronized AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        lastCreated = new AppLovinInterstitialAdDialog();
        return lastCreated;
    }

    /** For tests: the dialog that create made last, or null. */
    public static synchronized AppLovinInterstitialAdDialog getLastCreated() {
        return lastCreated;
    }
}
