package com.applovin.adview;

import android.view.animation.AlphaAnimation;

class ShowCloseButtonRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity a;
  
  ShowCloseButtonRunnable(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void run()
  {
    try
    {
      // Once shown, later runs only make the close button visible again, without the extra button or
      // the fade.
      if (this.a.closeButtonShown)
      {
        this.a.closeButton.setVisibility(0);
        return;
      }
      // Set before the fade, so only the first run animates.
      this.a.closeButtonShown = true;
      if ((this.a.hasExtraCloseButton()) && (this.a.extraCloseButton != null))
      {
        this.a.extraCloseButton.setVisibility(0);
        this.a.extraCloseButton.bringToFront();
      }
      this.a.closeButton.setVisibility(0);
      this.a.closeButton.bringToFront();
      // fade the view in the first time it is shown
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      // Fade duration in milliseconds.
      animation.setDuration(this.a.timings.getFadeInMillis());
      animation.setRepeatCount(0);
      this.a.closeButton.startAnimation(animation);
    }
    catch (Throwable e)
    {
      // Any failure here closes the activity instead of escaping the runnable.
      this.a.closeOnError();
    }
  }
}
