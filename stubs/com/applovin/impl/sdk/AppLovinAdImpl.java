// Stand-in for the AppLovin SDK's AppLovinAdImpl: the SDK's own kind of ad.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}
