package com.belrofen.insurance.util;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Puts a banner into a frame once ads are enabled, with the first unit id that SplashActivity
 * stored under "preferences_banner_id".
 */
public class AdBannerHelper {
  private final Activity activity;

  public AdBannerHelper(Activity activity) {
    this.activity = activity;
  }

  /** large asks for the larger banner size. */
  public void loadBanner(ViewGroup frame, boolean large) {
    if (!AppConfig.adsEnabled) {
      return;
    }
    String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("preferences_banner_id", "[]");
    List<String> bannerIds = new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());

    AdView adView = new AdView(activity);
    adView.setAdSize(large ? AdSize.LARGE_BANNER : AdSize.BANNER);
    adView.setAdUnitId(bannerIds.isEmpty() ? "" : bannerIds.get(0));

    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    // the same content-rating extra as DetailsActivity's interstitial request
    if (AppConfig.maxAdContentRating.length() > 0) {
      Bundle extras = new Bundle();
      extras.putString("max_ad_content_rating", AppConfig.maxAdContentRating);
      adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    }

    frame.removeAllViews();
    frame.addView(adView);
    adView.loadAd(adRequestBuilder.build());
  }
}
