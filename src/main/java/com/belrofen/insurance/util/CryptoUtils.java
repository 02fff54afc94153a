package com.belrofen.insurance.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class CryptoUtils {

  /** This device's first IPv4 address outside loopback, or an empty string. */
  public static String getLocalIpv4Address() {
    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String lightningSymbol() {
    return "\u26A1";
  }

  /** The flag of a two-letter country code, made of two regional indicator symbols; else "". */
  public static String countryCodeToFlagEmoji(String code) {
    if (code == null || !code.matches("[A-Za-z]{2}")) {
      return "";
    }
    String upper = code.toUpperCase();
    return new String(Character.toChars(0x1F1E6 + upper.charAt(0) - 'A'))
      + new String(Character.toChars(0x1F1E6 + upper.charAt(1) - 'A'));
  }
}
