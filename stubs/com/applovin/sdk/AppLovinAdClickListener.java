// Stand-in for AppLovin's ad click listener: an ad service, not rebuilt here.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
