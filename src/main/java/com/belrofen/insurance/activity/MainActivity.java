package com.belrofen.insurance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrofen.insurance.util.AdBannerHelper;
import com.belrofen.insurance.util.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vpn.ui.model.Server;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.screen.SettingsFragment;

/**
 * The hub: the current server, connecting and disconnecting through the tunnel, and the ways to
 * the server list, the app filter, the connection details and the settings.
 */
public class MainActivity extends AppCompatActivity implements VpnStatus.StateListener {
  static final int REQUEST_VPN = 1;
  static final int REQUEST_SERVER = 2;

  SharedPreferences prefs;
  Gson gson = new Gson();
  ArrayList<Server> servers;
  Server currentServer;
  Button serverButton, connectButton, detailsButton;
  TextView stateView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    if (prefs.getBoolean("firstStart", true)) {
      prefs.edit().putBoolean("firstStart", false).apply();
      startActivity(new Intent(this, IntroActivity.class));
    }

    getIntent().setExtrasClassLoader(Server.class.getClassLoader());
    servers = getIntent().getParcelableArrayListExtra("allServerArray");
    if (servers == null) {
      servers = new ArrayList<>();
    }

    serverButton = findViewById(R.id.btn_server);
    connectButton = findViewById(R.id.btn_connect);
    detailsButton = findViewById(R.id.btn_details);
    stateView = findViewById(R.id.tv_state);

    // "serverNow" keeps the current server as the last entry of a JSON list.
    String json = prefs.getString("serverNow", "");
    if (json.length() > 0) {
      List<Server> saved = gson.fromJson(json, new TypeToken<List<Server>>(){}.getType());
      showServer(saved.get(saved.size() - 1));
    } else if (servers.size() > 0) {
      setServer(servers.get(0));
    }

    serverButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(MainActivity.this, ServersActivity.class);
        intent.putParcelableArrayListExtra("allServerArray", servers);
        startActivityForResult(intent, REQUEST_SERVER);
      }
    });
    connectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (App.connected) {
          OpenVPNService.stopVpn();
        } else if (currentServer != null) {
          // VpnService.prepare asks the user once; null means the app may already start a VPN.
          Intent prepare = VpnService.prepare(MainActivity.this);
          if (prepare != null) {
            startActivityForResult(prepare, REQUEST_VPN);
          } else {
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
          }
        }
      }
    });
    detailsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, DetailsActivity.class));
      }
    });
    findViewById(R.id.btn_apps).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, AppsActivity.class));
      }
    });
    findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getSupportFragmentManager().beginTransaction()
          .replace(R.id.main_container, new SettingsFragment()).addToBackStack(null).commit();
      }
    });

    new AdBannerHelper(this).loadBanner(findViewById(R.id.AdBannerMain), false);
    VpnStatus.addStateListener(this);
  }

  private void connect() {
    List<String> excludedApps = new ArrayList<>();
    String json = prefs.getString("excludedApps", "");
    if (json.length() > 0) {
      excludedApps = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
    }
    OpenVPNService.startVpn(this, currentServer.getConfigFile(), excludedApps);
  }

  private void showServer(Server server) {
    currentServer = server;
    serverButton.setText((CryptoUtils.countryCodeToFlagEmoji(server.getCountryCode()) + " " + server.getCountry()).trim());
  }

  private void setServer(Server server) {
    showServer(server);
    prefs.edit().putString("serverNow", gson.toJson(Collections.singletonList(server))).apply();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_VPN) {
      connect();
    } else if (requestCode == REQUEST_SERVER) {
      String config = data.getStringExtra("serverConfigCurrent");
      for (Server server : servers) {
        if (server.getConfigFile().equals(config)) {
          setServer(server);
          if (App.connected) {
            OpenVPNService.stopVpn();
            connect();
          }
          break;
        }
      }
    }
  }

  @Override
  public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        App.connected = level == ConnectionStatus.LEVEL_CONNECTED;
        stateView.setText(state);
        connectButton.setText(App.connected ? "Disconnect" : "Connect");
        detailsButton.setEnabled(App.connected);
      }
    });
  }

  @Override
  public void setConnectedVPN(String uuid) {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    VpnStatus.removeStateListener(this);
  }
}
