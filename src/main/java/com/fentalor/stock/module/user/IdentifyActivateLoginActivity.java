/*
 * Lets a user complete an activation login by typing a verification code, which is combined with
 * the area code, phone number and captcha handed over by start(). start() packs those three values
 * into the intent, and initData reads them back. initListeners looks up the views, and onCreate
 * then wires the input field and the button. Each edit decides again whether login is allowed.
 * Tapping login sends one request, and its response code decides whether the screen finishes with
 * RESULT_OK, finishes with result 10086, or stays open behind a dialog or toast.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.NumberFormatView;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaActivateLoginRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class IdentifyActivateLoginActivity extends BaseActivity {

  private NumberFormatView inputView;
  private Button loginButton;

  private String areaCode;
  private String phone;
  private String captcha;

  private UserLoader userLoader = new UserLoader();

  private void onInputChanged(Editable editable) {
    updateLoginButton();
  }

  private void onLoginClick(View v) {
    doLogin();
  }

  /**
   * The extra keys written here must match the ones read in initData. The caller's listener
   * receives whatever result code this screen sets before it finishes.
   */
  public static void start(BaseActivity activity, String areaCode,
      String phone, String captcha, ActivityResultListener listener) {
    Intent intent = new Intent(activity, IdentifyActivateLoginActivity.class);
    intent.putExtra("key_area_code", areaCode);
    intent.putExtra("key_phone", phone);
    intent.putExtra("key_captcha", captcha);
    activity.startActivityWithCallback(intent, listener);
  }

  /**
   * Builds the request from the three intent values plus the typed code, and copies the language,
   * line colour and chart preferences from the current user info. The stream is tied to the
   * activity lifecycle and shows a loading indicator while the request runs.
   */
  private void doLogin() {

    String code = inputView.getInputString();

    CaptchaActivateLoginRequestBody requestBody = new CaptchaActivateLoginRequestBody();
    requestBody.setAreaCode(areaCode);
    // Only the phone number goes through TextNormalizer; the area code and captcha are sent
    // exactly as received.
    requestBody.setPhoneNumber(TextNormalizer.normalize(phone));
    requestBody.setCaptcha(captcha);
    requestBody.setIdentifyCode(code);

    UserAccount userInfo = SingleManager.getUserInfo();
    requestBody.setLanguageHk(userInfo.getLanguageHk());
    requestBody.setLineColorHk(userInfo.getLineColorHk());
    requestBody.setQuoteChartHk(userInfo.getQuoteChartHk());

    userLoader.phoneCaptchaActivateLoginAggregation(requestBody)
        .compose(bindToLifecycle())
        .compose(new LoadingTransformer<>(this, getString(R.string.logining)))
        .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {

          @Override
          public void onResponse(BaseResponse<LoginResponse> response) {
            // The base callback handles the response first, before the code-specific branches
            // below.
            super.onResponse(response);

            switch (response.getCode()) {
              case 0:
                DialogHelper.showToast(getString(R.string.login_success));
                // This is written only on success, so failed attempts never replace the stored
                // area code.
                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);

                // The OK result is set before the user-match check, so it is already in place
                // whenever that check's callback finishes the activity.
                setResult(Activity.RESULT_OK);
                UserUtil.checkUserMatch(IdentifyActivateLoginActivity.this, response.getData(),
                    data -> finishActivity(data));
                break;

              case 300102:
                DialogHelper
                    .showDialogNoTitle(IdentifyActivateLoginActivity.this, response.getMsg(), null,
                        getString(R.string.i_know));
                break;

              case 300305:
                // This is the only failure branch that closes the screen: pressing the retry
                // button finishes with code 10086 instead of RESULT_OK.
                DialogHelper.showDialogNoTitle(IdentifyActivateLoginActivity.this,
                    response.getMsg(),
                    () -> {
                      finishWithCode();
                    }, getString(R.string.retry_verify));
                break;

              case 108000:
              case 108007:
              case 108008:
              case 108009:
              case 108010:
              case 108011:
              case 108014:
              case 108015:
                // All of these codes share one generic network-error toast and leave the screen
                // open for another attempt.
                DialogHelper.showToastResId(R.string.network_error_try_again);
                break;

              default:
                DialogHelper.showToast(response.getMsg());
            }
          }

          private void finishActivity(LoginResponse data) {
            finish();
          }

          private void finishWithCode() {
            setResult(10086);
            finish();
          }
        });

  }

  /**
   * Login is enabled only while the code field holds at least one character. This runs after every
   * text change.
   */
  private void updateLoginButton() {
    loginButton.setEnabled(!TextUtils.isEmpty(inputView.getInputString()));
  }

  private void bindListeners() {
    inputView.setTitleVisibility(View.GONE);
    inputView.setAfterTextChangeListener(editable -> onInputChanged(editable));
    loginButton.setOnClickListener(v -> onLoginClick(v));
  }

  @Override
  protected void initData() {
    super.initData();
    areaCode = getIntent().getStringExtra("key_area_code");
    phone = getIntent().getStringExtra("key_phone");
    captcha = getIntent().getStringExtra("key_captcha");
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    inputView = findViewById(R.id.identify_et);
    loginButton = findViewById(R.id.login_btn);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // bindListeners dereferences inputView and loginButton, so it must run after initListeners has
    // assigned them.
    bindListeners();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_identify_activate_login;
  }
}
