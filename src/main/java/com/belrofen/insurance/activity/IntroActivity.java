/*
 * Supplies the welcome screen's configuration: four BasicPage entries, each built from a drawable,
 * a title and a body text, are added through page one after another, together with a font file
 * name and further builder settings, and the built result is returned from s().
 */
package com.belrofen.insurance.activity;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;
import com.stephentuso.welcome.WelcomePage;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

public class IntroActivity extends WelcomeActivity {

  @Override
  protected WelcomeConfiguration s() {
    WelcomeConfiguration.Builder config = new WelcomeConfiguration.Builder(this);
    config.b("Montserrat-Bold.ttf");
    config.a("Montserrat-Bold.ttf");
    // Every page follows the same pattern: construct it with image, title and text, call a with a
    // color resource, then add it with page.
    WelcomePage<BasicPage> firstPage =
      new BasicPage(R.drawable.ic_welcome_1, "Private VPN Proxy", "Welcome, this VPN app uses secure protocol with private proxy to protect your privacy.");
    firstPage.a(R.color.orange_background);
    config.page(firstPage);
    WelcomePage<BasicPage> secondPage =
      new BasicPage(R.drawable.ic_welcome_2, "Fast VPN", "All of our servers are using high technology with the latest updated software. Enjoy maximum speed without worrying about bandwidth limitation.");
    secondPage.a(R.color.teal_background);
    config.page(secondPage);
    WelcomePage<BasicPage> thirdPage =
      new BasicPage(R.drawable.ic_welcome_3, "Unblock Any Content", "Enjoy any content without restriction. You can unblock your favorite websites, use restricted apps or even stream popular movies easily.");
    thirdPage.a(R.color.red_background);
    config.page(thirdPage);
    WelcomePage<BasicPage> forthPage =
      new BasicPage(R.drawable.ic_welcome_4, "Online Freedom", "So, what are you waiting? Enjoy any online activities freely and easily right now!");
    forthPage.a(R.color.blue_background);
    config.page(forthPage);
    // The last two builder calls pass a boolean and then a fade-out animation resource to a before
    // build.
    config.a(true);
    config.a(android.R.anim.fade_out);
    return config.build();
  }
}
