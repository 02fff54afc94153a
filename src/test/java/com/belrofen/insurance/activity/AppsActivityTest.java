package com.belrofen.insurance.activity;

import static com.belrofen.insurance.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.belrofen.insurance.util.AppConfig;
import com.google.android.gms.ads.AdView;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
  private SharedPreferences prefs;

  @Before
  public void install() {
    TestSupport.reset();
    Application app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    install("com.example.system", "Clock", ApplicationInfo.FLAG_SYSTEM);
    install("com.example.mail", "Mail", 0);
    install("com.example.browser", "Browser", 0);
  }

  private void install(String packageName, String label, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.nonLocalizedLabel = label;
    info.applicationInfo.flags = flags;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  private AppsActivity open() throws InterruptedException {
    AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
    await(() -> apps.progressBar.getVisibility() == View.GONE);
    return apps;
  }

  @Test
  public void togglingARowExcludesItsAppAndTheSwitchIncludesAllAgain() throws Exception {
    AppsActivity apps = open();
    assertEquals("Browser", apps.apps.get(0).getAppName());
    assertEquals("Clock", apps.apps.get(apps.apps.size() - 1).getAppName());

    View mailRow = (View) TestSupport.find(apps.recyclerView, "Mail").getParent();
    mailRow.findViewById(R.id.appSwitch).performClick();
    assertEquals("[\"com.example.mail\"]", prefs.getString("excludedApps", ""));
    assertEquals("Mail", apps.apps.get(0).getAppName());
    Switch all = apps.findViewById(R.id.switchSelectDeselect);
    assertFalse(all.isChecked());

    all.performClick();
    assertTrue(all.isChecked());
    assertEquals("[]", prefs.getString("excludedApps", ""));
  }

  @Test
  public void savedExclusionsAreMarkedAndListedFirst() throws Exception {
    prefs.edit().putString("excludedApps", "[\"com.example.system\"]").apply();
    AppsActivity apps = open();
    assertEquals("Clock", apps.apps.get(0).getAppName());
    assertTrue(apps.apps.get(0).isSelected());
    assertFalse(((Switch) apps.findViewById(R.id.switchSelectDeselect)).isChecked());
  }

  @Test
  public void bannerShowsOnlyOnceAdsAreEnabled() throws Exception {
    prefs.edit().putString("preferences_banner_id", "[\"test-banner-1\"]").apply();
    ViewGroup frame = open().findViewById(R.id.AdBannerAppsActivity);
    assertEquals(0, frame.getChildCount());

    AppConfig.adsEnabled = true;
    frame = open().findViewById(R.id.AdBannerAppsActivity);
    assertTrue(frame.getChildAt(0) instanceof AdView);
    assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
  }
}
