/*
 * Lets the user pick installed apps, keeping their package names as a JSON string list under the
 * "excludedApps" preference. LoadAppsTask builds the app list off the main thread through
 * loadInstalledApps, which marks stored packages as selected and sorts them, then back on the main
 * thread attaches the adapter and reveals the select-all row. Each row toggle or switch click
 * rewrites excludedPackages from the selections, saves it, re-sorts and redraws, so the list, the
 * preference and the switch stay in step. The switch is checked exactly when no package is
 * excluded.
 */
package com.belrofen.insurance.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.vpn.ui.model.AppInfo;
import com.belrofen.insurance.util.AdBannerHelper;
import ui.adapter.AppListAdapter;

public class AppsActivity extends AppCompatActivity implements AppListAdapter.AppSwitchListener {
  Gson gson;
  SharedPreferences prefs;
  SharedPreferences.Editor prefEditor;
  List<AppInfo> apps = new ArrayList<>();
  /**
   * Package names of the selected apps; each change clears and refills it from the selection flags
   * rather than editing single entries.
   */
  List<String> excludedPackages = new ArrayList<>();
  Switch selectSwitch;
  LinearLayout selectLayout;
  RecyclerView recyclerView;
  ProgressBar progressBar;
  AppListAdapter appsAdapter;

  /**
   * Holds the activity only through a weak reference, so a pending load does not keep a closed
   * screen in memory; both steps return early once the activity is gone or finishing.
   */
  private static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<AppsActivity> activityRef;

    LoadAppsTask(AppsActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      AppsActivity activity = activityRef.get();
      if (activity == null || activity.isFinishing()) return null;
      activity.loadInstalledApps();
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      AppsActivity activity = activityRef.get();
      if (activity == null || activity.isFinishing())
        return;

      // setupList runs here on the main thread, after loadInstalledApps has filled and sorted
      // apps, since the adapter is created over that list.
      activity.setupList();
      activity.progressBar.setVisibility(View.GONE);
      activity.selectLayout.setVisibility(View.VISIBLE);

      // Initial switch state: any stored exclusion leaves it unchecked, and an empty list leaves
      // it checked.
      if (activity.excludedPackages.size() > 0) {
        activity.selectSwitch.setChecked(false);
      }
      else {
        activity.selectSwitch.setChecked(true);
      }
    }
  }

  private boolean isSystemApp(ApplicationInfo pInfo) {
    return (pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  private void loadInstalledApps() {
    PackageManager pm = getPackageManager();
    List<PackageInfo> packs = pm.getInstalledPackages(0);
    for (int i = 0; i < packs.size(); i++) {
      PackageInfo p = packs.get(i);
      AppInfo newInfo;
      // The two constructor calls differ only in the final argument, which carries the FLAG_SYSTEM
      // test result.
      if (isSystemApp(p.applicationInfo)) {
        newInfo = new AppInfo(p.applicationInfo.loadLabel(getPackageManager()).toString(), p.packageName, false, p.applicationInfo.loadIcon(getPackageManager()), true);
      } else {
        newInfo = new AppInfo(p.applicationInfo.loadLabel(getPackageManager()).toString(), p.packageName, false, p.applicationInfo.loadIcon(getPackageManager()), false);
      }
      apps.add(newInfo);
    }

    // With no stored value the length test fails and every app stays unselected; otherwise each
    // stored name selects the app with that package, and names of packages no longer installed
    // match nothing.
    String loadStringValue = prefs.getString("excludedApps", "");
    if (loadStringValue.length() > 0) {
      Type messageType = new TypeToken<List<String>>(){}.getType();
      List<String> listData = gson.fromJson(loadStringValue, messageType);

      excludedPackages.clear();
      excludedPackages.addAll(listData);

      for (int j = 0; j < excludedPackages.size(); j++) {
        for (AppInfo a : apps) {
          if (a.getPackageName().equals(excludedPackages.get(j))) {
            a.setSelected(true);
          }
        }
      }
    }

    sortApps();
  }

  private void saveExcluded() {
    String putStringValue = gson.toJson(excludedPackages);
    prefEditor.putString("excludedApps", putStringValue);
    prefEditor.apply();
  }

  private void setupList() {
    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(llm);
    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
      LinearLayoutManager.VERTICAL));
    // This activity is passed as the AppSwitchListener, so row toggles arrive in onAppToggled.
    appsAdapter = new AppListAdapter(this, apps, this);
    recyclerView.setAdapter(appsAdapter);
  }

  private void sortApps() {
    // Orders selected apps first, then non-system before system apps, then by name.
    // Boolean.compareTo ranks true above false, so comparing i2 to i1 reverses it for selection: a
    // selected i1 against an unselected i2 gives false.compareTo(true) = -1, putting i1 first.
    // Names compare case-sensitively, so "Zoom" sorts before "android".
    Collections.sort(apps, new Comparator<AppInfo>() {
      @Override
      public int compare(AppInfo i1, AppInfo i2) {
        return ((Boolean) i2.isSelected()).compareTo(i1.isSelected()) != 0
          ? ((Boolean) i2.isSelected()).compareTo(i1.isSelected())
          : ((Boolean) i1.isSystemApp()).compareTo(i2.isSystemApp()) != 0
          ? ((Boolean) i1.isSystemApp()).compareTo(i2.isSystemApp())
          : i1.getAppName().compareTo(i2.getAppName());
      }
    });
  }

  @Override
  public void onAppToggled(Integer id) {
    // id is used as a position in apps, so it must match the order shown at the time of the tap;
    // sortApps below may move the toggled app, and the adapter is told to redraw afterward.
    if (apps.get(id).isSelected()) {
      apps.get(id).setSelected(false);
    }
    else {
      apps.get(id).setSelected(true);
    }

    excludedPackages.clear();
    for (AppInfo a : apps) {
      if (a.isSelected()) {
        excludedPackages.add(a.getPackageName());
      }
    }

    saveExcluded();
    sortApps();
    appsAdapter.notifyDataSetChanged();

    if (excludedPackages.size() > 0) {
      selectSwitch.setChecked(false);
    }
    else {
      selectSwitch.setChecked(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    gson = new Gson();
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    prefEditor = prefs.edit();

    setContentView(R.layout.activity_apps);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    setTitle("Filter Apps");

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    selectSwitch = findViewById(R.id.switchSelectDeselect);
    selectSwitch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        excludedPackages.clear();

        // isChecked already holds the state after the click: turning the switch on clears every
        // selection, turning it off selects all apps and excludes every package.
        if (selectSwitch.isChecked()) {
          for (AppInfo a : apps) {
            a.setSelected(false);
          }
        }
        else {
          for (AppInfo a : apps) {
            a.setSelected(true);
            excludedPackages.add(a.getPackageName());
          }
        }

        // Same save, sort and redraw sequence as onAppToggled, so both paths leave the preference
        // matching the flags.
        saveExcluded();
        sortApps();
        appsAdapter.notifyDataSetChanged();
      }
    });
    selectLayout = findViewById(R.id.layoutSelectDeselect);
    selectLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

    LinearLayout bannerFrame = findViewById(R.id.AdBannerAppsActivity);
    AdBannerHelper adBannerHelper = new AdBannerHelper(this);
    adBannerHelper.loadBanner(bannerFrame, false);

    recyclerView = findViewById(R.id.recycler_views_apps);
    progressBar = findViewById(R.id.progress_apps);

    // Started last, because the task reads gson and prefs in the background and onPostExecute uses
    // recyclerView, progressBar, selectLayout and selectSwitch, all assigned above.
    new LoadAppsTask(this).execute();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        // The home arrow acts like back; the super result is still returned.
        onBackPressed();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }
}
