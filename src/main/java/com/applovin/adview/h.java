package com.applovin.adview;

import com.applovin.impl.adview.ap;

class h
  implements Runnable
{
  final AppLovinInterstitialActivity b;
  final ap a;
  
  h(AppLovinInterstitialActivity activity, ap controller)
  {
    this.b = activity;
    this.a = controller;
  }
  
  public void run()
  {
    long delay = this.a.g();
    // Same call as in i, but with true and the delay from g() of the controller.
    AppLovinInterstitialActivity.access$2400(this.b, this.b.N, true, delay);
  }
}
