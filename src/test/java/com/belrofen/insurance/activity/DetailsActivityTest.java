package com.belrofen.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.belrofen.insurance.util.AppConfig;
import com.google.gson.Gson;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

  @Before
  public void saveCurrentServer() throws Exception {
    TestSupport.reset();
    saveCurrentServer(1);
  }

  private static void saveCurrentServer(int index) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
      .putString("serverNow", new Gson().toJson(Collections.singletonList(TestSupport.servers().get(index)))).apply();
  }

  @Test
  public void thePingRowIsHiddenOnlyForTheFastestServer() throws Exception {
    assertEquals(View.VISIBLE, Robolectric.buildActivity(DetailsActivity.class).setup().get().findViewById(R.id.layoutPing).getVisibility());
    saveCurrentServer(0);
    assertEquals(View.GONE, Robolectric.buildActivity(DetailsActivity.class).setup().get().findViewById(R.id.layoutPing).getVisibility());
  }

  private static String text(DetailsActivity details, int id) {
    return ((TextView) details.findViewById(id)).getText().toString();
  }

  @Test
  public void showsServerPingAndReportedTrafficAndHidesPanelsOnDisconnect() {
    VpnStatus.updateByteCount(0, 0);
    DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
    assertEquals("Germany", text(details, R.id.tv_country));
    assertEquals("35 ms", text(details, R.id.tv_ping));

    OpenVPNService.startVpn(details, "config", new ArrayList<>());
    VpnStatus.updateByteCount(1572864, 4096);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, details.findViewById(R.id.layoutSpeed).getVisibility());
    assertTrue(text(details, R.id.textDownloadCount).endsWith(" 1.5 MB"));
    assertEquals("\u2193: 768.0 kB/s", text(details, R.id.textDownloadSpeed));
    assertEquals("\u2191: 2.0 kB/s", text(details, R.id.textUploadSpeed));

    OpenVPNService.stopVpn();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.INVISIBLE, details.findViewById(R.id.layoutSpeed).getVisibility());
    assertEquals(View.INVISIBLE, details.findViewById(R.id.layoutCountByte).getVisibility());
  }

  @Test
  public void backShowsALoadedInterstitialFirst() {
    AppConfig.interstitialIds = new ArrayList<>();
    DetailsActivity withoutAd = Robolectric.buildActivity(DetailsActivity.class).setup().get();
    withoutAd.onBackPressed();
    assertTrue(withoutAd.isFinishing());
    assertTrue(App.adAllowed);

    AppConfig.interstitialIds = new ArrayList<>(Collections.singletonList("test-interstitial-1"));
    DetailsActivity withAd = Robolectric.buildActivity(DetailsActivity.class).setup().get();
    assertTrue(withAd.adManager.b());
    withAd.onBackPressed();
    // the shown ad is closed at once, and its close leaves the screen
    assertFalse(App.adAllowed);
    assertFalse(withAd.adManager.b());
    assertTrue(withAd.isFinishing());
  }
}
