package com.belrofen.insurance.activity;

import static com.belrofen.insurance.activity.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vpn.ui.model.Server;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ArrayList<Server> servers;
  private SharedPreferences prefs;
  private MainActivity main;
  private Intent listIntent;

  @Before
  public void startMain() throws Exception {
    TestSupport.reset();
    servers = TestSupport.servers();
    prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    main = Robolectric.buildActivity(MainActivity.class,
      new Intent().putParcelableArrayListExtra("allServerArray", servers)).setup().get();
  }

  private Server server(String country) {
    return servers.stream().filter(s -> s.getCountry().equals(country)).findFirst().get();
  }

  /** Taps connect, and the user allows the VPN. */
  private void connect() {
    main.findViewById(R.id.btn_connect).performClick();
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
  }

  /** Opens the server list from the main screen and taps country on the premium page. */
  private ServersActivity pickPremium(String country) {
    main.findViewById(R.id.btn_server).performClick();
    listIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    ServersActivity list = Robolectric.buildActivity(ServersActivity.class, listIntent).setup().get();
    list.findViewById(R.id.btn_premium).performClick();
    clickText(list.findViewById(R.id.recycler_view_premium), country);
    return list;
  }

  private void returnResult(ServersActivity list) {
    assertTrue(list.isFinishing());
    shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
  }

  @Test
  public void serverRowsShowFlagInfoAndTheCurrentServer() {
    main.findViewById(R.id.btn_server).performClick();
    ServersActivity list = Robolectric.buildActivity(ServersActivity.class,
      shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    View rows = list.findViewById(R.id.recycler_view_free);

    View fastest = (View) TestSupport.find(rows, "Fastest Server").getParent().getParent();
    assertEquals("\u26A1", ((TextView) fastest.findViewById(R.id.txtFlagIcon)).getText().toString());
    assertNotNull(((ImageView) fastest.findViewById(R.id.imgServerLocation)).getDrawable());
    View germany = (View) TestSupport.find(rows, "Germany").getParent().getParent();
    assertEquals("\uD83C\uDDE9\uD83C\uDDEA", ((TextView) germany.findViewById(R.id.txtFlagIcon)).getText().toString());
    assertEquals("Recommended", ((TextView) germany.findViewById(R.id.txtServerInfo)).getText().toString());
    assertNull(((ImageView) germany.findViewById(R.id.imgServerLocation)).getDrawable());
    assertNotNull(TestSupport.find(rows, "48 ms"));
    assertNotNull(TestSupport.find(rows, "Streaming \u00B7 41 ms"));
  }

  @Test
  public void connectHandsServerAndExcludedAppsToTheTunnelAndDisconnects() {
    prefs.edit().putString("excludedApps", "[\"com.example.mail\"]").apply();
    Button connect = main.findViewById(R.id.btn_connect);

    connect();
    assertTrue(App.connected);
    assertEquals(servers.get(0).getConfigFile(), OpenVPNService.config);
    assertEquals(Arrays.asList("com.example.mail"), OpenVPNService.excludedApps);
    assertEquals("Disconnect", connect.getText().toString());

    connect.performClick();
    assertFalse(App.connected);
    assertEquals("Connect", connect.getText().toString());
  }

  @Test
  public void premiumServerPickedComesBackAndIsStored() {
    returnResult(pickPremium("Japan"));

    assertTrue(prefs.getString("serverNow", "").contains("\"country\":\"Japan\""));
    assertTrue(((TextView) main.findViewById(R.id.btn_server)).getText().toString().endsWith("Japan"));
  }

  @Test
  public void whileConnectedAPickAsksAndThenSwitchesTheTunnel() {
    connect();
    ServersActivity list = pickPremium("Singapore");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("You are being connected, change current location to Singapore?",
      ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertFalse(list.isFinishing());

    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    returnResult(list);
    assertTrue(App.connected);
    assertEquals(server("Singapore").getConfigFile(), OpenVPNService.config);
  }
}
