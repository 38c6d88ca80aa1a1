/*
 * Counterpart of the first-delay runnable: it schedules the activity's countdown view after the
 * second delay from the timings, with false as the flag.
 */
package com.applovin.adview;

import com.applovin.impl.adview.InterstitialTimings;

class SecondDelayRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity activity;
  final InterstitialTimings timings;
  
  SecondDelayRunnable(AppLovinInterstitialActivity activity, InterstitialTimings timings)
  {
    this.activity = activity;
    this.timings = timings;
  }
  
  public void run()
  {
    // Read at run time, so the timings in effect then are used.
    long delay = this.timings.getSecondDelayMillis();
    AppLovinInterstitialActivity.scheduleView(this.activity, this.activity.countdownView, false, delay);
  }
}
