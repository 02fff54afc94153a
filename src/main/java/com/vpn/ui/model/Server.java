package com.vpn.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VPN server from the server list. configFile holds the tunnel's config and identifies the
 * server; type is "free server" or "premium server".
 */
public class Server implements Parcelable {
  private String country;
  private String countryCode;
  private String configFile;
  private String info;
  private String ping;
  private String type;

  protected Server(Parcel in) {
    country = in.readString();
    countryCode = in.readString();
    configFile = in.readString();
    info = in.readString();
    ping = in.readString();
    type = in.readString();
  }

  public static final Creator<Server> CREATOR = new Creator<Server>() {
    @Override
    public Server createFromParcel(Parcel in) {
      return new Server(in);
    }

    @Override
    public Server[] newArray(int size) {
      return new Server[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(country);
    dest.writeString(countryCode);
    dest.writeString(configFile);
    dest.writeString(info);
    dest.writeString(ping);
    dest.writeString(type);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getCountry() {
    return country;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getConfigFile() {
    return configFile;
  }

  public String getInfo() {
    return info;
  }

  public String getPing() {
    return ping;
  }

  public String getType() {
    return type;
  }
}
