package com.applovin.adview;

import com.applovin.impl.adview.InterstitialTimings;

class SecondDelayRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity b;
  final InterstitialTimings a;
  
  SecondDelayRunnable(AppLovinInterstitialActivity activity, InterstitialTimings controller)
  {
    this.b = activity;
    this.a = controller;
  }
  
  public void run()
  {
    long delay = this.a.getSecondDelayMillis();
    // Same call as in FirstDelayRunnable, but with false and the second delay.
    AppLovinInterstitialActivity.scheduleView(this.b, this.b.countdownView, false, delay);
  }
}
