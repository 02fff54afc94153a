package c.d.a.h;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the about-screen library (not served by any registry): the title item, an icon, a name and a line below. */
public class c_2 extends LinearLayout {

  c_2(Context context, String text, String desc, Drawable icon) {
    super(context);
    setPadding(0, 16, 0, 16);
    ImageView iconView = new ImageView(context);
    iconView.setImageDrawable(icon);
    addView(iconView, new LayoutParams(96, 96));
    TextView textView = new TextView(context);
    textView.setTextSize(20);
    textView.setPadding(24, 0, 0, 0);
    textView.setText(desc == null ? text : text + "\n" + desc);
    addView(textView);
  }

  public static class b_2 {
    private final Context context;
    private final String text;
    private final Drawable icon;
    private String desc;

    public b_2(Context context, String text, Drawable icon) {
      this.context = context;
      this.text = text;
      this.icon = icon;
    }

    public b_2 a(String desc) {
      this.desc = desc;
      return this;
    }

    public c_2 a() {
      return new c_2(context, text, desc, icon);
    }
  }
}
