/*
 * Binds the activity_debug layout under a LinearLayout root to nineteen child views. Ten of them
 * are CommonNextItemSwitchView toggles, eight are CommonNextItemView rows, and one is a TitleBar.
 * inflate creates the hierarchy and passes its root to bind. bind resolves each row by ID in the
 * same order as the constructor parameters. It returns the populated instance only when every row
 * exists and otherwise throws, naming the first absent ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.CommonNextItemSwitchView;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout. getRoot hands back this instance unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields with Switch in their name are CommonNextItemSwitchView, while the other rows are
   * CommonNextItemView. A row whose XML class does not match its field's type fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final CommonNextItemSwitchView backupSwitch;

  @NonNull
  public final CommonNextItemView buglyTest;

  @NonNull
  public final CommonNextItemSwitchView captchaSwitch;

  @NonNull
  public final CommonNextItemView clearLanguage;

  @NonNull
  public final CommonNextItemView connectEnv;

  @NonNull
  public final CommonNextItemSwitchView globalSettingSwitch;

  @NonNull
  public final CommonNextItemView googleApi;

  @NonNull
  public final CommonNextItemView h5Test;

  @NonNull
  public final CommonNextItemSwitchView infoShowAlgorithmSwitch;

  @NonNull
  public final CommonNextItemSwitchView leakCanarySwitch;

  @NonNull
  public final CommonNextItemSwitchView logSwitch;

  @NonNull
  public final CommonNextItemView openCount;

  @NonNull
  public final CommonNextItemSwitchView proxySwitch;

  @NonNull
  public final CommonNextItemSwitchView quoteSwitch;

  @NonNull
  public final CommonNextItemSwitchView ratelsSwitch;

  @NonNull
  public final CommonNextItemSwitchView tcpConnectingToastSwitch;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CommonNextItemView userId;

  @NonNull
  public final CommonNextItemView versionInfo;

  private ActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull CommonNextItemSwitchView backupSwitch, @NonNull CommonNextItemView buglyTest,
      @NonNull CommonNextItemSwitchView captchaSwitch, @NonNull CommonNextItemView clearLanguage,
      @NonNull CommonNextItemView connectEnv,
      @NonNull CommonNextItemSwitchView globalSettingSwitch,
      @NonNull CommonNextItemView googleApi, @NonNull CommonNextItemView h5Test,
      @NonNull CommonNextItemSwitchView infoShowAlgorithmSwitch,
      @NonNull CommonNextItemSwitchView leakCanarySwitch,
      @NonNull CommonNextItemSwitchView logSwitch, @NonNull CommonNextItemView openCount,
      @NonNull CommonNextItemSwitchView proxySwitch,
      @NonNull CommonNextItemSwitchView quoteSwitch,
      @NonNull CommonNextItemSwitchView ratelsSwitch,
      @NonNull CommonNextItemSwitchView tcpConnectingToastSwitch, @NonNull TitleBar titleBar,
      @NonNull CommonNextItemView userId, @NonNull CommonNextItemView versionInfo) {
    this.rootView = rootView;
    this.backupSwitch = backupSwitch;
    this.buglyTest = buglyTest;
    this.captchaSwitch = captchaSwitch;
    this.clearLanguage = clearLanguage;
    this.connectEnv = connectEnv;
    this.globalSettingSwitch = globalSettingSwitch;
    this.googleApi = googleApi;
    this.h5Test = h5Test;
    this.infoShowAlgorithmSwitch = infoShowAlgorithmSwitch;
    this.leakCanarySwitch = leakCanarySwitch;
    this.logSwitch = logSwitch;
    this.openCount = openCount;
    this.proxySwitch = proxySwitch;
    this.quoteSwitch = quoteSwitch;
    this.ratelsSwitch = ratelsSwitch;
    this.tcpConnectingToastSwitch = tcpConnectingToastSwitch;
    this.titleBar = titleBar;
    this.userId = userId;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root's layout
    // params are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, so the return value is the layout
    // root that bind expects. With attachToParent true the root is added afterwards, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    // The nineteen lookups follow the constructor's parameter order. Each assigns id first, so
    // whichever check breaks out of this labeled block leaves id naming the missing view for the
    // message after it.
    missingId: {
      id = R.id.backup_switch;
      CommonNextItemSwitchView backupSwitch = rootView.findViewById(id);
      if (backupSwitch == null) {
        break missingId;
      }

      id = R.id.bugly_test;
      CommonNextItemView buglyTest = rootView.findViewById(id);
      if (buglyTest == null) {
        break missingId;
      }

      id = R.id.captcha_switch;
      CommonNextItemSwitchView captchaSwitch = rootView.findViewById(id);
      if (captchaSwitch == null) {
        break missingId;
      }

      id = R.id.clear_language;
      CommonNextItemView clearLanguage = rootView.findViewById(id);
      if (clearLanguage == null) {
        break missingId;
      }

      id = R.id.connect_env;
      CommonNextItemView connectEnv = rootView.findViewById(id);
      if (connectEnv == null) {
        break missingId;
      }

      id = R.id.global_setting_switch;
      CommonNextItemSwitchView globalSettingSwitch = rootView.findViewById(id);
      if (globalSettingSwitch == null) {
        break missingId;
      }

      id = R.id.google_api;
      CommonNextItemView googleApi = rootView.findViewById(id);
      if (googleApi == null) {
        break missingId;
      }

      id = R.id.h5_test;
      CommonNextItemView h5Test = rootView.findViewById(id);
      if (h5Test == null) {
        break missingId;
      }

      // The lookup uses the resource name info_show_algrorithm_switch, which is spelled
      // differently from the field infoShowAlgorithmSwitch. The XML ID must keep this exact
      // spelling for the lookup to succeed.
      id = R.id.info_show_algrorithm_switch;
      CommonNextItemSwitchView infoShowAlgorithmSwitch = rootView.findViewById(id);
      if (infoShowAlgorithmSwitch == null) {
        break missingId;
      }

      id = R.id.leak_canary_switch;
      CommonNextItemSwitchView leakCanarySwitch = rootView.findViewById(id);
      if (leakCanarySwitch == null) {
        break missingId;
      }

      id = R.id.log_switch;
      CommonNextItemSwitchView logSwitch = rootView.findViewById(id);
      if (logSwitch == null) {
        break missingId;
      }

      id = R.id.open_count;
      CommonNextItemView openCount = rootView.findViewById(id);
      if (openCount == null) {
        break missingId;
      }

      id = R.id.proxy_switch;
      CommonNextItemSwitchView proxySwitch = rootView.findViewById(id);
      if (proxySwitch == null) {
        break missingId;
      }

      id = R.id.quote_switch;
      CommonNextItemSwitchView quoteSwitch = rootView.findViewById(id);
      if (quoteSwitch == null) {
        break missingId;
      }

      id = R.id.ratels_switch;
      CommonNextItemSwitchView ratelsSwitch = rootView.findViewById(id);
      if (ratelsSwitch == null) {
        break missingId;
      }

      id = R.id.tcp_connecting_toast_switch;
      CommonNextItemSwitchView tcpConnectingToastSwitch = rootView.findViewById(id);
      if (tcpConnectingToastSwitch == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_id;
      CommonNextItemView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.version_info;
      CommonNextItemView versionInfo = rootView.findViewById(id);
      if (versionInfo == null) {
        break missingId;
      }

      // Runs only when all nineteen lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivityDebugBinding((LinearLayout) rootView, backupSwitch, buglyTest,
          captchaSwitch, clearLanguage, connectEnv, globalSettingSwitch, googleApi, h5Test,
          infoShowAlgorithmSwitch, leakCanarySwitch, logSwitch, openCount, proxySwitch,
          quoteSwitch, ratelsSwitch, tcpConnectingToastSwitch, titleBar, userId, versionInfo);
    }
    // For example, if leak_canary_switch is absent, the nine earlier lookups succeed and the tenth
    // breaks out. The message then ends in "id/leak_canary_switch", and later rows are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
