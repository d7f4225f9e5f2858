// Stand-in for AppLovin's ad service: an ad service, not rebuilt here; every load ends in
// failedToReceiveAd, since there is no ad to serve.
package com.applovin.sdk;

public final class AppLovinAdService {

    /** The error code a load ends with: no ad to fill the request. */
    public static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    /**
     * The load fails at once, whereas AppLovin's fetches an ad.
     */
    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
