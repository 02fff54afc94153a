/*
 * Robolectric tests of SplashActivity against a local HTTP server that serves copies of the stub
 * config and server list from a fresh temp folder. Before each test, AppConfig's config and
 * server-list URLs are pointed at that server. Each test then builds the activity and polls with
 * await until a MainActivity start or a dialog appears. startWithConfig rewrites the copied config
 * by plain string replacement before the build, so a test can change one field while the rest
 * stays as in stubs/backend.
 */
package com.belrofen.insurance.activity;

import static com.belrofen.insurance.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.insurance.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import host.Backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  private Path folder;
  private HttpServer backend;
  private String address;

  @Before
  public void startBackend() throws Exception {
    // Each test gets its own folder, so tests can rewrite or delete served files without touching
    // stubs/backend, which startWithConfig and TestSupport.servers() read again later.
    folder = Files.createTempDirectory("backend");
    for (String name : new String[]{"config.json", "servers.json"}) {
      Files.copy(Paths.get("stubs/backend", name), folder.resolve(name));
    }
    backend = Backend.start(0, folder);
    address = "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
    AppConfig.configUrl = address + "config.json";
    AppConfig.serverListUrl = address + "servers.json";
  }

  @After
  public void stopBackend() {
    backend.stop(0);
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Only a dialog that is still showing counts, so an earlier dismissed dialog gives null; the
    // text is read from the standard message view an AlertDialog fills.
    return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
  }

  @Test
  public void startOpensMainWithTheBackendsServers() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent[] main = new Intent[1];
    // The one-slot array lets the lambda keep the intent, and it must be kept on the poll that
    // finds it, because getNextStartedActivity removes the intent it returns.
    await(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);

    assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
    // The extra's list is expected to hold as many servers as the servers array of the stub
    // servers.json.
    assertEquals(TestSupport.servers().size(), main[0].getParcelableArrayListExtra("allServerArray").size());
    assertEquals(Arrays.asList("test-interstitial-1", "test-interstitial-2"), AppConfig.interstitialIds);
    assertEquals("[\"test-banner-1\",\"test-banner-2\"]",
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("preferences_banner_id", ""));
  }

  @Test
  public void failedDownloadShowsRetryAndRetryAsksAgain() throws Exception {
    // missing.json is not in the folder, so Backend answers 404 with body {}, and the download is
    // expected to fail.
    AppConfig.configUrl = address + "missing.json";
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    await(() -> "Error while trying to download server data, retry?".equals(dialogMessage()));

    // The URL is restored before the click, so the retry that the button starts fetches the real
    // config and can go on to the next screen.
    AppConfig.configUrl = address + "config.json";
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> shadowOf(splash).getNextStartedActivity() != null);
  }

  /** Serves the config with from replaced by to, and starts the splash. */
  private SplashActivity startWithConfig(String from, String to) throws Exception {
    String config = new String(Files.readAllBytes(Paths.get("stubs/backend/config.json")));
    // If from does not occur in the stub config, the file is served unchanged; each call starts
    // again from the stub file.
    Files.write(folder.resolve("config.json"), config.replace(from, to).getBytes());
    return Robolectric.buildActivity(SplashActivity.class).setup().get();
  }

  @Test
  public void aConfigEntryWithAMissingOrBadFieldStillOpensMain() throws Exception {
    // The second call rewrites the config from the stub, so its empty new_version case no longer
    // has the first case's renamed banner key.
    SplashActivity missingBanner = startWithConfig("\"banner_id\"", "\"other_id\"");
    await(() -> shadowOf(missingBanner).getNextStartedActivity() != null);
    SplashActivity emptyVersion = startWithConfig("\"new_version\": \"34\"", "\"new_version\": \"\"");
    await(() -> shadowOf(emptyVersion).getNextStartedActivity() != null);
  }

  /** Starts with the config's from replaced by to, and returns the dialog that shows. */
  private String updatePrompt(String from, String to) throws Exception {
    SplashActivity splash = startWithConfig(from, to);
    await(() -> dialogMessage() != null);
    // After the dialog shows, the pause and the extra idle let any delayed start run, so the
    // assertNull also catches an activity started after the prompt.
    Thread.sleep(300);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertNull(shadowOf(splash).getNextStartedActivity());
    return dialogMessage();
  }

  @Test
  public void newVersionAbove34OrANewPackageAsksToUpdateAndFetchesNoServers() throws Exception {
    // a fetch of the (now missing) server list would raise the retry dialog instead
    Files.delete(folder.resolve("servers.json"));
    // Each prompt comes from a single replacement on the stub config: the first raises
    // new_version, and the second, which starts from the stub again with new_version back at 34,
    // sets only new_package.
    assertEquals("There is an updated version of this app, get the latest version now?",
      updatePrompt("\"new_version\": \"34\"", "\"new_version\": \"35\""));
    assertEquals("There is an updated version of this app, download now?",
      updatePrompt("\"new_package\": \"\"", "\"new_package\": \"com.example.newvpn\""));
  }
}
