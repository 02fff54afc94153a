/*
 * Measures the app's internal and external cache directories, deletes them when asked, and reports
 * the measured size in a toast. The setup method also attaches several click handlers. One opens
 * the privacy policy page and another the developer page, both through ACTION_VIEW. A third shares
 * a store link built from this app's package name through a chooser. The cache size is computed
 * before anything is deleted, so the toast shows what was there at the moment of the tap.
 */
package ui.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrofen.insurance.util.AppConfig;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsFragment extends c.d.a.b_2 {

    /**
     * Children are deleted depth-first because File.delete fails on a non-empty directory. The
     * walk stops and returns false at the first child it cannot delete, leaving the rest in place.
     * A null path, or one that is neither a file nor a directory, returns false.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] childrens = fileOrDirectory.list();
            // list() returns null on an I/O error. No children are visited then, and the directory
            // delete below fails if entries remain.
            if (childrens != null) {
                for (String child : childrens) {
                    boolean success = deleteRecursive(new File(fileOrDirectory, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Adds up file lengths recursively. Directories add only their contents, and an unreadable
     * directory, where listFiles is null, counts as 0. The directory must not be null.
     */
    private long folderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isDirectory()) {
                    length += folderSize(file);
                } else if (file != null && file.isFile()) {
                    length += file.length();
                }
            }
        }

        return length;
    }

    private void clearCache(Context aContext) {
        // The size is formatted first, because measuring after deletion would report only what was
        // left.
        String sizeText = formatCacheSize(aContext);
        try {
            // The external cache can be null when shared storage is unavailable, and
            // deleteRecursive returns false in that case. The toast appears whatever the boolean
            // results were.
            deleteRecursive(aContext.getCacheDir());
            deleteRecursive(aContext.getExternalCacheDir());
            String text = "Successfully cleared " + sizeText + " of cache";
            Toast.makeText(aContext, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatCacheSize(Context aContext) {
        long bytes = 0;

        bytes += folderSize(aContext.getCacheDir());
        File externalDir = aContext.getExternalCacheDir();
        // The external cache directory is checked here because folderSize does not accept null.
        if (externalDir != null) {
            bytes += folderSize(externalDir);
        }

        // The method returns early at zero because log10(0) is negative infinity, which would give
        // an invalid unit index.
        if (bytes <= 0) {
            return "0 B";
        }

        int unit = 1024;
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroup is the largest power of 1024 not above bytes. For example, 1,500,000 bytes
        // gives 6.176 / 3.010 ≈ 2.05, so group 2 (MB).
        int digitGroup = (int) (Math.log10(bytes) / Math.log10(unit));

        // Values are divided by 1024^digitGroup and keep at most one decimal with grouped
        // thousands. For example, 1,500,000 / 1,048,576 ≈ 1.43 prints "1.4 MB", and 1,023 bytes
        // stays in group 0 as "1,023 B".
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(unit, digitGroup)) + " " + units[digitGroup];
    }

    @Override
    protected void a(Context context, View view, Bundle savedInstanceState) {
        c.d.a.h.a_2.b_2 sectionBuilder = new c.d.a.h.a_2.b_2(context);

        c.d.a.h.c_2.b_2 header = c.d.a.g.a_2.a(context);
        header.a("Developed by " + AppConfig.vpnZoneName);
        sectionBuilder.a(header);

        c.d.a.h.d_2.b_2 version = c.d.a.g.a_2.a(context, false);
        version.a(R.drawable.ic_menu_version);
        sectionBuilder.a(version);

        // Privacy
        c.d.a.h.d_2.b_2 itemPrivacy = new c.d.a.h.d_2.b_2(context);
        itemPrivacy.b("Privacy Policy");
        itemPrivacy.a("Please check our privacy policy here");
        itemPrivacy.a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no app can open the URL, the exception is caught and only logged, so the
                    // tap has no visible effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyPolicyUrl)));
                } catch (ActivityNotFoundException aExcpt) {
                    aExcpt.printStackTrace();
                }
            }
        });
        itemPrivacy.a(R.drawable.ic_menu_privacy_policy);
        sectionBuilder.a(itemPrivacy.a());

        // Clear cache
        c.d.a.h.d_2.b_2 itemCache = new c.d.a.h.d_2.b_2(context);
        itemCache.b("Clear Cache");
        itemCache.a("Click to clear app cache");
        itemCache.a(R.drawable.ic_menu_cache);
        itemCache.a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() supplies the context at click time instead of capturing the setup context.
                clearCache(getContext());
            }
        });
        sectionBuilder.a(itemCache.a());

        a(sectionBuilder.a());

        sectionBuilder = new c.d.a.h.a_2.b_2(context);
        sectionBuilder.a("Support");
        c.d.a.h.d_2.b_2 rate = c.d.a.g.a_2.b(context);
        rate.b("Rate Application");
        rate.a("Please support us with your positive review");
        rate.a(R.drawable.ic_menu_rate);
        sectionBuilder.a(rate);

        // More Apps
        c.d.a.h.d_2.b_2 itemMore = new c.d.a.h.d_2.b_2(context);
        itemMore.b("More Apps");
        itemMore.a("Check our other apps in the market");
        itemMore.a(R.drawable.ic_menu_more);
        itemMore.a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // As with the privacy link, a missing handler is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl)));
                } catch (ActivityNotFoundException aExcpt) {
                    aExcpt.printStackTrace();
                }
            }
        });
        sectionBuilder.a(itemMore.a());

        // Share
        c.d.a.h.d_2.b_2 itemShares = new c.d.a.h.d_2.b_2(context);
        itemShares.b("Share");
        itemShares.a("Recommend our app to your friends and family");
        itemShares.a(R.drawable.ic_menu_share);
        itemShares.a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The share text is the store listing link for this app's own package name,
                // followed by a space and a newline.
                String shareString = "https://play.google.com/store/apps/details?id="
                        + context.getPackageName()
                        + " \n";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out \"" + getResources().getString(R.string.app_name) + "\"");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);

                // The chooser lets the user pick the target app on every share. The subject and
                // the chooser title are both built from the app_name string.
                startActivity(Intent.createChooser(sendIntent, "Share \"" + getResources().getString(R.string.app_name) + "\" via"));
            }
        });
        sectionBuilder.a(itemShares.a());

        c.d.a.h.d_2.b_2 contact = c.d.a.g.a_2.a(context, AppConfig.supportEmail);
        contact.b("Contact");
        contact.a("Help us to improve our application");
        contact.a(R.drawable.ic_menu_contact);
        sectionBuilder.a(contact);

        a(sectionBuilder.a());
    }
}
