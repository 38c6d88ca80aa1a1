package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AdDisplayListener
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity a;
  
  AdDisplayListener(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void adDisplayed(AppLovinAd ad)
  {
    // The cast assumes every displayed ad is an AppLovinAdImpl; any other type throws.
    this.a.currentAd = (AppLovinAdImpl)ad;
    // The display is reported only once; adHidden always forwards.
    if (!this.a.displayReported) {
      AppLovinInterstitialActivity.reportDisplayed(this.a, ad);
    }
  }
  
  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.reportHidden(this.a, ad);
  }
}
