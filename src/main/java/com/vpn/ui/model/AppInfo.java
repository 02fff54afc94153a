package com.vpn.ui.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the filter list. selected means the app is excluded from the VPN.
 */
public class AppInfo {
  private final String appName;
  private final String packageName;
  private boolean selected;
  private final Drawable icon;
  private final boolean systemApp;

  public AppInfo(String appName, String packageName, boolean selected, Drawable icon, boolean systemApp) {
    this.appName = appName;
    this.packageName = packageName;
    this.selected = selected;
    this.icon = icon;
    this.systemApp = systemApp;
  }

  public String getAppName() {
    return appName;
  }

  public String getPackageName() {
    return packageName;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Drawable getIcon() {
    return icon;
  }

  public boolean isSystemApp() {
    return systemApp;
  }
}
