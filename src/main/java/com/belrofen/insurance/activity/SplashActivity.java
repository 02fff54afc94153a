/*
 * Runs the start-up sequence: onCreate decides from the stored install time whether ads are
 * enabled, blanks three cached server preferences and calls checkRemoteConfig. That request
 * returns a JSON object whose array under this app's package name may raise a blocking update
 * dialog and supplies ad unit ids, written to preferences and AppConfig.interstitialIds. Unless an
 * update dialog was raised, fetchServers downloads the server list, and openMain hands it to
 * MainActivity and closes the splash. A failure in either download shows a retry dialog that
 * restarts from checkRemoteConfig.
 */
package com.belrofen.insurance.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.belrofen.insurance.util.AppConfig;
import com.belrofen.insurance.util.ServerListLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vpn.ui.model.Server;

public class SplashActivity extends AppCompatActivity {
  /**
   * Set by any config entry that raises an update dialog and never cleared; it keeps fetchServers
   * from running.
   */
  boolean updateRequired;
  SharedPreferences prefs;
  Gson gson;
  List<Server> servers = new ArrayList<>();

  private void openMain() {
    Intent mainIntent = new Intent(this, MainActivity.class);
    // The cast needs servers to be an ArrayList of Parcelable items; the field is created as an
    // ArrayList and filled with Server objects. finish() removes the splash so back does not
    // return to it.
    mainIntent.putParcelableArrayListExtra("allServerArray", (ArrayList<? extends Parcelable>) servers);
    startActivity(mainIntent);
    finish();
  }

  private void showRetryDialog() {
    AlertDialog dialog;
    dialog = new AlertDialog.Builder(this).create();
    dialog.setMessage("Error while trying to download server data, retry?");
    // Not cancelable, so the user must pick Retry or Exit. Retry reruns the whole chain from the
    // config request, not just the failed download, and Exit ends the process with System.exit.
    dialog.setCancelable(false);
    dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Retry", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        checkRemoteConfig();
      }
    });
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Exit", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        System.exit(0);
      }
    });
    // Skipped while the activity is finishing.
    if (! isFinishing()) dialog.show();
  }

  private void checkRemoteConfig() {
    ServerListLoader remoteLoader = new ServerListLoader(this, new ServerListLoader.ServerLoadListener() {
      @Override
      public void onError(VolleyError error) {
        showRetryDialog();
      }

      @Override
      public void onServersLoaded(List<Server> result) {
        // nothing
      }

      @Override
      public void onJsonLoaded(JSONObject result) {
        try {
          // optJSONArray yields null when the key is missing or not an array, so such a config
          // changes nothing and the server list is still loaded.
          JSONArray configEntries = result.optJSONArray(getPackageName());
          if (configEntries != null) {
            for (int i = 0; i < configEntries.length(); i++) {
              JSONObject configEntry = configEntries.getJSONObject(i);
              String newPackage = configEntry.getString("new_package");
              // An entry naming a non-empty package other than this hard-coded one prompts a move
              // to that package; otherwise, including an empty new_package, its new_version is
              // compared with 34.
              if (! newPackage.equals("com.vpnantiblokir.thundervpn.unblockwebsitesites") && newPackage.length() >= 1) {
                updateRequired = true;
                AlertDialog dialog;
                dialog = new AlertDialog.Builder(SplashActivity.this).create();
                dialog.setMessage("There is an updated version of this app, download now?");
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Update", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    try {
                      // The market: link opens the store app; when no activity handles it, the
                      // https store page is tried instead. The process then exits either way.
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newPackage)));
                    }
                    catch (ActivityNotFoundException anfe) {
                      anfe.printStackTrace();
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + newPackage)));
                    }
                    System.exit(0);
                  }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Exit", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    System.exit(0);
                  }
                });
                if (! isFinishing()) dialog.show();
              }
              else {
                // new_version arrives as a string and is parsed, so "35" raises the prompt while
                // "34" or lower does not; a non-numeric value throws NumberFormatException, caught
                // below.
                int newAppVersion = Integer.parseInt(configEntry.getString("new_version"));
                if (34 < newAppVersion) {
                  updateRequired = true;
                  AlertDialog dialog;
                  dialog = new AlertDialog.Builder(SplashActivity.this).create();
                  dialog.setMessage("There is an updated version of this app, get the latest version now?");
                  dialog.setCancelable(false);
                  dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                      dialogInterface.dismiss();
                      try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                      }
                      catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                      }
                      System.exit(0);
                    }
                  });
                  dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                      dialogInterface.dismiss();
                      System.exit(0);
                    }
                  });
                  if (! isFinishing()) dialog.show();
                }
              }
              // Ad settings are written for every entry, so with several entries the last one's
              // values remain.
              prefs.edit().putString("preferences_ad_id", configEntry.getString("app_id")).apply();

              String bannerId = configEntry.getString("banner_id");
              List<String> bannerIdList = new ArrayList<>();
              // A semicolon-separated value becomes a list: "a;b" is stored as the JSON ["a","b"],
              // a plain "a" as ["a"]. split drops trailing empty pieces, so "a;b;" also gives two
              // ids.
              if (bannerId.contains(";")) {
                bannerIdList.addAll(Arrays.asList(bannerId.split(";")));
              }
              else {
                bannerIdList.add(bannerId);
              }
              prefs.edit().putString("preferences_banner_id", gson.toJson(bannerIdList)).apply();

              String interstitialId = configEntry.getString("interstitial_id");
              List<String> interstitialIdList = new ArrayList<>();
              if (interstitialId.contains(";")) {
                interstitialIdList.addAll(Arrays.asList(interstitialId.split(";")));
              }
              else {
                interstitialIdList.add(interstitialId);
              }
              prefs.edit().putString("preferences_interstitial_id", gson.toJson(interstitialIdList)).apply();
              // Besides the preference, the in-memory AppConfig.interstitialIds is replaced;
              // DetailsActivity's loadAds reads its last element.
              AppConfig.interstitialIds = interstitialIdList;

              String facebookBanner = configEntry.getString("facebook_banner");
              prefs.edit().putString("preferences_facebook_banner", facebookBanner).apply();

              String facebookInterstitial = configEntry.getString("facebook_interstitial");
              prefs.edit().putString("preferences_facebook_interstitial", facebookInterstitial).apply();
            }
          }
        }
        catch (JSONException | NumberFormatException je) {
          je.printStackTrace();
        }

        // The server list is loaded only when no update prompt was raised, so the splash stays
        // on that dialog. A missing or bad field ends the settings there, and the list is still
        // loaded.
        if (! updateRequired) {
          fetchServers();
        }
      }
    });
    // The time, a random UUID and the SDK level make each request URL different, so an HTTP cache
    // keyed on the URL cannot answer it.
    remoteLoader.fetchServers(AppConfig.configUrl + "?time=" + System.currentTimeMillis() + "&id=" + UUID.randomUUID().toString() + "&sdk=" + Build.VERSION.SDK_INT, false, "");
  }

  private void fetchServers() {
    ServerListLoader serverLoader = new ServerListLoader(this, new ServerListLoader.ServerLoadListener() {
      @Override
      public void onError(VolleyError error) {
        showRetryDialog();
      }

      @Override
      public void onServersLoaded(List<Server> result) {
        // Replaces rather than appends, so a repeated download does not duplicate servers.
        servers.clear();
        servers.addAll(result);
      }

      @Override
      public void onJsonLoaded(JSONObject result) {
        // openMain sends whatever servers holds at this point, so it needs onServersLoaded to have
        // been delivered before onJsonLoaded; otherwise MainActivity receives an empty list.
        openMain();
      }
    });
    serverLoader.fetchServers(AppConfig.serverListUrl + "?time=" + System.currentTimeMillis() + "&id=" + UUID.randomUUID().toString() + "&sdk=" + Build.VERSION.SDK_INT, true, "");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    gson = new Gson();

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    View decor = getWindow().getDecorView();
    // The layout extends under the status and navigation bars, which are made translucent below.
    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    Window window = getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    // 1927 is stored once the waiting time after the first start has passed
    long installDate = prefs.getLong("InstallDate", 0);
    // The default 0 marks a first start, which records the current time. Later starts compare
    // whole minutes using integer division: after 150 seconds, 150000 ms gives 2 minutes and ads
    // stay off; after 180 seconds it gives 3, the marker is stored and ads are enabled, so the
    // wait is at least three full minutes.
    if (installDate < 1L) {
      installDate = System.currentTimeMillis();
      prefs.edit().putLong("InstallDate", installDate).apply();
    }
    else if (installDate == 1927L) {
      AppConfig.adsEnabled = true;
    }
    else if (installDate != 1927L) {
      long diff = System.currentTimeMillis() - installDate;
      long seconds = diff / 1000;
      long minutes = seconds / 60;
      if(minutes > 2) {
        prefs.edit().putLong("InstallDate", 1927L).apply();
        AppConfig.adsEnabled = true;
      }
    }

    if (AppConfig.adsEnabled) {
      AppConfig.maxAdContentRating = "";
    }

    // The three cached server lists are blanked on every start, before any download begins.
    prefs.edit().putString("allServerPreferences", "").apply();
    prefs.edit().putString("freeServerPreferences", "").apply();
    prefs.edit().putString("premiumServerPreferences", "").apply();

    // Starts the network chain; no layout is set, so the splash shows only the window background
    // meanwhile.
    checkRemoteConfig();
  }
}
