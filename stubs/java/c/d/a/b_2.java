package c.d.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the about-screen library (not served by any registry): a fragment whose
 * a(Context, View, Bundle) builds the screen; the cards added with a(card) show as a scrolling list.
 */
public abstract class b_2 extends Fragment {
  private LinearLayout cards;

  protected abstract void a(Context context, View view, Bundle savedInstanceState);

  protected void a(c.d.a.h.a_2 card) {
    cards.addView(card);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scrollView = new ScrollView(getContext());
    scrollView.setBackgroundColor(Color.WHITE);
    cards = new LinearLayout(getContext());
    cards.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(cards);
    a(getContext(), scrollView, savedInstanceState);
    return scrollView;
  }
}
