// Stand-in for the AppLovin SDK's AppLovinAd: an ad that an interstitial displays.
package com.applovin.sdk;

public interface AppLovinAd {
}
