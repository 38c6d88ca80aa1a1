package com.applovin.adview;

import com.applovin.impl.adview.ap;

class i
  implements Runnable
{
  final AppLovinInterstitialActivity b;
  final ap a;
  
  i(AppLovinInterstitialActivity activity, ap controller)
  {
    this.b = activity;
    this.a = controller;
  }
  
  public void run()
  {
    long delay = this.a.h();
    // Same call as in h, but with false and the delay from h() of the controller.
    AppLovinInterstitialActivity.access$2400(this.b, this.b.N, false, delay);
  }
}
