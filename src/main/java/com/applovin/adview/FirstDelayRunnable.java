package com.applovin.adview;

import com.applovin.impl.adview.InterstitialTimings;

class FirstDelayRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity b;
  final InterstitialTimings a;
  
  FirstDelayRunnable(AppLovinInterstitialActivity activity, InterstitialTimings controller)
  {
    this.b = activity;
    this.a = controller;
  }
  
  public void run()
  {
    long delay = this.a.getFirstDelayMillis();
    // Same call as in SecondDelayRunnable, but with true and the first delay.
    AppLovinInterstitialActivity.scheduleView(this.b, this.b.countdownView, true, delay);
  }
}
