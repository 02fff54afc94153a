package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the OpenVPN library (not served by any registry). No tunnel is built: a start
 * keeps the config and the excluded apps it is handed and reports the connection's states up to
 * CONNECTED, then this app's traffic once a second; a stop reports it disconnected.
 */
public class OpenVPNService {
  /** What the last start handed to the tunnel. */
  public static String config;
  public static List<String> excludedApps;

  private static Handler handler;
  private static final Runnable trafficReport = new Runnable() {
    @Override
    public void run() {
      long in = TrafficStats.getUidRxBytes(Process.myUid());
      long out = TrafficStats.getUidTxBytes(Process.myUid());
      if (in != TrafficStats.UNSUPPORTED && out != TrafficStats.UNSUPPORTED) {
        VpnStatus.updateByteCount(in, out);
      }
      handler.postDelayed(this, 1000);
    }
  };

  public static void startVpn(Context context, String config, List<String> excludedApps) {
    OpenVPNService.config = config;
    OpenVPNService.excludedApps = excludedApps;
    for (String state : new String[]{"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP"}) {
      VpnStatus.updateStateString(state, "", ConnectionStatus.LEVEL_CONNECTING);
    }
    VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED);
    handler = new Handler(Looper.getMainLooper());
    handler.post(trafficReport);
  }

  public static void stopVpn() {
    if (handler != null) {
      handler.removeCallbacks(trafficReport);
    }
    VpnStatus.updateStateString("DISCONNECTED", "", ConnectionStatus.LEVEL_NOTCONNECTED);
  }

  /** e.g. "1.5 MB", or with speed "2.0 kB/s". */
  public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
    String suffix = speed ? "/s" : "";
    if (bytes < 1024) {
      return bytes + " B" + suffix;
    }
    int exp = (int) (Math.log(bytes) / Math.log(1024));
    return String.format(Locale.US, "%.1f %cB%s", bytes / Math.pow(1024, exp), "kMGTPE".charAt(exp - 1), suffix);
  }
}
