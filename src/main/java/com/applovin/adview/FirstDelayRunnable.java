/*
 * Scheduled to run later; it schedules the activity's countdown view again after the first delay,
 * passing true where the second-delay runnable passes false.
 */
package com.applovin.adview;

import com.applovin.impl.adview.InterstitialTimings;

class FirstDelayRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity activity;
  final InterstitialTimings timings;
  
  FirstDelayRunnable(AppLovinInterstitialActivity activity, InterstitialTimings timings)
  {
    this.activity = activity;
    this.timings = timings;
  }
  
  public void run()
  {
    // The delay is read from the timings when run, not when this is built.
    long delay = this.timings.getFirstDelayMillis();
    AppLovinInterstitialActivity.scheduleView(this.activity, this.activity.countdownView, true, delay);
  }
}
