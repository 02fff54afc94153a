package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK (an ad service is not rebuilt): no network. A banner with a unit id
 * shows a plain "Ad" box of its size; one without fails to load and stays hidden.
 */
public class AdView extends TextView {
  private String adUnitId = "";
  private AdSize adSize = AdSize.BANNER;

  public AdView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
    setVisibility(GONE);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void loadAd(AdRequest request) {
    if (adUnitId.length() > 0) {
      setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
      setText("Ad");
      setVisibility(VISIBLE);
    }
  }
}
