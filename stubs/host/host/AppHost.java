/*
 * Runs the app under Robolectric in place of a device: unlike Android, it gives up after 20
 * seconds without MainActivity, ends at the first dialog shown, and exits once the screen is
 * printed.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Android's part for the start: brings up the backend stand-in (unless "off" is given),
 * launches the manifest's launcher activity under Robolectric, follows the activities it starts
 * until MainActivity shows, and prints what the screen shows.
 */
public class AppHost {

  public static void main(String[] args) throws Exception {
    HttpServer backend = args.length > 0 && args[0].equals("off") ? null : Backend.start(8089, Paths.get("stubs/backend"));
    Result result = JUnitCore.runClasses(Launch.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    if (backend != null) {
      backend.stop(0);
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  public static class Launch {
    @Test
    public void launch() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
      intent.setClassName(app, launcher.activityInfo.name);
      Activity activity = start(intent);
      long deadline = System.currentTimeMillis() + 20000;
      while (!activity.getClass().getSimpleName().equals("MainActivity")) {
        if (System.currentTimeMillis() > deadline) {
          throw new AssertionError("MainActivity did not show in time");
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
          System.out.println("== dialog");
          print(dialog.getWindow().getDecorView());
          return;
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
          // Unlike Android, the previous activity is not paused or stopped before the next one is
          // set up; it is simply dropped.
          activity = start(next);
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
      print(activity.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("== " + type.getSimpleName());
      return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
      if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
        System.out.println(((TextView) view).getText());
      } else if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          print(((ViewGroup) view).getChildAt(i));
        }
      }
    }
  }
}
