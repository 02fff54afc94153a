package c.d.a.g;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import c.d.a.h.c_2;
import c.d.a.h.d_2;

/** Stand-in for the about-screen library (not served by any registry): the ready-made items. */
public class a_2 {

  /** The app's name and icon. */
  public static c_2.b_2 a(Context context) {
    return new c_2.b_2(context, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
      context.getApplicationInfo().loadIcon(context.getPackageManager()));
  }

  /** The installed package's version name, with its code when withCode is set. */
  public static d_2.b_2 a(Context context, boolean withCode) {
    String version = "";
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = withCode ? info.versionName + " (" + info.versionCode + ")" : info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return new d_2.b_2(context).b("Version").a(version);
  }

  /** Rate: opens this app's store page. */
  public static d_2.b_2 b(Context context) {
    Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    return new d_2.b_2(context).a(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, page)));
  }

  /** Contact: a mail to email. */
  public static d_2.b_2 a(Context context, String email) {
    return new d_2.b_2(context).a(v -> context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
  }
}
