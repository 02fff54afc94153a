package com.stephentuso.welcome;

/** Stand-in for the welcome-screen library (not served by any registry): a page and its background. */
public abstract class WelcomePage<T extends WelcomePage<T>> {
  int backgroundColor = android.R.color.white;

  /** Sets the page's background colour resource. */
  @SuppressWarnings("unchecked")
  public T a(int colorRes) {
    backgroundColor = colorRes;
    return (T) this;
  }
}
