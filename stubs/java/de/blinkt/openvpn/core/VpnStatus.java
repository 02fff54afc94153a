package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OpenVPN library (not served by any registry): the hub through which the tunnel
 * reports its state and its byte counts to the listeners.
 */
public class VpnStatus {
  public interface StateListener {
    void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level);

    void setConnectedVPN(String uuid);
  }

  public interface ByteCountListener {
    void updateByteCount(long in, long out, long diffIn, long diffOut);
  }

  private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
  private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
  private static String lastState = "DISCONNECTED";
  private static String lastMessage = "";
  private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
  private static long lastIn, lastOut;

  /** A listener added is told the last state at once. */
  public static synchronized void addStateListener(StateListener listener) {
    stateListeners.add(listener);
    listener.updateState(lastState, lastMessage, 0, lastLevel);
  }

  public static void removeStateListener(StateListener listener) {
    stateListeners.remove(listener);
  }

  public static void addByteCountListener(ByteCountListener listener) {
    byteCountListeners.add(listener);
  }

  public static void removeByteCountListener(ByteCountListener listener) {
    byteCountListeners.remove(listener);
  }

  public static synchronized void updateStateString(String state, String message, ConnectionStatus level) {
    lastState = state;
    lastMessage = message;
    lastLevel = level;
    for (StateListener listener : stateListeners) {
      listener.updateState(state, message, 0, level);
    }
  }

  /** Totals in and out; the speeds handed on are the differences from the last totals. */
  public static synchronized void updateByteCount(long in, long out) {
    long diffIn = in - lastIn;
    long diffOut = out - lastOut;
    lastIn = in;
    lastOut = out;
    for (ByteCountListener listener : byteCountListeners) {
      listener.updateByteCount(in, out, diffIn, diffOut);
    }
  }
}
