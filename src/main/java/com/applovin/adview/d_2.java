package com.applovin.adview;

import android.view.animation.AlphaAnimation;

class d_2
  implements Runnable
{
  final AppLovinInterstitialActivity a;
  
  d_2(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void run()
  {
    try
    {
      // Once o is set, later runs only make E visible again, without F or the fade.
      if (this.a.o)
      {
        this.a.E.setVisibility(0);
        return;
      }
      // Set before the fade, so only the first run animates.
      this.a.o = true;
      if ((this.a.r()) && (this.a.F != null))
      {
        this.a.F.setVisibility(0);
        this.a.F.bringToFront();
      }
      this.a.E.setVisibility(0);
      this.a.E.bringToFront();
      // fade the view in the first time it is shown
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      // Fade duration comes from f.e(), in milliseconds.
      animation.setDuration(this.a.f.e());
      animation.setRepeatCount(0);
      this.a.E.startAnimation(animation);
    }
    catch (Throwable e)
    {
      // Any failure here calls a() on the activity instead of escaping the runnable.
      this.a.a();
    }
  }
}
