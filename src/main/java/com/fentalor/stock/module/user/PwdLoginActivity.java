/*
 * Password login screen: the user enters an area code, a phone number and a password, must accept
 * the agreement and privacy links, and login() then sends the request through UserLoader. The
 * response code picks the next step. Success stores the area code and finishes through
 * UserUtil.checkUserMatch, while other codes show toasts or dialogs, or open the captcha,
 * reset-password or phone-verification screens. Those child screens report back through
 * startActivityWithCallback, and their result codes decide whether this screen also sets a result
 * and finishes. The shared LoginVerificationHelper.store is reset in onCreate unless verification
 * is allowed, and it is advanced on a successful login.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.LoginRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class PwdLoginActivity extends BaseActivity {

    /**
     * Wall-clock time of the last onStop; it starts at 0, so the first onStart always clears the
     * password field.
     */
    private long lastStopTime;
    protected TitleBar titleBar;
    protected PhoneInputView phoneInput;
    private AuthInputView passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    private CheckBox policyCheck;
    private TextView policyView;

    /**
     * Called from both text listeners; the login button is enabled only while both the phone and
     * the password fields hold at least one character.
     */
    private void updateLoginButton() {
        String phone = phoneInput.getInputString();
        String password = passwordInput.getInputString();
        boolean isEnable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password);
        loginButton.setEnabled(isEnable);
    }

    private void gotoResetPassword() {
        Intent intent = new Intent(PwdLoginActivity.this, ResetPasswordPhoneActivity.class);
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        // RESULT_OK or -100 from the reset flow is passed on to this screen's caller, and this
        // screen finishes; 401 instead brings back the area code and phone the user ended with,
        // refills the phone field and puts the cursor at its end.
        startActivityWithCallback(intent, (PwdLoginActivity activity, int requestCode, int resultCode, Intent data) -> {
            if (resultCode == Activity.RESULT_OK || resultCode == -100) {
                activity.setResult(resultCode);
                activity.finish();
            } else if (resultCode == 401) {
                String areaCode = data.getStringExtra("key_area_code");
                if (!TextUtils.isEmpty(areaCode)) {
                    activity.phoneInput.setAreaCode(areaCode);
                }
                String phone = data.getStringExtra("key_phone");
                activity.phoneInput.getEditText().setText(phone);
                activity.phoneInput.getEditText().setSelection(activity.phoneInput.getInputString().length());
            }
        });
    }

    private void gotoCaptchaVerify() {
        Intent intent = new Intent(PwdLoginActivity.this, CaptchaActivity.class);
        // Service type 3, the same as in onCaptchaLoginClick; on RESULT_OK this screen finishes
        // with OK and then opens the account web page.
        intent.putExtra("key_service_type", 3);
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode);
                activity.finish();
                UserUtil.openAccountWeb(activity);
            }
        });
    }

    /**
     * When isDecrypt is true, the key_encrypt_phone flag is added; the only call in this file
     * passes false.
     */
    private void gotoVerifyPhone(String areaCode, String phoneNumber, boolean isDecrypt) {
        Intent intent = new Intent(PwdLoginActivity.this, VerifyPhoneActivity.class);
        intent.putExtra("key_service_type", 2);
        intent.putExtra("key_area_code", areaCode);
        intent.putExtra("key_phone", phoneNumber);
        if (isDecrypt) {
            intent.putExtra("key_encrypt_phone", true);
        }
        // RESULT_OK finishes this screen with OK and opens the account web page; 301 clears the
        // password field so the user must type it again.
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                UserUtil.openAccountWeb(activity);
            } else if (resultCode == 301) {
                ((PwdLoginActivity) activity).passwordInput.getEditText().setText(null);
            }
        });
    }

    /**
     * Colours and links the first occurrence of the agreement title and of the privacy title
     * inside content, then sets the result on policyTv. Each title gets both a colour span and a
     * click span over the same range, and each click opens its page in CommonWebViewActivity.
     */
    private void applyPolicyLinks(TextView policyTv, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        String agreementTitle = ResourceUtils.getString(R.string.register_agreement);
        // Both titles are expected to appear in content, because each span range starts at the
        // indexOf result.
        int agreementIndex = content.indexOf(agreementTitle);
        String privacyTitle = ResourceUtils.getString(R.string.privacy_policy);
        int privacyIndex = content.indexOf(privacyTitle);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary));
        ssb.setSpan(fcsRed, agreementIndex, agreementIndex + agreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary)), privacyIndex, privacyIndex + privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the press colour on the linked text.
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());
        policyTv.setHighlightColor(ResourceUtils.getColor(R.color.transparent));
        // Both links use the same generator page and differ only in the key parameter.
        String agreementUrl = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR008");
        String privacyUrl = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(PwdLoginActivity.this, "", agreementUrl);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(PwdLoginActivity.this, "", privacyUrl);
            }
        };
        ssb.setSpan(agreementSpan, agreementIndex, agreementIndex + agreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, privacyIndex, privacyIndex + privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyTv.setText(ssb);
    }

    /**
     * Both text listeners only refresh the login button state.
     */
    private void onPhoneTextChanged(Editable editable) {
        updateLoginButton();
    }

    private void onPasswordTextChanged(Editable editable) {
        updateLoginButton();
    }

    /**
     * The right and left title-bar buttons behave the same way: they return result code 103 along
     * with the current area code and phone, so the caller can keep what was typed.
     */
    private void onRightClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        setResult(103, intent);
        finish();
    }

    private void onLeftClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        setResult(103, intent);
        finish();
    }

    /**
     * Unlike gotoResetPassword, this path does not handle result 401; only RESULT_OK or -100 makes
     * this screen finish.
     */
    private void onForgetPasswordClick(View v) {
        Intent intent = new Intent(PwdLoginActivity.this, ResetPasswordPhoneActivity.class);
        intent.putExtra("key_phone", phoneInput.getInputString());
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK || resultCode == -100) {
                activity.setResult(resultCode);
                activity.finish();
            }
        });
    }

    /**
     * Login is gated on the policy checkbox; if it is unchecked, the policy dialog is shown, and
     * its confirm button checks the box before logging in.
     */
    private void onLoginClick(View v) {
        if (!policyCheck.isChecked()) {
            showPolicyDialog();
        } else {
            login();
        }
    }

    /**
     * Dismisses the no-password dialog first, then starts the same captcha flow as
     * gotoCaptchaVerify.
     */
    private void onCaptchaLoginClick(CommonDialog dialog, View v) {
        dialog.dismiss();
        Intent intent = new Intent(PwdLoginActivity.this, CaptchaActivity.class);
        intent.putExtra("key_service_type", 3);
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode);
                activity.finish();
                UserUtil.openAccountWeb(activity);
            }
        });
    }

    /**
     * Checking the box here means later taps on the login button skip the policy dialog.
     */
    private void agreePolicyAndLogin() {
        policyCheck.setChecked(true);
        login();
    }


    private UserLoader userLoader = new UserLoader();

    /**
     * Builds a LoginRequestBody from the stored account's display settings and the typed
     * credentials, sends it, and routes on the response code in onResult.
     */
    private void login() {
        String phone = phoneInput.getInputString();
        String password = passwordInput.getInputString();

        LoginRequestBody requestBody = new LoginRequestBody();
        UserAccount userAccount = SingleManager.getUserInfo();
        // The language, line colour and chart settings are copied from the current UserAccount;
        // the phone and password are passed through TextNormalizer before they are sent.
        requestBody.setLanguageHk(userAccount.getLanguageHk());
        requestBody.setLineColorHk(userAccount.getLineColorHk());
        requestBody.setQuoteChartHk(userAccount.getQuoteChartHk());
        requestBody.setAreaCode(phoneInput.getAreaCode());
        requestBody.setPhoneNumber(TextNormalizer.normalize(phone));
        requestBody.setPassword(TextNormalizer.normalize(password));

        // bindToLifecycle ties the request to this screen's lifecycle, and LoadingTransformer
        // shows a progress indicator with the logining text while the request is in flight.
        userLoader.loginAggregation(requestBody)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(PwdLoginActivity.this, getString(R.string.logining)))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    // These helpers only forward to the activity's navigation methods; finishLogin
                    // ignores its argument and just finishes.
                    private void finishLogin(LoginResponse response) {
                        finish();
                    }

                    private void captchaVerifyForUnregistered() {
                        gotoCaptchaVerify();
                    }

                    private void resetPasswordFromLoginError() {
                        gotoResetPassword();
                    }

                    private void activateByCaptchaFirst() {
                        gotoCaptchaVerify();
                    }

                    private void activateByCaptchaSecond() {
                        gotoCaptchaVerify();
                    }

                    @Override
                    public void onResult(BaseResponse<LoginResponse> response) {
                        // The base callback's handling runs before this screen's switch on the
                        // response code.
                        super.onResult(response);
                        switch (response.getCode()) {
                            case 0:
                                // On success the shared verification store is moved to step 2, and
                                // the success toast is shown only when verification is not
                                // allowed.
                                LoginVerificationHelper.LoginVerificationStore verificationStore = LoginVerificationHelper.store;
                                verificationStore.tryAdvanceStep(2);
                                if (!verificationStore.isVerificationAllowed()) {
                                    DialogHelper.showToast(getString(R.string.login_success));
                                }
                                // 记住区号
                                SettingsCache.getSettings().putString("key_user_history_area_code", requestBody.getAreaCode());
                                // RESULT_OK is set right away, but the screen finishes only when
                                // checkUserMatch calls back with the login response.
                                setResult(Activity.RESULT_OK);
                                UserUtil.checkUserMatch(PwdLoginActivity.this, response.getData(), loginResponse -> finishLogin(loginResponse));
                                break;
                            // All of these codes lead to the same retry toast.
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
                            // Shows the server's message in a single-button dialog that has no
                            // title.
                            case 300102:
                                Activity activity = PwdLoginActivity.this;
                                DialogHelper.showDialogNoTitle(activity,
                                        response.getMsg(), null, getString(R.string.i_know));
                                break;

                            // Shows the phone_number_no_register text; confirming opens the
                            // captcha screen through gotoCaptchaVerify, and cancelling does
                            // nothing more.
                            case 300701:
                                DialogHelper.showDialogWithCancelText(PwdLoginActivity.this,
                                        getString(R.string.phone_number_no_register),
                                        getString(R.string.go_to_register),
                                        () -> captchaVerifyForUnregistered(),
                                        getString(R.string.cancel),
                                        null);
                                break;

                            // Shows the server's message; confirming opens reset-password through
                            // gotoResetPassword, which also handles result 401.
                            case 300702:
                                DialogHelper.showDialogWithCancelText(PwdLoginActivity.this,
                                        response.getMsg(),
                                        getString(R.string.find_password),
                                        () -> resetPasswordFromLoginError(),
                                        getString(R.string.close),
                                        null);
                                break;
                            // Shows a layout dialog whose button leads to captcha login.
                            case 300705:
                                PwdLoginActivity.this.showNoPasswordLoginDialog(response.getMsg());
                                break;

                            // Codes 300706 and 300707 show the same dialog, and each confirm leads
                            // to gotoCaptchaVerify.
                            case 300706:
                                DialogHelper.buildDialog(PwdLoginActivity.this,
                                        getString(R.string.warm_prompt),
                                        getString(R.string.captcha_login_to_activate),
                                        getString(R.string.to_activate),
                                        () -> activateByCaptchaFirst(),
                                        getString(R.string.cancel),
                                        null, false);
                                break;
                            case 300707:
                                DialogHelper.buildDialog(PwdLoginActivity.this,
                                        getString(R.string.warm_prompt),
                                        getString(R.string.captcha_login_to_activate),
                                        getString(R.string.to_activate),
                                        () -> activateByCaptchaSecond(),
                                        getString(R.string.cancel),
                                        null, false);
                                break;
                            // Opens phone verification with the typed area code and phone, without
                            // the encrypted-phone flag.
                            case 300809:
                                gotoVerifyPhone(phoneInput.getAreaCode(), phoneInput.getInputString(), false);
                                break;

                            // Any other code shows the server's message as a toast.
                            default:
                                DialogHelper.showToast(response.getMsg());
                                break;
                        }
                    }
                });
    }

    /**
     * 显示未设置登录密码对话框
     */
    private void showNoPasswordLoginDialog(String msg) {
        // The dialog shows the server message; cancel only dismisses it, and the confirm button is
        // relabelled captcha_login and leads to onCaptchaLoginClick.
        CommonDialog dialog = DialogHelper.showLayoutDialog(PwdLoginActivity.this,
                R.layout.no_login_pwd_dialog,
                false);
        TextView contentTv = (TextView) dialog.findView(R.id.content_tv);
        contentTv.setText(msg);
        View cancelBtn = dialog.findView(R.id.tv_cancel);
        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        TextView captchaBtn = (TextView) dialog.findView(R.id.tv_confirm);
        captchaBtn.setText(R.string.captcha_login);
        captchaBtn.setOnClickListener(view -> onCaptchaLoginClick(dialog, view));
    }

    /**
     * 显示协议对话框
     */
    private void showPolicyDialog() {
        // The dialog's content text is recoloured and then passed through applyPolicyLinks, so the
        // policy_tips_dialog string is expected to contain both policy titles.
        String title = ResourceUtils.getString(R.string.tips_title);
        String tips = ResourceUtils.getString(R.string.policy_tips_dialog);
        String confirmLabel = ResourceUtils.getString(R.string.confirm);
        String cancelLabel = ResourceUtils.getString(R.string.cancel);
        TextView contentView = DialogHelper.buildDialog(PwdLoginActivity.this,
                title,
                tips,
                confirmLabel,
                () -> agreePolicyAndLogin(),
                cancelLabel,
                null,
                false).getContentView();
        // 设置字体颜色
        contentView.setTextColor(ResourceUtils.getColor(R.color.dark_third_text_color));
        applyPolicyLinks(contentView, tips);
    }

    /**
     * Finds the views, fills the phone field from the key_area_code and key_phone extras with the
     * cursor at the end, links the policy text, and attaches every listener.
     */
    protected void initLoginViews() {
        // 标题栏；手机号；密码；登录按钮；忘记密码；勾选项； 隐私条款；
        titleBar = findViewById(R.id.title_bar);
        phoneInput = findViewById(R.id.phone_number_et);
        passwordInput = findViewById(R.id.password_et);
        loginButton = findViewById(R.id.login_btn);
        forgetPasswordView = findViewById(R.id.forget_password_tv);
        policyCheck = findViewById(R.id.cb_policy);
        policyView = findViewById(R.id.policy_tv);
        // 区号；电话；
        String areaCode = getIntent().getStringExtra("key_area_code");
        String phoneNumber = getIntent().getStringExtra("key_phone");
        phoneInput.setAreaCode(areaCode);
        phoneInput.getEditText().setText(phoneNumber);
        phoneInput.getEditText().setSelection(phoneInput.getInputString().length());
        // 政策条文链接
        String initUserProtocol = policyView.getText().toString();
        applyPolicyLinks(policyView, initUserProtocol);
        phoneInput.setAfterTextChangeListener(editable -> onPhoneTextChanged(editable));
        passwordInput.setAfterTextChangeListener(editable -> onPasswordTextChanged(editable));
        titleBar.setRightViewOnClickListener(v -> onRightClick(v));
        titleBar.getLeftView().setOnClickListener(v -> onLeftClick(v));
        forgetPasswordView.setOnClickListener(v -> onForgetPasswordClick(v));
        loginButton.setOnClickListener(v -> onLoginClick(v));
    }

    @Override
    public void onBackPressed() {
        // Back returns -100 and finishes without calling the base implementation; callers such as
        // the reset-password callbacks treat -100 like RESULT_OK and finish as well.
        setResult(-100);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        // The shared verification store is reset here unless verification is allowed.
        LoginVerificationHelper.LoginVerificationStore store = LoginVerificationHelper.store;
        if (!store.isVerificationAllowed()) {
            store.resetVerification();
        }
        initLoginViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        long current = System.currentTimeMillis();
        // 1000 * 60 * 2 is 120000 ms. If the screen was stopped for more than two minutes, the
        // password is cleared; for example, coming back after three minutes clears it, while
        // coming back after one minute keeps it.
        if (current - lastStopTime > 1000 * 60 * 2) {
            passwordInput.getEditText().setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recorded for the two-minute check in onStart.
        lastStopTime = System.currentTimeMillis();
    }
}
