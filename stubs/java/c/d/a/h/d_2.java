package c.d.a.h;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the about-screen library (not served by any registry): an item with an icon, a text and a subtext. */
public class d_2 extends LinearLayout {

  d_2(Context context, String text, String subText, int icon, View.OnClickListener click) {
    super(context);
    setPadding(0, 16, 0, 16);
    ImageView iconView = new ImageView(context);
    if (icon != 0) {
      iconView.setImageResource(icon);
    }
    addView(iconView, new LayoutParams(72, 72));
    TextView textView = new TextView(context);
    textView.setPadding(24, 0, 0, 0);
    textView.setText(subText == null ? text : text + "\n" + subText);
    addView(textView);
    setOnClickListener(click);
  }

  public static class b_2 {
    private final Context context;
    private String text;
    private String subText;
    private int icon;
    private View.OnClickListener click;

    public b_2(Context context) {
      this.context = context;
    }

    public b_2 b(String text) {
      this.text = text;
      return this;
    }

    public b_2 a(String subText) {
      this.subText = subText;
      return this;
    }

    public b_2 a(int icon) {
      this.icon = icon;
      return this;
    }

    public b_2 a(View.OnClickListener click) {
      this.click = click;
      return this;
    }

    public d_2 a() {
      return new d_2(context, text, subText, icon, click);
    }
  }
}
