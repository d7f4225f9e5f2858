// Stand-in for an AppLovin ad: an ad service, not rebuilt here; this stand-in never makes one.
package com.applovin.sdk;

public interface AppLovinAd {
}
