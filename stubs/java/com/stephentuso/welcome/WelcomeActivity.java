package com.stephentuso.welcome;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the welcome-screen library (not served by any registry): shows the pages of the
 * configuration from s() one at a time; Next goes on, Done after the last page leaves.
 */
public abstract class WelcomeActivity extends AppCompatActivity {
  private WelcomeConfiguration configuration;
  private int position;
  private LinearLayout pageView;
  private ImageView imageView;
  private TextView titleView;
  private TextView textView;
  private Button nextButton;

  protected abstract WelcomeConfiguration s();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configuration = s();

    pageView = new LinearLayout(this);
    pageView.setOrientation(LinearLayout.VERTICAL);
    pageView.setGravity(Gravity.CENTER);
    pageView.setPadding(48, 48, 48, 48);
    imageView = new ImageView(this);
    titleView = new TextView(this);
    titleView.setTextSize(24);
    titleView.setTypeface(Typeface.createFromAsset(getAssets(), configuration.titleFont));
    textView = new TextView(this);
    textView.setTypeface(Typeface.createFromAsset(getAssets(), configuration.textFont));
    for (TextView view : new TextView[]{titleView, textView}) {
      view.setTextColor(Color.WHITE);
      view.setGravity(Gravity.CENTER);
    }
    nextButton = new Button(this);
    // Pages change here only through this button, with no swiping; the welcome library instead
    // shows its pages in a swipeable pager.
    nextButton.setOnClickListener(v -> {
      if (position < configuration.pages.size() - 1) {
        showPage(position + 1);
      } else {
        leave();
      }
    });
    pageView.addView(imageView);
    pageView.addView(titleView);
    pageView.addView(textView);
    pageView.addView(nextButton);
    if (configuration.canSkip) {
      Button skipButton = new Button(this);
      skipButton.setText("Skip");
      skipButton.setOnClickListener(v -> leave());
      pageView.addView(skipButton);
    }
    setContentView(pageView);
    showPage(0);
  }

  private void showPage(int index) {
    position = index;
    BasicPage page = configuration.pages.get(index);
    pageView.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColor));
    imageView.setImageResource(page.drawable);
    titleView.setText(page.title);
    textView.setText(page.text);
    nextButton.setText(index < configuration.pages.size() - 1 ? "Next" : "Done");
  }

  private void leave() {
    finish();
    overridePendingTransition(0, configuration.exitAnimation);
  }
}
