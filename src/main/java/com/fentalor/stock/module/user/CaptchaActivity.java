/*
 * Collects an SMS verification code for one phone number and sends it to one of six server flows,
 * chosen by the integer service type in the launching intent: code verification before a password
 * screen (types 0 and 1), phone login, register-or-login, third-party account binding, and
 * organization login. onCreate reads the number and options, builds the views and at once asks for
 * a code, and a 60-second countdown on the resend label paces later requests. When the grid
 * reports a full code, onComplete routes it by service type. Outcomes go back to the caller as
 * setResult codes, and results from child screens are passed on through startActivityWithCallback
 * callbacks.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.bean.PrivacyCode;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.request.ThirtyBindPhoneRequest;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class CaptchaActivity extends BaseActivity {
    private String areaCode;
    private String phoneNumber;
    /**
     * Read once in onCreate and never changed; it picks both the captcha type number sent by
     * requestCaptcha and the branch taken in onComplete, and it defaults to 0 when the extra is
     * absent.
     */
    private int serviceType;
    private GridPasswordView passwordView;
    private TextView resendView;
    /**
     * Set when a code arrives over the Rx bus, so that later window-focus changes stop opening the
     * keyboard over a grid that has already been filled.
     */
    private boolean captchaReceived;
    /**
     * Optional; when it and its settings map are present, captchaLogin and bindThirtyPhone copy
     * the four contact-preference values from it into their requests.
     */
    private PrivacyCode privacyCode;
    /**
     * Only changes how the number is shown in the header; requests always use the unmasked
     * phoneNumber.
     */
    private boolean encryptPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_captcha;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later lookups expect this key order: a nested register-info bundle is preferred, and
        // the top-level extras are used only when that bundle is missing.
        serviceType = getIntent().getIntExtra("key_service_type", 0);
        encryptPhone = getIntent().getBooleanExtra("key_encrypt_phone", false);
        privacyCode = (PrivacyCode) getIntent().getSerializableExtra("key_privacy_code");

        Bundle bundle = getIntent().getBundleExtra("key_register_info");
        if (bundle != null) {
            areaCode = bundle.getString("key_area_code");
            phoneNumber = bundle.getString("key_phone");
        } else {
            areaCode = getIntent().getStringExtra("key_area_code");
            phoneNumber = getIntent().getStringExtra("key_phone");
        }

        // initView must run before requestCaptcha, because requestCaptcha passes resendView to
        // UserUtil and that field is still null until initView looks it up.
        initView();
        requestCaptcha();
    }

    /**
     * A 60-second countdown that ticks once a second and is handed to UserUtil.requestCaptcha
     * together with resendView. While it runs, the resend label is disabled and greyed. When it
     * ends, the label is enabled again and shows the resend text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendView.setCompoundDrawables(null, null, null, null);
            resendView.setEnabled(false);
            resendView.setTextColor(getResources().getColor(R.color.dark_third_text_color));
            // The remaining time is shown in whole seconds by integer division, so 45,300 ms left
            // shows as 45.
            resendView.setText(String.format(getString(R.string.get_again), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resendView.setEnabled(true);
            resendView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendView.setText(getString(R.string.resend));
        }
    };

    @Override
    public void onBackPressed() {
        // The result -100 tells the caller that the user backed out. verifyCaptcha's callback
        // treats -100 from its child screen like RESULT_OK, so a back press there unwinds through
        // this screen as well.
        setResult(-100);
        super.onBackPressed();
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftViewOnClickListener(this::onBackClick);
        TextView phoneView = findViewById(R.id.phone_number_tv);
        passwordView = findViewById(R.id.grid_password_view);
        resendView = findViewById(R.id.resend_tv);

        if (!encryptPhone) {
            phoneView.setText(String.format("+%s %s", areaCode, phoneNumber));
        } else {
            phoneView.setText(String.format("+%s %s", areaCode, NumberFormatUtils.maskPhone(phoneNumber)));
        }

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onComplete(String captcha) {
                // Branches 0 and 1 both verify the code first and differ only in the captcha type
                // number and in which password screen follows. Type 3 starts with forceRegister
                // false, and that flag becomes true only after the user picks registration in the
                // dialog shown for code 300706.
                if (serviceType == 0) {
                    verifyCaptcha(captcha, 101);
                } else if (serviceType == 1) {
                    verifyCaptcha(captcha, 102);
                } else if (serviceType == 2) {
                    phoneCaptchaLogin(captcha);
                } else if (serviceType == 3) {
                    captchaLogin(captcha, false);
                } else if (serviceType == 4) {
                    bindThirtyPhone(captcha);
                } else if (serviceType == CAPTCHA_TYPE_ORGANIZATION_LOGIN) {
                    orgCaptchaLogin2(captcha);
                }
            }
        });
        resendView.setOnClickListener(this::onResendClick);
        // The subscription is tied to this activity's lifecycle and handled on the main thread.
        // The 100 ms post defers writing the pushed code into the grid until after the current
        // pass on the main thread.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<CaptchaResponse>() {
            @Override
            public void onNext(CaptchaResponse content) {
                captchaReceived = true;
                passwordView.postDelayed(() -> {
                    passwordView.setPassword(content.getCaptcha());
                }, 100);
            }
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void closeActivity() {
        finish();
    }

    private void onResendClick(View view) {
        requestCaptcha();
    }

    private void requestCaptcha() {
        // Each service type maps to its own captcha type number: 0 to 101, 1 to 102, 2 to 105, 3
        // and organization login both to 106, and 4 to 104. Any other type sends no request.
        if (serviceType == 0) {
            UserUtil.requestCaptcha(areaCode, phoneNumber, 101, countDownTimer, this, resendView);
        } else if (serviceType == 1) {
            UserUtil.requestCaptcha(areaCode, phoneNumber, 102, countDownTimer, this, resendView);
        } else if (serviceType == 2) {
            UserUtil.requestCaptcha(areaCode, phoneNumber, 105, countDownTimer, this, resendView);
        } else if (serviceType == 3 || serviceType == CAPTCHA_TYPE_ORGANIZATION_LOGIN) {
            UserUtil.requestCaptcha(areaCode, phoneNumber, 106, countDownTimer, this, resendView);
        } else if (serviceType == 4) {
            UserUtil.requestCaptcha(areaCode, phoneNumber, 104, countDownTimer, this, resendView);
        }
    }

    /**
     * Checks the code with the server without logging in. On success it opens the password screen,
     * so the code is checked here before the user goes on. Failure only shows the server message
     * and leaves the grid filled.
     */
    private void verifyCaptcha(String captcha, int captchaType) {
        new UserLoader().verifyCaptchaWithPhone(areaCode, captcha, TextNormalizer.normalize(phoneNumber), captchaType)
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<CaptchaResponse>>() {
                    @Override
                    public void onResult(BaseResponse<CaptchaResponse> response) {
                        if (response.isSuccess()) {
                            Intent intent;
                            // Only service types 0 and 1 reach this method, so the else branch is
                            // the type-1 reset-password path.
                            if (serviceType == 0) {
                                intent = new Intent(CaptchaActivity.this, RegisterPasswordActivity.class);
                            } else {
                                intent = new Intent(CaptchaActivity.this, ResetPasswordPasswordActivity.class);
                            }
                            // The entered code is added to the same register-info bundle that was
                            // read in onCreate, so the next screen gets the area code, phone and
                            // captcha together. Without that bundle the next screen gets no extras
                            // at all.
                            Bundle bundle = getIntent().getBundleExtra("key_register_info");
                            if (bundle != null) {
                                bundle.putString("key_captcha", captcha);
                                intent.putExtra("key_register_info", bundle);
                            }
                            // The callback receives the activity instance and uses it rather than
                            // the captured this. A result of 300305 from the password screen asks
                            // for a fresh code here. Other results leave this screen open.
                            startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                if (resultCode == RESULT_OK || resultCode == -100) {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                } else if (resultCode == 300305) {
                                    ((CaptchaActivity) activity).requestCaptcha();
                                }
                            });
                            // The grid is cleared right after the next screen is launched, so
                            // returning to this screen shows an empty grid.
                            passwordView.clear();
                        } else {
                            DialogHelper.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Phone-code login that also sends the user's current language, line-colour and chart display
     * settings from the shared UserAccount. Of the login paths, only this one marks the login
     * state and sets RESULT_OK before the user-match check runs.
     */
    private void phoneCaptchaLogin(String captcha) {
        CaptchaLoginRequestBody requestBody = new CaptchaLoginRequestBody();
        requestBody.setAreaCode(areaCode);
        requestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        requestBody.setCaptcha(captcha);

        UserAccount userInfo = SingleManager.getUserInfo();
        requestBody.setLanguageHk(userInfo.getLanguageHk());
        requestBody.setLineColorHk(userInfo.getLineColorHk());
        requestBody.setQuoteChartHk(userInfo.getQuoteChartHk());

        new UserLoader().phoneCaptchaLoginAggregation(requestBody).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onResult(BaseResponse<LoginResponse> response) {
                        switch (response.getCode()) {
                            case 0:
                                LoginVerificationHelper.store.updateLoginState(1);
                                if (!LoginVerificationHelper.store.isQuietMode()) {
                                    DialogHelper.showToastResId(R.string.login_success);
                                }
                                // The area code is remembered as history only after a successful
                                // login, here and in the other success branches.
                                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);
                                setResult(RESULT_OK);
                                // RESULT_OK is already set, so the result stays OK whatever
                                // checkUserMatch decides. The finishActivity reference points to
                                // the callback's own helper, which just finishes.
                                UserUtil.checkUserMatch(CaptchaActivity.this, response.getData(), this::finishActivity);
                                break;
                            // This group of codes, repeated in captchaLogin and orgCaptchaLogin2,
                            // is shown as a generic network-retry toast instead of the server
                            // message.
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
                            case 300202:
                                // Here 300202 offers a retry button that returns result 301 to the
                                // caller. captchaLogin handles the same code by clearing the grid
                                // in place.
                                DialogHelper.showDialogNoTitle(CaptchaActivity.this, response.getMsg(), () -> returnWith301(), getString(R.string.retry_verify));
                                break;
                            default:
                                DialogHelper.showToast(response.getMsg());
                                break;
                        }
                    }

                    private void returnWith301() {
                        setResult(301);
                        finish();
                    }

                    private void finishActivity(LoginResponse response) {
                        finish();
                    }
                });
    }

    /**
     * Blocks overlapping captchaLogin calls, for example onComplete firing twice. It is reset in
     * both onFailure and onResult, and it is cleared before the switch, so the forced-register
     * retry chosen from a dialog can start a new call.
     */
    private boolean loginInProgress = false;

    private void captchaLogin(String captcha, boolean forceRegister) {
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        CaptchaLoginRequestBody requestBody = new CaptchaLoginRequestBody();

        UserAccount userInfo = SingleManager.getUserInfo();
        requestBody.setLanguageHk(userInfo.getLanguageHk());
        requestBody.setLineColorHk(userInfo.getLineColorHk());
        requestBody.setQuoteChartHk(userInfo.getQuoteChartHk());

        requestBody.setAreaCode(areaCode);
        requestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        requestBody.setCaptcha(captcha);
        requestBody.setForceRegister(forceRegister);
        // When the map lacks one of the four keys, Map.get passes null for that setting.
        if (privacyCode != null && privacyCode.getPrivacySettings() != null) {
            Map<String, Integer> map = privacyCode.getPrivacySettings();
            requestBody.setPhoneSet(map.get("phoneSet"));
            requestBody.setSmsSet(map.get("smsSet"));
            requestBody.setEmailSet(map.get("emailSet"));
            requestBody.setMailSet(map.get("mailSet"));
        }
        new UserLoader().captchaRegisterLoginAggregation(requestBody).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this, getString(R.string.logining)))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        loginInProgress = false;
                    }

                    @Override
                    public void onResult(BaseResponse<LoginResponse> response) {
                        // super.onResult runs before the flag is reset and before the codes are
                        // handled, so any shared response handling in ResponseCallback comes
                        // first.
                        super.onResult(response);
                        loginInProgress = false;
                        switch (response.getCode()) {
                            case 0:
                                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);
                                // Success does not finish at once. The user-match check runs
                                // first, and only its callback goes on to handleLoginSuccess with
                                // the same captcha, which may still be needed to set a password.
                                UserUtil.checkUserMatch(CaptchaActivity.this, response.getData(), lr -> handleLoginSuccess(captcha, lr));
                                break;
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
                            case 300202:
                                DialogHelper.showToast(response.getMsg());
                                passwordView.clear();
                                break;
                            case 300707:
                                // 300707 goes straight to the activation screen. 300706 first lets
                                // the user choose between retrying that identification and the
                                // register prompt.
                                identifyActivateLogin(captcha);
                                break;
                            case 300706:
                                DialogHelper.showConfirmCancelDialog(CaptchaActivity.this, response.getMsg(), () -> retryIdentify(captcha), () -> showRegisterDialog(captcha));
                                break;
                            case 300102:
                                DialogHelper.showDialogNoTitle(CaptchaActivity.this, response.getMsg(), null, getString(R.string.i_know));
                                break;
                            default:
                                DialogHelper.showToast(response.getMsg());
                                break;
                        }
                    }

                    private void showRegisterDialog(String captcha) {
                        // The finish_register button forces registration by calling captchaLogin
                        // again with forceRegister set to true. The to_activate button opens the
                        // same activation flow as code 300707.
                        DialogHelper.buildDialog(CaptchaActivity.this, getString(R.string.warm_prompt),
                                getString(R.string.make_sure_register_again), getString(R.string.finish_register), () -> forceRegister(captcha), getString(R.string.to_activate),
                                () -> activateAccount(captcha), false);
                    }

                    private void activateAccount(String captcha) {
                        identifyActivateLogin(captcha);
                    }

                    private void forceRegister(String captcha) {
                        captchaLogin(captcha, true);
                    }

                    private void retryIdentify(String captcha) {
                        identifyActivateLogin(captcha);
                    }

                    // 登录成功
                    private void handleLoginSuccess(String captcha, LoginResponse loginResponse) {
                        // The password check reads the shared UserAccount after the login
                        // response, not the LoginResponse that is passed in.
                        UserAccount userInfo = SingleManager.getUserInfo();
                        if (userInfo.hasLoginPassword()) {
                            LoginVerificationHelper.store.updateLoginState(1);
                            if (!LoginVerificationHelper.store.isQuietMode()) {
                                DialogHelper.showToast(getString(R.string.login_success));
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // 设置登陆密码
                            setLoginPassword(captcha);
                        }
                    }
                });
    }

    // 设置登陆密码
    private void setLoginPassword(String captcha) {
        // The captcha is passed on so the password screen can use it, and its result comes back
        // through onSetPasswordResult.
        SetLoginPwdActivity.startWithCaptcha(this, false, captcha, this::onSetPasswordResult);
    }

    /**
     * Any result other than RESULT_OK from the password screen counts as giving up. The new
     * session is then logged out, a guest login is made and this screen closes.
     */
    private void onSetPasswordResult(CaptchaActivity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            UserAccount userInfo = SingleManager.getUserInfo();
            // When a logged-in user with an opened account still needs to log in again, the new
            // session is cleared. The login-verification store is reset and a dialog sends the
            // user to the login page instead of finishing with RESULT_OK.
            if (userInfo.isLoggedIn() && userInfo.hasOpenedAccount() && userInfo.needsRelogin()) {
                SingleManager.getUserInfo().clearLoginInfo();
                LoginVerificationHelper.store.reset();
                DialogHelper.buildDialog(CaptchaActivity.this
                        , ""
                        , ResourceUtils.getString(R.string.pwd_set_success_dialog_msg)
                        , ResourceUtils.getString(R.string.confirm)
                        , this::goToLoginPage
                        , ""
                        , null
                        , false);
            } else {
                LoginVerificationHelper.store.updateLoginState(1);
                if (!LoginVerificationHelper.store.isQuietMode()) {
                    DialogHelper.showToast(getString(R.string.login_success));
                }
                setResult(RESULT_OK);
                finish();
            }
        } else {
            UserUtil.logoutAndGuestLogin(CaptchaActivity.this, this::closeActivity, false);
        }
    }

    private void goToLoginPage() {
        Intent intent = new Intent(CaptchaActivity.this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity on the task and closes
        // the screens above it, reusing that instance instead of stacking a new one.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private void identifyActivateLogin(String captcha) {
        // RESULT_OK from the activation screen is passed on and this screen finishes. A result of
        // 10086 clears the grid so a new code can be entered. Any other result leaves the grid as
        // it was.
        IdentifyActivateLoginActivity.start(this, areaCode, phoneNumber, captcha, (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                activity.setResult(resultCode);
                activity.finish();
            } else if (resultCode == 10086) {
                ((CaptchaActivity) activity).passwordView.clear();
            }
        });
    }

    /**
     * Binds this phone to a third-party account. The third-party credentials come from this
     * activity's own intent extras, and missing string extras stay null while the login type
     * defaults to 0.
     */
    private void bindThirtyPhone(String captcha) {
        ThirtyBindPhoneRequest bindPhoneRequest = new ThirtyBindPhoneRequest();
        bindPhoneRequest.setAreaCode(areaCode);
        bindPhoneRequest.setCaptcha(captcha);
        bindPhoneRequest.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        Intent intent = getIntent();
        String accessToken = intent.getStringExtra("key_access_token");
        int thirdLoginType = intent.getIntExtra("key_third_login_type", 0);
        String openId = intent.getStringExtra("key_open_id");
        String weiboUid = intent.getStringExtra("key_weibo_uid");
        String googleId = intent.getStringExtra(("key_google_id"));
        bindPhoneRequest.setAccessToken(accessToken);
        bindPhoneRequest.setThirdLoginType(thirdLoginType);
        bindPhoneRequest.setOpenId(openId);
        bindPhoneRequest.setWeiboUid(weiboUid);
        bindPhoneRequest.setGoogleId(googleId);

        UserAccount userInfo = SingleManager.getUserInfo();
        bindPhoneRequest.setLanguageHk(userInfo.getLanguageHk());
        bindPhoneRequest.setLineColorHk(userInfo.getLineColorHk());
        bindPhoneRequest.setQuoteChartHk(userInfo.getQuoteChartHk());

        if (privacyCode != null && privacyCode.getPrivacySettings() != null) {
            Map<String, Integer> map = privacyCode.getPrivacySettings();
            bindPhoneRequest.setPhoneSet(map.get("phoneSet"));
            bindPhoneRequest.setSmsSet(map.get("smsSet"));
            bindPhoneRequest.setEmailSet(map.get("emailSet"));
            bindPhoneRequest.setMailSet(map.get("mailSet"));
        }
        new UserLoader().thirtyBindPhoneAggregation(bindPhoneRequest).compose(new LoadingTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onResult(BaseResponse<LoginResponse> response) {
                        int code = response.getCode();
                        switch (code) {
                            case 301019:
                            case 301021:
                                // For 301019 and 301021 the user can go back to login, and the
                                // caller then gets result 103 together with the area code and
                                // phone, used as in returnToLogin below.
                                DialogHelper.showDialogWithCancelText(CaptchaActivity.this, response.getMsg(), getString(R.string.go_to_login), () -> returnToLogin(), getString(R.string.cancel), null);
                                break;
                            case 301020:
                                // Code 301020 hands the whole bind context, including the entered
                                // code, to the activation screen. openId and weiboUid are added
                                // only when present, but googleId is always added, even when it is
                                // null. A RESULT_OK from that screen finishes this one with the
                                // same result.
                                Intent intent = new Intent(CaptchaActivity.this, ThirtyLoginActivateActivity.class);
                                intent.putExtra("key_area_code", areaCode);
                                intent.putExtra("key_phone", phoneNumber);
                                intent.putExtra("key_access_token", accessToken);
                                if (openId != null) {
                                    intent.putExtra("key_open_id", openId);
                                }
                                if (weiboUid != null) {
                                    intent.putExtra("key_weibo_uid", weiboUid);
                                }
                                intent.putExtra("key_third_login_type", thirdLoginType);
                                intent.putExtra("key_captcha", captcha);
                                intent.putExtra("key_google_id", googleId);

                                startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                    if (resultCode == RESULT_OK) {
                                        activity.setResult(resultCode);
                                        activity.finish();
                                    }
                                });
                                break;
                            case 0:
                                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);
                                DialogHelper.showToastResId(R.string.bind_phone_success);
                                setResult(RESULT_OK);
                                // As in phone login, RESULT_OK is set before the user-match check,
                                // whose callback only finishes.
                                UserUtil.checkUserMatch(CaptchaActivity.this, response.getData(), this::finishActivity);
                                break;
                            case 301022:
                                DialogHelper.showDialogNoTitle(CaptchaActivity.this, response.getMsg(), null, getString(R.string.i_know));
                                break;
                            default:
                                DialogHelper.showToast(response.getMsg());
                                break;

                        }
                    }

                    private void returnToLogin() {
                        Intent intent = new Intent();
                        intent.putExtra("key_area_code", areaCode);
                        intent.putExtra("key_phone", phoneNumber);
                        setResult(103, intent);
                        finish();
                    }

                    private void finishActivity(LoginResponse loginResponse) {
                        finish();
                    }
                });
    }

    /**
     * Despite its name, this only hides the keyboard and leaves the entered digits in the grid.
     */
    private void clearPassword() {
        passwordView.hideKeyboard();
    }

    private void showPasswordInput() {
        passwordView.showKeyboard();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check keeps the delayed post from running when the grid view was never
        // assigned.
        if (passwordView != null) {
            passwordView.postDelayed(() -> {
                clearPassword();
            }, 200);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus, the keyboard opens after 200 ms, unless a code has
        // already been filled in from the Rx bus.
        if (hasFocus && !captchaReceived) {
            passwordView.postDelayed(() -> {
                showPasswordInput();
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no more ticks run against resendView after the activity
        // is destroyed.
        countDownTimer.cancel();
    }

    /**
     * The organization-login service type. It shares captcha type 106 with type 3 in
     * requestCaptcha but has its own login call.
     */
    private static final int CAPTCHA_TYPE_ORGANIZATION_LOGIN = 5;

    /**
     * Organization login sends only the number, area code and captcha, with no display settings or
     * privacy values. It has no in-progress guard, and on success it hands the response straight
     * to the user manager and finishes without the user-match check.
     */
    private void orgCaptchaLogin2(String captcha) {
        CaptchaLoginRequestBody request = new CaptchaLoginRequestBody();
        request.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        request.setAreaCode(areaCode);
        request.setCaptcha(captcha);
        new UserLoader().orgCaptchaLogin(request)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this, getString(R.string.logining)))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onResult(BaseResponse<LoginResponse> response) {
                        super.onResult(response);
                        switch (response.getCode()) {
                            case 0:
                                SingleManager.getUserManager().onLoginSuccess(response.getData());
                                setResult(RESULT_OK);
                                finish();
                                break;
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
                                DialogHelper.showToast(response.getMsg());
                                break;
                        }

                    }
                });
    }

}
