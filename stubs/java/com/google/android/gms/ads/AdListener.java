package com.google.android.gms.ads;

/** Stand-in for the ad SDK (an ad service is not rebuilt): a() is called when an ad is closed. */
public abstract class AdListener {
  public void a() {
  }

  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
