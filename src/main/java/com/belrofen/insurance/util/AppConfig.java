package com.belrofen.insurance.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings. configUrl and serverListUrl are the addresses of the remote config
 * and of the server list; they point at the backend on this machine.
 */
public class AppConfig {
  public static String configUrl = "http://127.0.0.1:8089/config.json";
  public static String serverListUrl = "http://127.0.0.1:8089/servers.json";

  public static boolean adsEnabled = false;
  // the ad content rating sent with ad requests until SplashActivity clears it
  public static String maxAdContentRating = "G";
  // the interstitial unit ids
  public static List<String> interstitialIds = new ArrayList<>();

  public static String fastestServerLabel = "Fastest Server";
  public static String recommendedServerLabel = "Recommended";

  public static String vpnZoneName = "VPN Zone";
  public static String privacyPolicyUrl = "https://example.com/privacy-policy";
  public static String developerUrl = "https://play.google.com/store/apps/developer?id=VPN+Zone";
  public static String supportEmail = "support@example.com";
}
