package com.applovin.adview;

import android.view.View;
import android.view.animation.AlphaAnimation;

class ShowCloseButtonRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity activity;
  
  ShowCloseButtonRunnable(AppLovinInterstitialActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    try
    {
      // Once shown, later runs only make the close button visible again, without the extra button or
      // the fade.
      if (this.activity.closeButtonShown)
      {
        this.activity.closeButton.setVisibility(View.VISIBLE);
        return;
      }
      // Set before the fade, so only the first run animates.
      this.activity.closeButtonShown = true;
      if ((this.activity.hasExtraCloseButton()) && (this.activity.extraCloseButton != null))
      {
        this.activity.extraCloseButton.setVisibility(View.VISIBLE);
        this.activity.extraCloseButton.bringToFront();
      }
      this.activity.closeButton.setVisibility(View.VISIBLE);
      this.activity.closeButton.bringToFront();
      // fade the view in the first time it is shown
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      // Fade duration in milliseconds.
      animation.setDuration(this.activity.timings.getFadeInMillis());
      animation.setRepeatCount(0);
      this.activity.closeButton.startAnimation(animation);
    }
    catch (Throwable e)
    {
      // Any failure here closes the activity instead of escaping the runnable.
      this.activity.closeOnError();
    }
  }
}
