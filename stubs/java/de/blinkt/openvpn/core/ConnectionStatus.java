package de.blinkt.openvpn.core;

/** Stand-in for the OpenVPN library (not served by any registry): the level of a reported state. */
public enum ConnectionStatus {
  LEVEL_CONNECTING,
  LEVEL_CONNECTED,
  LEVEL_NOTCONNECTED
}
