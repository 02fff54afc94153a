/*
 * Shows the current connection's details: the local IPv4 address, the first stored server's
 * country and ping, and live traffic totals and speeds. Between onResume and onPause the activity
 * is registered with VpnStatus, which calls updateState and updateByteCount; both move to the UI
 * thread before touching views. An interstitial is requested in onCreate, and back presses from
 * the key, the home arrow or the ad listener's a() all go through onBackPressed.
 */
package com.belrofen.insurance.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.List;

import com.vpn.ui.model.Server;
import com.belrofen.insurance.util.AdBannerHelper;
import com.belrofen.insurance.util.AppConfig;
import com.belrofen.insurance.util.CryptoUtils;

public class DetailsActivity extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
  TextView downloadSpeedView, uploadSpeedView, downloadCountView, uploadCountView;
  TextView localIpView, countryView, pingView;
  ArrayList<Server> servers = new ArrayList<>();
  LinearLayout pingLayout, speedLayout, countByteLayout;
  InterstitialAd adManager;
  LottieAnimationView loadingAnimation;

  /**
   * The last entry of AppConfig.interstitialIds is the interstitial unit id. With an empty list the
   * id is an empty string.
   */
  private void loadAds() {
    adManager = new InterstitialAd(this);

    String interstitialId = "";
    if (AppConfig.interstitialIds.size() > 0) {
      interstitialId = AppConfig.interstitialIds.get(AppConfig.interstitialIds.size() - 1);
    }

    adManager.setAdUnitId(interstitialId);
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    // The rating extra is attached only while AppConfig.maxAdContentRating is non-empty.
    // SplashActivity clears it once ads are enabled.
    if (AppConfig.maxAdContentRating.length() > 0) {
      Bundle extras = new Bundle();
      extras.putString("max_ad_content_rating", AppConfig.maxAdContentRating);
      adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    }

    AdRequest adRequest = adRequestBuilder.build();
    // The listener's a() leads back into onBackPressed; load failures are ignored.
    adManager.setAdListener(new AdListener() {
      @Override
      public void a() {
        onBackPressed();
      }

      @Override
      public void onAdFailedToLoad(int i) {
        // nothing
      }
    });
    adManager.loadAd(adRequest);
  }

  @Override
  public void updateByteCount(long downloadCount, long uploadCount, long downloadSpeed, long uploadSpeed) {
    // VpnStatus may call from a non-UI thread; runOnUiThread runs the block at once when already
    // on the UI thread and posts it there otherwise.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String downloadStatus = new String(Character.toChars(0x01F4E5)) + " " + OpenVPNService.humanReadableByteCount(downloadCount, false, getResources());
        String uploadStatus = new String(Character.toChars(0x01F4E4)) + " " + OpenVPNService.humanReadableByteCount(uploadCount, false, getResources());

        // Totals are formatted with false and speeds with true, and speeds are halved first: a
        // reported downloadSpeed of 2048 is passed on as 1024.
        String downloadSpeedStatus = String.format("%s: %s", "\u2193", OpenVPNService.humanReadableByteCount(downloadSpeed / 2L, true, getResources()));
        String uploadSpeedStatus = String.format("%s: %s", "\u2191", OpenVPNService.humanReadableByteCount(uploadSpeed / 2L, true, getResources()));

        downloadSpeedView.setText(downloadSpeedStatus);
        uploadSpeedView.setText(uploadSpeedStatus);
        downloadCountView.setText(downloadStatus);
        uploadCountView.setText(uploadStatus);
      }
    });
  }

  @Override
  public void setConnectedVPN(String s) {

  }

  @Override
  public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the exact state "CONNECTED" starts the animation and shows the speed and byte-count
        // rows; the visibility checks skip redundant updates.
        if (state.equals("CONNECTED")) {
          if (!loadingAnimation.isAnimating()) {
            loadingAnimation.playAnimation();
          }

          if (speedLayout.getVisibility() != View.VISIBLE) {
            speedLayout.setVisibility(View.VISIBLE);
          }
          if (countByteLayout.getVisibility() != View.VISIBLE) {
            countByteLayout.setVisibility(View.VISIBLE);
          }
        }

        // Ending states are matched loosely: "AUTH_FAILED" exactly, otherwise any state whose
        // lowercase form contains "exit", "no process" or "disconnected", so "EXITING" qualifies.
        // "CONNECTED" lowercases to "connected", which contains none of these, so the two branches
        // never both run.
        if (state.equals("AUTH_FAILED") ||
          state.toLowerCase().contains("exit") ||
          state.toLowerCase().contains("no process") ||
          state.toLowerCase().contains("disconnected")) {

          if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.pauseAnimation();
          }

          // INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift between
          // connected and ended states.
          if (speedLayout.getVisibility() != View.INVISIBLE) {
            speedLayout.setVisibility(View.INVISIBLE);
          }
          if (countByteLayout.getVisibility() != View.INVISIBLE) {
            countByteLayout.setVisibility(View.INVISIBLE);
          }
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // When b() is true, App.adAllowed is cleared and show() is called instead of leaving;
    // otherwise the activity closes normally.
    if (adManager.b()) {
      if (App.adAllowed) {
        App.adAllowed = false;
      }
      adManager.show();
    }
    else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_details);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setTitle("Connection Details");

    // "serverNow" holds a JSON list of Server; when the key is absent, servers stays the empty
    // list it was created with.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    Gson gson = new Gson();
    String json = prefs.getString("serverNow", "");
    if (json.length() > 0) {
      servers = gson.fromJson(json, new TypeToken<List<Server>>(){}.getType());
    }

    // load ads
    loadAds();

    LinearLayout bannerFrame = findViewById(R.id.AdBannerContainer);
    AdBannerHelper adBannerHelper = new AdBannerHelper(this);
    // Screens below the normal size class get loadBanner with false, all others with true.
    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_NORMAL) {
      adBannerHelper.loadBanner(bannerFrame, false);
    }
    else {
      adBannerHelper.loadBanner(bannerFrame, true);
    }

    loadingAnimation = findViewById(R.id.loadingAnimation);
    speedLayout = findViewById(R.id.layoutSpeed);
    downloadSpeedView = findViewById(R.id.textDownloadSpeed);
    uploadSpeedView = findViewById(R.id.textUploadSpeed);
    countByteLayout = findViewById(R.id.layoutCountByte);
    downloadCountView = findViewById(R.id.textDownloadCount);
    uploadCountView = findViewById(R.id.textUploadCount);

    localIpView = findViewById(R.id.tv_local_ip);
    countryView = findViewById(R.id.tv_country);
    pingView = findViewById(R.id.tv_ping);

    localIpView.setText(CryptoUtils.getLocalIpv4Address());
    // Reads the first stored server, so this screen needs "serverNow" to hold at least one entry.
    String ping = servers.get(0).getPing() + " ms";
    pingView.setText(ping);
    countryView.setText(servers.get(0).getCountry());

    // For the entry labelled AppConfig.fastestServerLabel the ping row is hidden.
    if (servers.get(0).getCountry().equals(AppConfig.fastestServerLabel)) {
      pingLayout = findViewById(R.id.layoutPing);
      pingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // nothing
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        onBackPressed();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Listeners are removed here and added back in onResume, so no view updates arrive while the
    // screen is not in the foreground.
    VpnStatus.removeStateListener(this);
    VpnStatus.removeByteCountListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    VpnStatus.addStateListener(this);
    VpnStatus.addByteCountListener(this);
  }
}
