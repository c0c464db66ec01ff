/*
 * Shows a cached launch ad during a three-second countdown, then moves on to MainActivity or, if
 * the stored guide version differs, to GuideActivity. The ad's JSON comes from shared preferences
 * and its image from a cached file. A missing ad, an empty file or a setup error skips straight to
 * the next screen. Tapping the ad navigates and opens its jump link, and tapping the timer skips.
 */
package com.fentalor.stock.enter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.api.bean.AdBase;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LauncherAdActivity extends BaseActivity {
  /**
   * Null when no ad is stored or its JSON fails to parse; onAdClick then does nothing.
   */
  AdBase adData;
  private ImageView adImage;
  private TextView timeText;

  /**
   * Each tick shows this value and then lowers it, so the first tick shows 3.
   */
  private int remainingSeconds = 3;
  private CountDownTimer countDownTimer =
      new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          if (timeText != null) {
            timeText.setText(
                String.format(LauncherAdActivity.this.getResources().getString(R.string.jump_time), remainingSeconds));
          }
          remainingSeconds--;
        }

        @Override
        public void onFinish() {
          try {
            timeText.setText(
                String.format(LauncherAdActivity.this.getResources().getString(R.string.jump_time), 0));
            // Clearing the ad listener stops a late tap from navigating a second time.
            adImage.setOnClickListener(null);
          } catch (Resources.NotFoundException e) {
            AppLog.exception(logTag, e);
            AppLog.error(logTag, "CountDownTimer onFinish error");
          }

          try {
            goToMainOrGuide();
          } catch (Throwable e) {
            AppLog.exception(logTag, e);
            // If navigation throws, the activity is still closed so the user is not left on the
            // ad.
            if (!isFinishing()) {
              finish();
            }
          }
        }
      };

  private void goToMainOrGuide() {
    // 跳转
    Intent intent = new Intent(this, MainActivity.class);
    String guideVersion =
        SharedPrefsHolder.getSharedPrefs().getString("key_guide_version", "");

    // A matching value means the guide was seen. Otherwise the guide opens and the value is
    // stored, so the next launch goes to MainActivity.
    if ("1.8.1".equals(guideVersion)) {
      intent.setClass(this, MainActivity.class);
    } else {
      intent.setClass(this, GuideActivity.class);

      SharedPrefsHolder.getSharedPrefs().putString("key_guide_version", "1.8.1");
    }
    // Data and extras are forwarded so deep links and push payloads survive the ad screen.
    Intent passInIntent = getIntent();
    if (null != passInIntent) {
      intent.setData(passInIntent.getData());
      Bundle extras = passInIntent.getExtras();
      if (null != extras) {
        intent.putExtras(extras);
      }
    }
    startActivity(intent);
    finish();
  }

  private void bindClickListeners() {
    adImage.setOnClickListener(this::onAdClick);
    timeText.setOnClickListener(this::onSkipClick);
  }

  private void onAdClick(View view) {
    if (adData != null) {
      // Navigates first, then opens the jump target on top; the timer is cancelled so onFinish
      // does not navigate again.
      goToMainOrGuide();
      String jumpUrl = adData.getJumpUrl();
      if (!TextUtils.isEmpty(jumpUrl)) {
        CommonUtils.showBannerByType(
            this, adData.getJumpType(), jumpUrl, "", "");
      }
      countDownTimer.cancel();
    }
  }

  private void onSkipClick(View view) {
    // Removing the listener keeps a double tap from starting two screens.
    timeText.setOnClickListener(null);
    countDownTimer.cancel();
    goToMainOrGuide();
  }

  private void loadCachedAd() {
    try {
      File file = new File(adData.getCachePath());
      // An absent or zero-length cache file leaves nothing to show, so the ad is skipped.
      if (file.exists() && file.length() > 0) {
        ImageLoader.loadSimple(this, adData.getCachePath(), adImage);
        countDownTimer.start();
        recordAdLoadTime();
      } else {
        goToMainOrGuide();
      }
    } catch (Exception e) {
      AppLog.exception(logTag, e);
      goToMainOrGuide();
      AppLog.error(logTag, "on loadCacheImage error");
    }
  }

  private void recordAdLoadTime() {
    SharePreferenceUtils.instance(this)
        .updateValue(
            "last_load_ad_time",
            new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
  }

  @Override
  protected boolean isStatusBarPaddingEnabled() {
    return false;
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    try {
      adImage = findViewById(R.id.mAdIv);
      timeText = findViewById(R.id.mTimeTv);
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) timeText.getLayoutParams();
      params.setMargins(
          0, UIUtil.getStatusBarHeight(this) + UIUtil.dpToPx(14.0F), UIUtil.dpToPx(14.0F), 0);
      timeText.setLayoutParams(params);
    } catch (Exception e) {
      AppLog.exception(logTag, e);
      goToMainOrGuide();
      AppLog.error(logTag, "on initBaseView error");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    UIUtil.keepStatusBarTransparent(this);
    super.onCreate(savedInstanceState);

    // Relies on adImage and timeText having been found in initListeners.
    bindClickListeners();

    try {
      // The stored ad JSON is parsed here, and any parse failure falls back to null so the ad is
      // skipped.
      adData = SingleManager.getGson()
              .fromJson(SharePreferenceUtils.instance(this).getValue("launch_ad"), AdBase.class);
    } catch (Exception e) {
      AppLog.exception(logTag, e);
      adData = null;
    }
    if (adData != null) {
      loadCachedAd();
    } else {
      goToMainOrGuide();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops onFinish from navigating after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_launcher_ad;
  }
}
