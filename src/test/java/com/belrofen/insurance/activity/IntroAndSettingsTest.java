package com.belrofen.insurance.activity;

import static com.belrofen.insurance.activity.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.insurance.util.AppConfig;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroAndSettingsTest {

  private MainActivity startMain() throws Exception {
    TestSupport.reset();
    return Robolectric.buildActivity(MainActivity.class,
      new Intent().putParcelableArrayListExtra("allServerArray", TestSupport.servers())).setup().get();
  }

  @Test
  public void firstStartShowsTheFourWelcomePagesInOrder() throws Exception {
    Intent intro = shadowOf(startMain()).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
    assertNull(shadowOf(startMain()).getNextStartedActivity());

    IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
    ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    String[] titles = {"Private VPN Proxy", "Fast VPN", "Unblock Any Content", "Online Freedom"};
    int[] colors = {R.color.orange_background, R.color.teal_background, R.color.red_background, R.color.blue_background};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], ((TextView) page.getChildAt(1)).getText().toString());
      assertEquals(activity.getColor(colors[i]), ((ColorDrawable) page.getBackground()).getColor());
      assertFalse(activity.isFinishing());
      page.getChildAt(3).performClick();
    }
    assertTrue(activity.isFinishing());
  }

  private View openSettings(MainActivity main) {
    main.findViewById(R.id.btn_settings).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(main).getNextStartedActivity();
    return main.findViewById(R.id.main_container);
  }

  @Test
  public void clearCacheEmptiesTheCacheAndSaysHowMuchWasFreed() throws Exception {
    MainActivity main = startMain();
    File cached = new File(main.getCacheDir(), "volley/entry");
    cached.getParentFile().mkdirs();
    Files.write(cached.toPath(), new byte[1536]);

    clickText(openSettings(main), "Clear Cache");
    assertFalse(cached.exists());
    assertEquals("Successfully cleared 1.5 KB of cache", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void privacyPolicyAndShareOpenTheirLinks() throws Exception {
    MainActivity main = startMain();
    View settings = openSettings(main);

    clickText(settings, "Privacy Policy");
    assertEquals(AppConfig.privacyPolicyUrl, shadowOf(main).getNextStartedActivity().getDataString());

    clickText(settings, "Share");
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));
  }
}
