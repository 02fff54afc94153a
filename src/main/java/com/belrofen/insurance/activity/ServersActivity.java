package com.belrofen.insurance.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import ui.adapter.ServerTabsAdapter;

/**
 * The server list: a free and a premium page, which read the servers from the "allServerArray"
 * extra and return the picked one in "serverConfigCurrent".
 */
public class ServersActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_servers);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle("Choose a Server");
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    final ViewPager pager = findViewById(R.id.pager);
    pager.setAdapter(new ServerTabsAdapter(getSupportFragmentManager(), 2));
    findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pager.setCurrentItem(0);
      }
    });
    findViewById(R.id.btn_premium).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pager.setCurrentItem(1);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
