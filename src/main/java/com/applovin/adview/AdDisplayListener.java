/*
 * Passes the ad display and hide events on to the interstitial activity it was made with, storing
 * the shown ad on the activity before anything is reported.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AdDisplayListener
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity activity;
  
  AdDisplayListener(AppLovinInterstitialActivity activity)
  {
    this.activity = activity;
  }
  
  public void adDisplayed(AppLovinAd ad)
  {
    // The cast requires every ad displayed here to be an AppLovinAdImpl; any other type throws
    // ClassCastException.
    this.activity.currentAd = (AppLovinAdImpl)ad;
    // The display is reported only once; adHidden always forwards.
    if (!this.activity.displayReported) {
      AppLovinInterstitialActivity.reportDisplayed(this.activity, ad);
    }
  }
  
  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.reportHidden(this.activity, ad);
  }
}
