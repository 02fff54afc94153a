/*
 * Static helpers for the Robolectric activity tests, whose main looper runs posted work only when
 * it is idled. await and clickText therefore idle that looper themselves, await between checks of
 * a condition and clickText after its click. The view search is depth-first over the tree.
 */
package com.belrofen.insurance.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.insurance.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vpn.ui.model.Server;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in's servers, waiting on the main looper, clicks by text. */
class TestSupport {

  /** The app's statics outlive a test: each test starts disconnected, with ads off. */
  static void reset() {
    // Stopping the stub VPN reports DISCONNECTED and cancels its once-a-second traffic reports
    // left from an earlier test.
    OpenVPNService.stopVpn();
    App.connected = false;
    App.adAllowed = true;
    AppConfig.adsEnabled = false;
  }

  static ArrayList<Server> servers() throws Exception {
    JsonObject json = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/servers.json"))), JsonObject.class);
    // The list sits under the servers key of the file's top-level object; Gson maps each entry to
    // a Server.
    return new Gson().fromJson(json.get("servers"), new TypeToken<ArrayList<Server>>(){}.getType());
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Gives up after ten seconds, since fail throws. Each round sleeps 20 ms so other threads,
    // such as a download, have time to work, then idles the looper so what they posted runs.
    long deadline = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) {
        fail("condition not met in time");
      }
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Clicks the nearest clickable view around the first text that starts with prefix. */
  static void clickText(View root, String prefix) {
    View view = find(root, prefix);
    // Climbs from the matched text to its nearest clickable ancestor, or keeps the text itself if
    // it is clickable. When no text matches, find gives null and this line throws
    // NullPointerException.
    while (!view.isClickable()) {
      view = (View) view.getParent();
    }
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static View find(View view, String prefix) {
    // Children are searched in index order before moving on, so the first match in that
    // depth-first order wins; e.g. prefix "Conn" matches "Connect".
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), prefix);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
