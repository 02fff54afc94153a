package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK (an ad service is not rebuilt): no network. An ad with a unit id loads,
 * one without fails to load; showing a loaded ad closes it at once.
 */
public class InterstitialAd {
  private String adUnitId = "";
  private AdListener listener = new AdListener() {
  };
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    loaded = adUnitId.length() > 0;
    if (loaded) {
      listener.onAdLoaded();
    } else {
      listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
  }

  /** Whether an ad is loaded and not yet shown. */
  public boolean b() {
    return loaded;
  }

  public void show() {
    if (loaded) {
      loaded = false;
      listener.a();
    }
  }
}
