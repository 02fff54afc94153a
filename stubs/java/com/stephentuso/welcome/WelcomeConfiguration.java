package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the welcome-screen library (not served by any registry): the pages and their look. */
public class WelcomeConfiguration {
  final List<BasicPage> pages;
  final String titleFont;
  final String textFont;
  final boolean canSkip;
  final int exitAnimation;

  private WelcomeConfiguration(Builder builder) {
    pages = builder.pages;
    titleFont = builder.titleFont;
    textFont = builder.textFont;
    canSkip = builder.canSkip;
    exitAnimation = builder.exitAnimation;
  }

  public static class Builder {
    private final List<BasicPage> pages = new ArrayList<>();
    private String titleFont;
    private String textFont;
    private boolean canSkip;
    private int exitAnimation;

    public Builder(Context context) {
    }

    /** The titles' font, a path in the assets. */
    public Builder b(String fontPath) {
      titleFont = fontPath;
      return this;
    }

    /** The texts' font, a path in the assets. */
    public Builder a(String fontPath) {
      textFont = fontPath;
      return this;
    }

    public Builder page(WelcomePage<BasicPage> page) {
      pages.add((BasicPage) page);
      return this;
    }

    /** Whether a Skip button leaves the pages at once. */
    public Builder a(boolean canSkip) {
      this.canSkip = canSkip;
      return this;
    }

    /** The animation played on leaving. */
    public Builder a(int exitAnimation) {
      this.exitAnimation = exitAnimation;
      return this;
    }

    public WelcomeConfiguration build() {
      return new WelcomeConfiguration(this);
    }
  }
}
