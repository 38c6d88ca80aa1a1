package com.applovin.adview;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final AppLovinInterstitialActivity activity;
  
  CloseClickListener(AppLovinInterstitialActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Any click on the attached view dismisses the activity.
   */
  public void onClick(View view)
  {
    this.activity.dismiss();
  }
}
