// Stand-in for AppLovin's interstitial dialog: an ad service, not rebuilt here. It shows nothing,
// so no video begins or ends; it keeps the listeners it is given.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener adDisplayListener;
    private AppLovinAdClickListener adClickListener;
    private AppLovinAdVideoPlaybackListener adVideoPlaybackListener;

    AppLovinInterstitialAdDialog() {
    }

    /**
     * The listener is kept but never called, unlike AppLovin's, which calls adDisplayed and
     * adHidden.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.adDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.adClickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        this.adVideoPlaybackListener = listener;
    }

    /** For tests: the video listener the screen registered, or null. */
    public AppLovinAdVideoPlaybackListener getAdVideoPlaybackListener() {
        return adVideoPlaybackListener;
    }

    /** No ad service here: nothing is shown and no listener is called. */
    public void showAndRender(AppLovinAd ad) {
    }
}
