package c.d.a.h;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the about-screen library (not served by any registry): a card, a title over its items. */
public class a_2 extends LinearLayout {

  a_2(Context context, String title, List<View> items) {
    super(context);
    setOrientation(VERTICAL);
    setPadding(32, 24, 32, 24);
    if (title != null) {
      TextView titleView = new TextView(context);
      titleView.setText(title);
      titleView.setTypeface(Typeface.DEFAULT_BOLD);
      addView(titleView);
    }
    for (View item : items) {
      addView(item);
    }
  }

  public static class b_2 {
    private final Context context;
    private final List<View> items = new ArrayList<>();
    private String title;

    public b_2(Context context) {
      this.context = context;
    }

    public b_2 a(String title) {
      this.title = title;
      return this;
    }

    public b_2 a(c_2.b_2 item) {
      items.add(item.a());
      return this;
    }

    public b_2 a(d_2 item) {
      items.add(item);
      return this;
    }

    public b_2 a(d_2.b_2 item) {
      return a(item.a());
    }

    public a_2 a() {
      return new a_2(context, title, items);
    }
  }
}
