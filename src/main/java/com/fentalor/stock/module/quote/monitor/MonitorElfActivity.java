/*
 * Hosts the monitor screen. It reads the initial tab and a second int from the launching intent,
 * places a MonitorMainFrag in the container on first creation, and answers MonitorPushView queries
 * from stored state. The title bar's right view opens the push settings screen, and its right
 * image opens a web introduction page. setMarketCode forwards to the held MonitorCategory, which
 * getMonitorConfig hands out.
 */
package com.fentalor.stock.module.quote.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorCategory;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorMainFrag;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.UrlConfig;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class MonitorElfActivity extends BaseActivity implements MonitorPushView {

  private MonitorCategory presenter = new MonitorCategory();
  private int defaultTab;
  private int optHoldSubTab;
  private TitleBar titleBar;

  private void initTitleBar() {
    titleBar = findViewById(R.id.title_bar);
    // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap opens
    // the settings screen once rather than twice.
    com.jakewharton.rxbinding4.view.RxView.clicks(titleBar.getRightView())
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(
            new ResponseCallback<Unit>() {
              @Override
              public void onResult(Unit object) {
                super.onResult(object);
                MonitorElfActivity.this.startActivity(
                    new Intent(MonitorElfActivity.this, MonitorPushSettingActivity.class));
              }
            });
    ImageView imageView = titleBar.getTitleRightImageView();
    imageView.setImageResource(R.drawable.ic_notice_dark);
    imageView.setOnClickListener(this::openIntroduction);
  }

  private void openIntroduction(View view) {
    CommonWebViewActivity.start(
        this, "", UrlConfig.buildApiUrl("/smart/smart/introduction-page.html#/stare-trend"));
  }

  /**
   * Only the "default_tab" extra is set here, so activities opened this way read 0 for
   * "default_opt_hold_sub_tab" in initData.
   */
  public static void start(@NonNull Context context, int selectedTab) {
    Intent mIt = new Intent(context, MonitorElfActivity.class);
    mIt.putExtra("default_tab", selectedTab);
    context.startActivity(mIt);
  }

  @Override
  public int getSelectedIndex() {
    return defaultTab;
  }

  /**
   * The market code is stored on the same MonitorCategory instance that getMonitorConfig returns,
   * so callers of getMonitorConfig see the update.
   */
  @Override
  public void setMarketCode(String code) {
    presenter.setMarketCode(code);
  }

  @Override
  protected void initData() {
    super.initData();
    defaultTab = getIntent().getIntExtra("default_tab", 0);
    optHoldSubTab = getIntent().getIntExtra("default_opt_hold_sub_tab", 0);
  }

  @Override
  public MonitorCategory getMonitorConfig() {
    return presenter;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitleBar();
    // On recreation the fragment manager restores the earlier fragment itself, and adding another
    // here would stack a second MonitorMainFrag in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_container, new MonitorMainFrag())
          .commitAllowingStateLoss();
    }
  }

  @Override
  public int getMaxCount() {
    return optHoldSubTab;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_monitorelf_layout;
  }
}
