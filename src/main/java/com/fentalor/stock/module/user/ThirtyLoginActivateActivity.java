/*
 * Completes a third-party login by binding a phone number. The phone, area code and captcha arrive
 * as intent extras, the user types a verification code, and the login button stays disabled while
 * that field is empty. Tapping login builds one activate request from the intent extras, the typed
 * code and the current account's display preferences, then branches on the server's reply code.
 * Success records the area code, sets RESULT_OK and hands the login data to
 * UserUtil.checkUserMatch, whose callback finishes the screen; one failure code returns result
 * 10086 instead. bindListeners uses views found in initListeners, so it must run after them.
 */
package com.fentalor.stock.module.user;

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
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.ThirtyLoginActivateRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class ThirtyLoginActivateActivity extends BaseActivity {

    private UserLoader userLoader = new UserLoader();
    private NumberFormatView identifyInput;
    private Button loginButton;

    private String areaCode;
    private String phoneNumber;
    private String captcha;

    @Override
    protected void initData() {
        super.initData();

        // getStringExtra returns null for a missing extra, so these fields can be null and are
        // sent as such.
        areaCode = getIntent().getStringExtra("key_area_code");
        phoneNumber = getIntent().getStringExtra("key_phone");
        captcha = getIntent().getStringExtra("key_captcha");
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The views are only looked up here; their listeners are attached later in bindListeners.
        identifyInput = findViewById(R.id.identify_et);
        loginButton = findViewById(R.id.login_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and dereferences identifyInput and loginButton, so calling it
        // before initListeners has assigned them throws a NullPointerException.
        bindListeners();
    }

    private void bindListeners() {
        identifyInput.setTitleVisibility(View.GONE);
        identifyInput.setAfterTextChangeListener(this::onIdentifyTextChanged);

        loginButton.setOnClickListener(this::onLoginClick);
    }

    private void onIdentifyTextChanged(Editable s) {
        refreshLoginButton();
    }

    private void onLoginClick(View v) {
        doThirtyLoginActivate();
    }

    private void doThirtyLoginActivate() {
        ThirtyLoginActivateRequestBody requestBody = new ThirtyLoginActivateRequestBody();
        Intent intent = getIntent();

        String accessToken = intent.getStringExtra("key_access_token");
        // Defaults to 0 when the caller passed no login type.
        int thirdLoginType = intent.getIntExtra("key_third_login_type", 0);
        String openId = intent.getStringExtra("key_open_id");
        String weiboUid = intent.getStringExtra("key_weibo_uid");
        String captcha = intent.getStringExtra("key_captcha");
        String googleId = intent.getStringExtra("key_google_id");
        requestBody.setAccessToken(accessToken);
        requestBody.setThirdLoginType(thirdLoginType);
        requestBody.setOpenId(openId);
        requestBody.setWeiboUid(weiboUid);
        requestBody.setCaptcha(captcha);
        requestBody.setGoogleId(googleId);

        String identifyCode = identifyInput.getInputString();
        requestBody.setAreaCode(areaCode);
        // Only the phone number is normalized; the area code is sent as received.
        requestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        // Replaces the captcha set above; both values come from the same key_captcha extra, read
        // once in initData and once here.
        requestBody.setCaptcha(this.captcha);
        requestBody.setIdentifyCode(identifyCode);

        // Copies the current account's language, line-colour and chart preferences into the
        // request.
        UserAccount user = SingleManager.getUserInfo();
        requestBody.setLanguageHk(user.getLanguageHk());
        requestBody.setLineColorHk(user.getLineColorHk());
        requestBody.setQuoteChartHk(user.getQuoteChartHk());

        userLoader.thirtyLoginActivateAggregation(requestBody)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onNext(BaseResponse<LoginResponse> loginResponseBaseResponse) {
                        super.onNext(loginResponseBaseResponse);

                        switch (loginResponseBaseResponse.getCode()) {
                            case 0:
                                DialogHelper.showToast(getString(R.string.login_success));
                                // 记录用户输入的手机区号
                                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);
                                // RESULT_OK is set before the match check, but the activity only
                                // finishes when checkUserMatch calls back into onUserInfoLoaded.
                                setResult(RESULT_OK);
                                UserUtil.checkUserMatch(ThirtyLoginActivateActivity.this, loginResponseBaseResponse.getData(), (t) -> onUserInfoLoaded(t));
                                break;
                            case 300102:
                                // The dialog's only button has no action attached, so the user
                                // stays on this screen.
                                DialogHelper.showDialogNoTitle(ThirtyLoginActivateActivity.this, loginResponseBaseResponse.getMsg(), null, getString(R.string.i_know));
                                break;
                            case 300305:
                                DialogHelper.showDialogNoTitle(ThirtyLoginActivateActivity.this, loginResponseBaseResponse.getMsg(), () -> retryLogin(), getString(R.string.retry_verify));
                                break;
                            // These eight codes all show the same generic network-error toast
                            // rather than the server message.
                            case 108000:
                            case 108007:
                            case 108008:
                            case 108009:
                            case 108010:
                            case 108011:
                            case 108014:
                            case 108015:
                                DialogHelper.showToastResId(R.string.network_error_try_again);
                                break;
                            default:
                                // Any other code, including ones not listed, shows the server's
                                // own message.
                                DialogHelper.showToast(loginResponseBaseResponse.getMsg());
                                break;
                        }
                    }

                    private void retryLogin() {
                        // 10086 tells the caller that the user chose to retry verification, so
                        // callers must check for this value besides RESULT_OK.
                        setResult(10086);
                        finish();
                    }

                    private void onUserInfoLoaded(LoginResponse response) {
                        finish();
                    }
                });
    }

    private void refreshLoginButton() {
        // A null or empty input disables the button; any non-empty text, even spaces, enables it.
        boolean btnState = !TextUtils.isEmpty(identifyInput.getInputString());
        loginButton.setEnabled(btnState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_thirty_login_activate;
    }
}
