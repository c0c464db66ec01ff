/*
 * Runs the phone-number login screen. The user types a number and must tick the agreement box, or
 * confirm a dialog that ticks it. The number is then validated on the server and a captcha screen
 * opens, unless the response code is 300309, in which case its message is shown. When the captcha
 * or password-login screen returns, checkLoginState reads LoginVerificationHelper.store to decide
 * whether an extra password or captcha step is needed. finishLoginFlow then starts any pending
 * intent found in this screen's extras, and either checks for a finance plan or opens the account
 * web page and finishes. Finishing clears the application-wide privacy-agreed flag.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.fentalor.stock.bean.PrivacyCode;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.strategy.StrategyLoader;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reports result codes to its caller: RESULT_OK after a flow that finishes without the finance
 * check, and -100 for back navigation. Callers such as startLoginWithPhone receive them through
 * startActivityWithCallback.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private PhoneInputView phoneInput;
    private Button loginButton;

    private CheckBox policyCheckBox;

    private TextView policyTextView;

    /**
     * Built once in initPrivacyCode and passed as an extra to both captcha launches from this
     * screen.
     */
    private PrivacyCode privacyCode;

    private UserLoader userLoader = new UserLoader();

    /**
     * Read from the key_has_finance extra in onCreate. When true, finishLoginFlow runs
     * checkFinancePlan instead of finishing with RESULT_OK.
     */
    private boolean hasFinance = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // checkLoginState reads the same shared store later, so a state that is not allowed is
        // reset here on entry, before any step can be chosen from it.
        hasFinance = getIntent().getBooleanExtra("key_has_finance", false);
        if (!LoginVerificationHelper.store.isVerificationAllowed()) {
            LoginVerificationHelper.store.resetVerification();
        }
        initViews15();
        initPrivacyCode();
    }

    private void initViews15() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        phoneInput = (PhoneInputView) findViewById(R.id.phone_number_et);
        loginButton = (Button) findViewById(R.id.login_btn);
        policyCheckBox = (CheckBox) findViewById(R.id.cb_policy);
        policyTextView = (TextView) findViewById(R.id.policy_tv);

        // The last used area code preselects the country code. The intent extras applied at the
        // end of this method are set after it and override it.
        String countryCode = SettingsCache.getSettings().getString("key_user_history_area_code");
        if (!TextUtils.isEmpty(countryCode)) {
            phoneInput.setAreaCode(countryCode);
        }

        phoneInput.setAfterTextChangeListener(editable -> onPhoneTextChanged(editable));

        // The agreement text comes from the layout. applyAgreementLinks colours and links the
        // agreement and privacy substrings within it.
        String policyContent = policyTextView.getText().toString();
        applyAgreementLinks(policyTextView, policyContent);

        // throttleFirst passes only the first tap in each 500 ms window, so a double tap opens
        // PwdLoginActivity once.
        com.jakewharton.rxbinding4.view.RxView.clicks(findViewById(R.id.pwd_login_tv))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        // The current area code and typed number are handed over, so the password
                        // screen starts with them.
                        Intent intent = new Intent(LoginActivity.this, PwdLoginActivity.class);
                        intent.putExtra("key_area_code", phoneInput.getAreaCode());
                        intent.putExtra("key_phone", phoneInput.getInputString());

                        startActivityWithCallback(intent, (LoginActivity activity, int requestCode, int resultCode, Intent data) ->
                                handlePwdLoginResult(activity, requestCode, resultCode, data));
                    }

                    // Confirm callback given to checkLoginState, so a password login ends in
                    // finishLoginFlow once any extra verification step succeeds.
                    private void resumeLogin() {
                        finishLoginFlow();
                    }

                    // RESULT_OK and -100 are treated alike. If the user is now logged in,
                    // checkLoginState may insert a further step before finishing. Otherwise this
                    // screen passes the same result code to its own caller and closes.
                    private void handlePwdLoginResult(LoginActivity activity, int requestCode, int resultCode, Intent data) {
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                            case -100:
                                if (SingleManager.getUserInfo().isLogin()) {
                                    // checkLoginState is called on the outer activity, while
                                    // this::resumeLogin refers to the anonymous observer's method.
                                    LoginActivity.this.checkLoginState(this::resumeLogin);
                                } else {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                }
                                break;

                            // Result 103 returns an area code and phone from the password screen.
                            // They are written back into the input, with the cursor moved to the
                            // end of the number.
                            case 103:
                                String areaCode = data.getStringExtra("key_area_code");
                                String phone = data.getStringExtra("key_phone");
                                activity.phoneInput.setAreaCode(areaCode);
                                activity.phoneInput.getEditText().setText(phone);
                                activity.phoneInput.getEditText()
                                        .setSelection(activity.phoneInput.getInputString().length());
                                break;
                        }
                    }
                });

        // The title-bar back arrow behaves like the system back: it reports -100 and closes.
        titleBar.getLeftView().setOnClickListener(view -> onBackClicked(view));
        loginButton.setOnClickListener(view -> onLoginClicked(view));

        // Phone and area code passed by startLoginWithPhone prefill the input. Missing or empty
        // extras leave the current values in place.
        Intent intent = getIntent();
        String phone = intent.getStringExtra("intent_phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.getEditText().setText(phone);
        }
        String areaCode = getIntent().getStringExtra("intent_area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            phoneInput.setAreaCode(areaCode);
        }
    }

    /**
     * Password-only step of the extra verification. On RESULT_OK with a logged-in user, the store
     * is reset and confirmResume runs. If the user is not logged in, the result is forwarded and
     * this screen closes. Result -100 logs out a logged-in user, 103 refills the phone input, and
     * any other code does nothing.
     */
    private void startJustPwdLogin(DialogHelper.ConfirmListener confirmResume) {
        Intent intent = new Intent(this, JustPwdLoginActivity.class);
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());

        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (SingleManager.getUserInfo().isLogin()) {
                        LoginVerificationHelper.store.resetVerification();
                        if (confirmResume != null) {
                            confirmResume.onConfirm();
                        }

                    } else {
                        activity.setResult(resultCode);
                        activity.finish();
                    }
                    break;

                case -100:
                    if (SingleManager.getUserInfo().isLogin()) {
                        SingleManager.getUserInfo().logout();
                    }
                    break;

                case 103:
                    // The callback's activity parameter is cast to LoginActivity to reach its
                    // phone input.
                    String areaCode = data.getStringExtra("key_area_code");
                    String phone = data.getStringExtra("key_phone");
                    ((LoginActivity) activity).phoneInput.setAreaCode(areaCode);
                    ((LoginActivity) activity).phoneInput.getEditText().setText(phone);
                    ((LoginActivity) activity).phoneInput.getEditText()
                            .setSelection(((LoginActivity) activity).phoneInput.getInputString().length());
                    break;
            }
        });
    }

    /**
     * Captcha step of the extra verification. Area code and phone come from the logged-in account,
     * not from the input field. RESULT_OK resets the store and runs confirmResume, -100 logs out a
     * logged-in user, and other codes do nothing.
     */
    private void startCaptchaVerify(DialogHelper.ConfirmListener confirmResume) {
        Intent intent = new Intent(this, CaptchaActivity.class);
        intent.putExtra("key_service_type", 3);
        intent.putExtra("key_area_code", SingleManager.getUserInfo().getAreaCode());
        intent.putExtra("key_phone", SingleManager.getUserInfo().getPhone());
        intent.putExtra("key_encrypt_phone", true); // 说明手机号本来就是加密过得
        intent.putExtra("key_privacy_code", privacyCode);

        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    LoginVerificationHelper.store.resetVerification();
                    if (confirmResume != null) {
                        confirmResume.onConfirm();
                    }
                    break;
                case -100:
                    if (SingleManager.getUserInfo().isLogin()) {
                        SingleManager.getUserInfo().logout();
                    }
                    break;
            }
        });
    }

    /**
     * Confirm callback used after the login captcha, passed from handleCaptchaResult.
     */
    private void resumeAfterCaptcha() {
        finishLoginFlow();
    }

    /**
     * Decides whether a logged-in account must pass one more step before the flow ends. accountOK
     * is true only if a user exists, is logged in, has second verification on and reports it as
     * needed. If so and the store allows verification, step 1 opens the password-only screen and
     * step 2 the captcha screen. Any other step or failed condition resets the store and calls
     * confirmResume at once. Example: needed and step 2 goes to startCaptchaVerify, while
     * verification off resets and resumes immediately.
     */
    private void checkLoginState(DialogHelper.ConfirmListener confirmResume) {

        boolean accountOK = false;
        // 检查状态，如需跳转二次验证页登入
        UserAccount account = SingleManager.getUserInfo();
        if (account != null) {
            if (account.isLogin()) {
                if (account.isSecondVerifyOn()) {
                    if (account.isSecondVerifyNeeded()) {
                        accountOK = true;
                    }
                }
            }
        }

        if (accountOK && LoginVerificationHelper.store.isVerificationAllowed()) {
            int step = LoginVerificationHelper.store.getCurrentStep();
            if (step == 1) {
                startJustPwdLogin(confirmResume);
            } else if (step == 2) {
                startCaptchaVerify(confirmResume);
            } else {
                LoginVerificationHelper.store.resetVerification();
                if (confirmResume != null) {
                    confirmResume.onConfirm();
                }
            }

        } else {
            // 状态不对就重置一下
            LoginVerificationHelper.store.resetVerification();
            if (confirmResume != null) {
                confirmResume.onConfirm();
            }
        }
    }

    /**
     * Result handler for startCaptchaActivity. Only RESULT_OK continues, into checkLoginState,
     * which may add a verification step before resumeAfterCaptcha ends the flow. Other codes leave
     * this screen open.
     */
    private void handleCaptchaResult(LoginActivity activity, int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                LoginActivity.this.checkLoginState(this::resumeAfterCaptcha);
                break;
        }
    }

    /**
     * Asks the strategy service whether the user has a finance plan. A request error and a
     * successful true answer take the same path: hand the main-fund link to GotoUriResolver, open
     * the account web page and finish. An unsuccessful or false answer opens the investment-plan
     * guide and the account web page, and this screen stays open.
     */
    private void checkFinancePlan() {
        new StrategyLoader().hasFinancePlan()
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        GotoUriResolver.canHandleUrl(LoginActivity.this, "fentaLor-goto://main_fund");
                        UserUtil.openAccountWeb(LoginActivity.this);
                        finish();
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.getData().booleanValue()) {
                            GotoUriResolver.canHandleUrl(LoginActivity.this, "fentaLor-goto://main_fund");
                            UserUtil.openAccountWeb(LoginActivity.this);
                            finish();
                        } else {
                            //跳转智能投资新手引导页
                            CommonWebViewActivity.start(LoginActivity.this, "",
                                    UrlConfig.buildApiUrl("/smart/smart/invest-plan.html#/step-one"));
                            UserUtil.openAccountWeb(LoginActivity.this);
                        }
                    }
                });
    }

    /**
     * All four privacy preference keys default to 1. This map travels to the captcha screen as
     * key_privacy_code.
     */
    private void initPrivacyCode() {
        privacyCode = new PrivacyCode();
        Map<String, Integer> mpTmp = new HashMap<>();
        mpTmp.put("phoneSet", 1);
        mpTmp.put("smsSet", 1);
        mpTmp.put("emailSet", 1);
        mpTmp.put("mailSet", 1);
        privacyCode.setPrivacyMap(mpTmp);
    }

    /**
     * Colours the agreement and privacy-policy strings inside content with textColorPrimary and
     * makes each one open its own agreement page in CommonWebViewActivity. Only the first
     * occurrence of each string is linked. The method is used for both the screen text and the
     * dialog content, so each text is expected to contain both strings.
     */
    private void applyAgreementLinks(TextView tv, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        String ser = ResourceUtils.getString(R.string.register_agreement);
        int sIndex = content.indexOf(ser);

        String privacy = ResourceUtils.getString(R.string.privacy_policy);
        int privacyIndex = content.indexOf(privacy);

        ForegroundColorSpan fcs = new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary));
        sb.setSpan(fcs, sIndex, sIndex + ser.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan privacyFcs = new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary));
        sb.setSpan(privacyFcs, privacyIndex, privacyIndex + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // colour hides the tap highlight.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(ResourceUtils.getColor(R.color.transparent));

        final String sUrl = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR008");
        final String privacyUrl = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009");

        ClickableSpan clickSer = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(LoginActivity.this, "", sUrl);
            }
        };

        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(LoginActivity.this, "", privacyUrl);
            }
        };

        // The click spans cover exactly the same ranges as the colour spans.
        sb.setSpan(clickSer, sIndex, sIndex + ser.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(clickPrivacy, privacyIndex, privacyIndex + privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sb);
    }


    private void onPhoneTextChanged(Editable editable) {
        updateLoginButtonState();
    }

    /**
     * The login button stays disabled while the field is empty. No format check happens here; the
     * server validates the number.
     */
    private void updateLoginButtonState() {
        String phone = phoneInput.getInputString();
        loginButton.setEnabled(!TextUtils.isEmpty(phone));
    }

    /**
     * Same result as onBackPressed: -100 goes to the caller, then finish clears the privacy flag.
     */
    private void onBackClicked(View view) {
        setResult(-100);
        finish();
    }

    /**
     * An unticked agreement box shows the policy dialog instead of validating. Confirming the
     * dialog ticks the box and continues the same way.
     */
    private void onLoginClicked(View view) {
        if (!policyCheckBox.isChecked()) {
            showPolicyDialog();
        } else {
            validatePhoneAndContinue();
        }
    }

    private void acceptPolicyAndLogin() {
        policyCheckBox.setChecked(true);
        validatePhoneAndContinue();
    }


    /**
     * Ends the login. If key_pending_intents holds intents, the last one is started with this
     * activity's extras and FLAG_ACTIVITY_CLEAR_TOP, and the remaining list travels with it.
     * hasFinance is then checked whether or not a pending intent was started. Example: with three
     * pending intents, the third is started and carries the first two under the same key.
     */
    private void finishLoginFlow() {
        // 优先检查pendingIntents，如果之前有跳转原生页面的，优先跳原生
        Intent i = getIntent();
        if (i != null) {
            ArrayList<Intent> pendingLists = i.getParcelableArrayListExtra("key_pending_intents");
            if (pendingLists != null && pendingLists.size() > 0) {
                Intent gotoIntent = pendingLists.remove(pendingLists.size() - 1);
                if (gotoIntent != null) {
                    Bundle bundle = i.getExtras();
                    // The list is re-added only when entries remain, so the last pending intent
                    // receives no key with an empty list.
                    bundle.remove("key_pending_intents");
                    // 剩余的pendingIntents随extras继续传递
                    if (pendingLists.size() > 0) {
                        AppLog.info(logTag, "addExtraForFallowIntent size " + pendingLists.size());
                        bundle.putParcelableArrayList("key_pending_intents", pendingLists);
                    }
                    // The target intent reads its extras with the bundle's class loader, so the
                    // Parcelable intents inside can be unmarshalled.
                    gotoIntent.setExtrasClassLoader(bundle.getClassLoader());
                    gotoIntent.putExtras(bundle);
                    gotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoIntent);
                }
            }


        }

        if (hasFinance) {
            checkFinancePlan();
        } else {
            UserUtil.openAccountWeb(this);
            setResult(RESULT_OK);
            finish();
        }

    }


    /**
     * Confirm runs acceptPolicyAndLogin, and cancel has no listener. The dialog content gets the
     * same agreement links as the screen text.
     */
    private void showPolicyDialog() {
        String title = ResourceUtils.getString(R.string.tips_title);
        String content = ResourceUtils.getString(R.string.policy_tips_dialog);
        String confirmText = ResourceUtils.getString(R.string.confirm);
        String cancelText = ResourceUtils.getString(R.string.cancel);

        TextView tvContent = DialogHelper.buildDialog(this, title,
                content,
                confirmText,
                () -> acceptPolicyAndLogin(),
                cancelText,
                null, false).getContentView();
        tvContent.setTextColor(ResourceUtils.getColor(R.color.dark_third_text_color));
        applyAgreementLinks(tvContent, content);
    }

    /**
     * Plain start, with no prefill and no result handling for the caller.
     */
    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Prefills the input through the intent_phone and intent_area_code extras and delivers this
     * screen's result code to callback.
     */
    public static void startLoginWithPhone(BaseActivity activity, String areaCode, String phone, ActivityResultListener<BaseActivity> callback) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("intent_phone", phone);
        intent.putExtra("intent_area_code", areaCode);
        activity.startActivityWithCallback(intent, callback);
    }

    /**
     * Normalizes the typed number and validates it on the server with the selected area code. A
     * loading indicator is shown, and the subscription ends when the activity stops. Code 300309
     * shows the server message as a toast; any other code reaching onNext opens the captcha
     * screen.
     */
    private void validatePhoneAndContinue() {
        String phone = phoneInput.getInputString();

        new UserLoader()
                .validatePhone(phoneInput.getAreaCode(), TextNormalizer.normalize(phone))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.ActivityEvent.STOP))
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<ValidatePhoneResponse>>() {
                    @Override
                    public void onNext(BaseResponse<ValidatePhoneResponse> response) {
                        super.onNext(response);
                        if (response.getCode() == 300309) {
                            DialogHelper.showToast(response.getMsg());
                        } else {
                            startCaptchaActivity();
                        }
                    }
                });
    }

    /**
     * Unlike startCaptchaVerify, the area code and phone here come from the input field. The
     * result goes to handleCaptchaResult.
     */
    private void startCaptchaActivity() {
        Intent intent = new Intent(LoginActivity.this, CaptchaActivity.class);
        intent.putExtra("key_service_type", 3);
        intent.putExtra("key_area_code", phoneInput.getAreaCode());
        intent.putExtra("key_phone", phoneInput.getInputString());
        intent.putExtra("key_encrypt_phone", true);
        intent.putExtra("key_privacy_code", privacyCode);

        startActivityWithCallback(intent, this::handleCaptchaResult);
    }

    /**
     * Each finish of this screen clears the application-wide privacy-agreed flag, including the
     * calls from finishLoginFlow, checkFinancePlan and the result callbacks.
     */
    @Override
    public void finish() {
        super.finish();
        BaseApplication.getInstance().setPrivacyAgreed(false);
    }

    /**
     * Reports -100 to the caller, matching the title-bar back arrow.
     */
    @Override
    public void onBackPressed() {
        BaseApplication.getInstance().setPrivacyAgreed(false);
        setResult(-100);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }
}
