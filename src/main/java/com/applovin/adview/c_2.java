package com.applovin.adview;

import android.view.View;

class c_2
  implements View.OnClickListener
{
  final AppLovinInterstitialActivity a;
  
  c_2(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  /**
   * Any click on the attached view calls G on the activity.
   */
  public void onClick(View view)
  {
    this.a.G();
  }
}
