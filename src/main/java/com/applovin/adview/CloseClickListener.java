package com.applovin.adview;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final AppLovinInterstitialActivity a;
  
  CloseClickListener(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  /**
   * Any click on the attached view dismisses the activity.
   */
  public void onClick(View view)
  {
    this.a.dismiss();
  }
}
