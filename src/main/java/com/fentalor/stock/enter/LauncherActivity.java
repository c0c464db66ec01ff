/*
 * Entry activity that installs the splash screen, reads any push payload from a push URI or intent
 * extras, and routes to MainActivity carrying the launch data. Without a push, a redundant
 * launcher tap on an existing task is finished. With a push and an existing MainActivity, the
 * payload goes straight to a new MainActivity intent.
 */
package com.fentalor.stock.enter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.splashscreen.SplashScreen;

import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.push.dispatch.PushDispatcher;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

public class LauncherActivity extends BaseActivity {

  /**
   * Stays null unless parsePushIntent finds a payload, and onCreate branches on it.
   */
  private String pushParam = null;
  private String pushId = null;

  private void startTargetActivity(Class<? extends Activity> activity) {
    Intent intent = new Intent(this, activity);
    Intent currentIntent = getIntent();

    if (null != currentIntent) {
      intent.setData(currentIntent.getData());
      Bundle extras = currentIntent.getExtras();
      if (null != extras) {
        intent.putExtras(extras);
      }

      // Added after the extras, so a parsed payload overrides one copied from them.
      if (pushParam != null) {
        intent.putExtra("zaldavex_push_param", pushParam);
      }
    }

    startActivity(intent);
    finish();
  }

  private void parsePushIntent() {
    AppLog.verbose(logTag, "init");

    try {
      QuoteModelHelper.init();

      Uri uri = this.getIntent().getData();
      // A matching push URI takes precedence, and its param and taskId query values fill the same
      // fields the extras would.
      if (uri != null
          && TextUtils.equals("yxpush", uri.getScheme())
          && TextUtils.equals("yx.zaldavex.push", uri.getHost())) {
        pushParam = uri.getQueryParameter("param");
        pushId = uri.getQueryParameter("taskId");
        AppLog.verbose(logTag, "receive scheme push:" + pushParam + " pushId:" + pushId);
      } else {
        if (this.getIntent().hasExtra("zaldavex_push_param")) {
          pushParam = this.getIntent().getStringExtra("zaldavex_push_param");
          AppLog.info(logTag, "receive push:" + pushParam);
        }

        if (this.getIntent().hasExtra("zaldavex_push_id")) {
          pushId = this.getIntent().getStringExtra("zaldavex_push_id");
          AppLog.info(logTag, "receive pushId:" + pushId);
        }
      }
    } catch (Exception e) {
      // Any failure, including one from QuoteModelHelper.init, is logged and leaves the fields as
      // found, so launch continues.
      AppLog.exception(logTag, e);
      AppLog.error(logTag, "on LauncherActivity init error");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    UIUtil.keepStatusBarTransparent(this);

    // Android 12+ 使用 SplashScreen API
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Installed before super.onCreate, as the splash screen library requires.
      SplashScreen.installSplashScreen(this);
    }

    super.onCreate(savedInstanceState);
    AppLog.verbose(logTag, "onCreate");

    if (!SafetyUtil.isSafe()) {
      // Returns without routing or finishing.
      return;
    }

    parsePushIntent();

    if (pushParam == null) {
      if (getIntent().getData() != null
          && SchemeRouter.isSupportedScheme(getIntent().getData().getScheme())) {
        AppLog.info(logTag, "外部启动App url = " + getIntent().getData());
      } else if (isTaskRoot()
          || !getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
          || !(getIntent().getAction() != null
              && getIntent().getAction().equals(Intent.ACTION_MAIN))) {
        PushDispatcher.getInstance().onLaunch(this);
      } else {
        AppLog.info(logTag, "初次安装，应用已经启动了，Launcher启动重复，finish");
        finish();
        return;
      }
    } else if (MainActivity.getInstanceCount() > 0) {
      Intent newIntent = new Intent(this, MainActivity.class);
      newIntent.putExtra("zaldavex_push_param", pushParam);
      newIntent.putExtra("zaldavex_push_id", pushId);
      startActivity(newIntent);
      finish();
      return;
    } else {
      // Written into this intent so that startTargetActivity copies them to MainActivity.
      getIntent().putExtra("zaldavex_push_param", pushParam);
      getIntent().putExtra("zaldavex_push_id", pushId);
    }

    startTargetActivity(MainActivity.class);
  }

  @Override
  protected boolean isStatusBarPaddingEnabled() {
    return false;
  }
}
