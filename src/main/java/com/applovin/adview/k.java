package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class k
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity a;
  
  k(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void adDisplayed(AppLovinAd ad)
  {
    // The cast assumes every displayed ad is an AppLovinAdImpl; any other type throws.
    this.a.h = (AppLovinAdImpl)ad;
    // access$2900 runs only while j is unset; adHidden always forwards.
    if (!this.a.j) {
      AppLovinInterstitialActivity.access$2900(this.a, ad);
    }
  }
  
  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.access$2500(this.a, ad);
  }
}
