package de.blinkt.openvpn.core;

/**
 * The app's shared flags: connected is true while a VPN connection is up; adAllowed is cleared
 * once the interstitial has been shown.
 */
public class App {
  public static boolean connected = false;
  public static boolean adAllowed = true;
}
