package com.stephentuso.welcome;

/** Stand-in for the welcome-screen library (not served by any registry): an image, a title and a text. */
public class BasicPage extends WelcomePage<BasicPage> {
  final int drawable;
  final String title;
  final String text;

  public BasicPage(int drawable, String title, String text) {
    this.drawable = drawable;
    this.title = title;
    this.text = text;
  }
}
