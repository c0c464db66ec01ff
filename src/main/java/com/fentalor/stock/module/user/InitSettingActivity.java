/*
 * Presents a setup screen for the price colour convention, the quote style, the light or night
 * skin, and the smart sort flag, and then moves on to the main screen. Each setting row shows its
 * current value through a refresh method and opens a bottom dialog. Choosing an option stores the
 * value and refreshes the row. The colour lives on the shared user info (and on the server when
 * logged in), the quote style and skin mode live in shared preferences, and skin changes go
 * through SkinManager. Confirming and pressing back both open the account web page and forward the
 * launch intent's data and extras to MainActivity.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.QuoteChangeEvent;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinLoaderListener;
import com.brirotix.support.skin.SkinResources;

public class InitSettingActivity extends BaseActivity {

  private TextView colorView;
  private CommonNextItemView quoteView;
  private CommonNextItemView themeView;

  private void initColorSetting() {
    colorView = findViewById(R.id.tv_color);
    refreshColorText();
    colorView.setOnClickListener(v -> onColorClick(v));
  }

  private void initQuoteSetting() {
    quoteView = findViewById(R.id.quote_setting);
    refreshQuoteText();
    quoteView.setOnClickListener(v -> onQuoteClick(v));
  }

  private void initThemeSetting() {
    themeView = findViewById(R.id.theme_setting);
    refreshThemeText();
    themeView.setOnClickListener(v -> onThemeClick(v));
  }

  private void onConfirmClick(View v) {
    UserUtil.openAccountWeb(this);
    goToMain();
  }

  private void onColorClick(View v) {
    showColorDialog();
  }

  private void onQuoteClick(View v) {
    showQuoteDialog();
  }

  private void onThemeClick(View v) {
    showThemeDialog();
  }

  /**
   * The dialog index is used directly as the colour value: 0 is green rise/red fall and 1 is red
   * rise/green fall, matching refreshColorText. Picking the current value does nothing.
   */
  private void onColorSelected(MaterialDialog dialog, View itemView, int index, CharSequence text) {
    int newColorHk = index;

    if (newColorHk == SingleManager.getUserInfo().getLineColorHk()) {
      return;
    }

    // A logged-out user changes only the local value, and a QuoteChangeEvent carrying the new
    // colour is posted on the shared bus.
    if (!SingleManager.getUserInfo().isLoggedIn()) {
      SingleManager.getUserInfo().setLineColorHk(newColorHk);
      refreshColorText();
      SingleManager.getRxBus().post(new QuoteChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
      return;
    }

    // A logged-in user updates the server first. The local value, the row text and the event
    // change only after a successful response; otherwise the server message is toasted and nothing
    // changes.
    UserConfigRequest userConfigRequest = new UserConfigRequest();
    userConfigRequest.setLineColorHk(index);
    UserLoader loader = new UserLoader();

    loader.modifyUserConfig(userConfigRequest).compose(bindToLifecycle())
        .compose(new LoadingTransformer<>(this))
        .subscribe(new ResponseCallback<BaseResponse<Object>>() {
          @Override
          public void onResponse(BaseResponse<Object> response) {
            if (response.isSuccess()) {
              SingleManager.getUserInfo().setLineColorHk(newColorHk);
              refreshColorText();
              SingleManager.getRxBus().post(new QuoteChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
            } else {
              DialogHelper.showToast(response.getMsg());
            }
          }
        });
  }

  private void onStandardQuoteClick(CommonDialog dialog, View v) {
    SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", false);
    refreshQuoteText();
    dialog.dismiss();
  }

  private void onTraditionalQuoteClick(CommonDialog dialog, View v) {
    SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", true);
    refreshQuoteText();
    dialog.dismiss();
  }

  private void onWhiteSkinClick(CommonDialog dialog, View v) {
    switchToWhiteSkin();
    dialog.dismiss();
  }

  private void onNightSkinClick(CommonDialog dialog, View v) {
    switchToNightSkin();
    dialog.dismiss();
  }

  /**
   * If the default skin is already loaded, only the stored mode (0) and the row text are updated.
   * Otherwise a skin load starts, and mode 0 is written only once it succeeds.
   */
  private void switchToWhiteSkin() {
    if (SkinResources.getInstance().isDefaultSkin()) {
      SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode", 0);
      refreshThemeText();
    } else {
      loadSkin("", 1, -1, 0);
    }
  }

  /**
   * Mirrors switchToWhiteSkin: any non-default skin counts as night, so only mode 1 is stored.
   * From the default skin, the night.skin package is loaded instead.
   */
  private void switchToNightSkin() {
    if (!SkinResources.getInstance().isDefaultSkin()) {
      SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode", 1);
      refreshThemeText();
    } else {
      loadSkin("night.skin", 0, 0, 1);
    }
  }

  /**
   * applyMode 0 means night for the status bar style, so the white path passes 1 and the night
   * path passes 0; assetStrategy goes to SkinManager unchanged. The mode is written only in
   * onSuccess, so a failed load is just logged and leaves the stored mode and row text as they
   * were.
   */
  private void loadSkin(String path, int applyMode, int assetStrategy, int mode) {
    SkinManager.getInstance()
        .loadSkin(path, new SkinLoaderListener() {
          @Override
          public void onFailed(String error) {
            AppLog.error(logTag, "load skin failed: " + error);
          }

          @Override
          public void onSuccess() {
            AppLog.info(logTag, "load skin success.");
            SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode", mode);
            refreshThemeText();
            applyStatusBarStyle(applyMode == 0);
          }

          @Override
          public void onStart() {
            AppLog.info(logTag, "load skin start.");
          }
        }, assetStrategy);
  }

  private void showColorDialog() {
    DialogHelper.showQuoteColorDialog(this, new CharSequence[]{getString(R.string.green_rise_and_fall_red),
        getString(R.string.red_rise_and_fall_green)}, colorView.getText(), true, Gravity.BOTTOM,
        UIUtil.dpToPx(60f), (dialog, itemView, index, text) -> onColorSelected(dialog, itemView, index, text));
  }

  private void showQuoteDialog() {
    CommonDialog dialog = CommonDialog.createBuilder(this)
        .setLayoutRes(R.layout.quote_setting_dialog)
        .setGravity(Gravity.BOTTOM)
        .setVerticalMargin(UIUtil.dpToPx(60f) * 1.0f / UIUtil.getScreenWidth(this))
        .setCancelable(true)
        .build();

    // The quote style defaults to traditional (true) when nothing is stored, the same default that
    // refreshQuoteText uses.
    boolean traditional = SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true);
    View traditionalChecked = dialog.findViewById(R.id.view_traditional);
    View standardChecked = dialog.findViewById(R.id.view_standard);

    if (traditional) {
      traditionalChecked.setVisibility(View.VISIBLE);
      standardChecked.setVisibility(View.GONE);
    } else {
      traditionalChecked.setVisibility(View.GONE);
      standardChecked.setVisibility(View.VISIBLE);
    }

    dialog.findViewById(R.id.ic_quote_standard).setOnClickListener(v -> onStandardQuoteClick(dialog, v));
    dialog.findViewById(R.id.iv_quote_traditional).setOnClickListener(v -> onTraditionalQuoteClick(dialog, v));

    dialog.show();
  }

  private void showThemeDialog() {
    CommonDialog dialog = CommonDialog.createBuilder(this)
        .setLayoutRes(R.layout.theme_setting_dialog)
        .setGravity(Gravity.BOTTOM)
        .setVerticalMargin(UIUtil.dpToPx(60f) * 1.0f / UIUtil.getScreenWidth(this))
        .setCancelable(true)
        .build();

    ImageView whiteSkinIv = dialog.findViewById(R.id.white_skin_iv);
    ImageView nightSkinIv = dialog.findViewById(R.id.night_skin_iv);

    // Any stored value other than 1 is shown as the white skin.
    int mode = SharedPrefsHolder.getSharedPrefs().getInt("key_skin_mode");
    if (mode == 1) {
      nightSkinIv.setImageResource(R.drawable.ic_night_skin_selected);
    } else {
      whiteSkinIv.setImageResource(R.drawable.ic_white_skin_selected);
    }

    whiteSkinIv.setOnClickListener(v -> onWhiteSkinClick(dialog, v));
    nightSkinIv.setOnClickListener(v -> onNightSkinClick(dialog, v));

    dialog.show();
  }

  private void refreshThemeText() {
    int mode = SharedPrefsHolder.getSharedPrefs().getInt("key_skin_mode");
    if (mode == 1) {
      themeView.setMessage(ResourceUtils.getString(R.string.night_skin));
    } else {
      themeView.setMessage(ResourceUtils.getString(R.string.white_skin));
    }
  }

  private void refreshColorText() {
    int drawableRes;
    if (SingleManager.getUserInfo().getLineColorHk() == 1) {
      drawableRes = R.drawable.ic_red_green;
      colorView.setText(getString(R.string.red_rise_and_fall_green));
    } else {
      drawableRes = R.drawable.ic_green_red;
      colorView.setText(getString(R.string.green_rise_and_fall_red));
    }

    Drawable colorIcon = ResourceUtils.getDrawable(drawableRes);
    Drawable arrow = ResourceUtils.getDrawable(R.drawable.ic_arrow_item_right);
    // setCompoundDrawables needs bounds. The colour icon is sized to 12x16 dp, while the arrow
    // keeps its intrinsic size.
    if (colorIcon != null && arrow != null) {
      colorIcon.setBounds(0, 0, UIUtil.dpToPx(12f), UIUtil.dpToPx(16f));
      arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
    }
    colorView.setCompoundDrawables(colorIcon, null, arrow, null);
  }

  private void refreshQuoteText() {
    boolean traditional = SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true);

    if (traditional) {
      quoteView.setMessage(ResourceUtils.getString(R.string.quote_traditional));
    } else {
      quoteView.setMessage(ResourceUtils.getString(R.string.quote_standard));
    }
  }

  private void goToMain() {
    Intent intent = new Intent(this, MainActivity.class);
    Intent launchIntent = getIntent();
    // Forwarding the launch data and extras passes whatever this screen was opened with on to
    // MainActivity. Finishing afterwards removes this screen from the back stack.
    if (launchIntent != null) {
      intent.setData(launchIntent.getData());
      Bundle bundle = launchIntent.getExtras();
      if (bundle != null) {
        intent.putExtras(bundle);
      }
    }
    startActivity(intent);
    finish();
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    initColorSetting();
    initQuoteSetting();
    initThemeSetting();

    findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(v));

    SwitchCompat smartSortSwitch = findViewById(R.id.smart_sort_switch);
    // The switch is set before its listener is attached, so the initial state is not written back
    // to the manager.
    smartSortSwitch.setChecked(SingleManager.getOptStockManager().isSmartSortEnabled());
    smartSortSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      SingleManager.getOptStockManager().setSmartSortEnabled(isChecked);
    });
  }

  @Override
  public void onBackPressed() {
    // Back behaves exactly like the confirm button.
    UserUtil.openAccountWeb(this);
    goToMain();
  }

  @Override
  protected void applyStatusBarStyle(boolean nightSkin) {
    // This runs after each successful skin load. The colour row is rebuilt first, so its icons are
    // fetched again after the skin change.
    refreshColorText();
    UIUtil.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorForeground));
    if (!nightSkin) {
      UIUtil.setLightNavigationBar(this);
    } else {
      UIUtil.setDarkNavigationBar(this);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_settings_init;
  }
}
