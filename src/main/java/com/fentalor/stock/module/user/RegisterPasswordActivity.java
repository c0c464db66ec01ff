/*
 * Last registration step: the user picks a password, which is checked on every change for length
 * and character mix before the register button is enabled. The area code, captcha, phone and an
 * optional third-party id come from the key_register_info bundle. A non-empty third-party id
 * switches register() to the third-party request and adds the sign-in source. Each response goes
 * through handleRegisterResponse, which either ends the flow itself or, for 108007, chains a
 * user-info request whose reply reaches onResult. Pressing back asks for confirmation before
 * leaving.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.RegisterRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * 用户设置密码
 */

public class RegisterPasswordActivity extends BaseActivity
        implements AuthInputView.TextChangeListener {

    private AuthInputView passwordInput;
    private TextView tipView;
    private Button registerButton;

    /**
     * Filled from the bundle in onCreate; without the bundle they stay null and 0, and with a
     * bundle that lacks the source key, signInSource is -1.
     */
    private String areaCode;
    private String captcha;
    private String phoneNumber;
    private String thirdPartyId;
    private int signInSource;

    private void onPolicyClick(View view) {
        String url = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009");
        CommonWebViewActivity.start(RegisterPasswordActivity.this, "", url);
    }

    /**
     * Calls the base back handling directly, which skips the confirmation dialog in this class's
     * own onBackPressed.
     */
    private void exitWithoutConfirm() {
        super.onBackPressed();
    }

    private UserLoader userLoader = new UserLoader();

    /**
     * Maps the register response to the next stage. Only 108007 continues with a request for user
     * info, whose reply reaches onResult in register(). Every other branch ends with
     * Observable.never().
     */
    private ObservableSource handleRegisterResponse(BaseResponse response) throws Throwable {
        ObservableSource observable;
        switch (response.getCode()) {
            // On success, the login is saved, the area code is remembered, the screen finishes
            // with OK and the account web page opens; never() then keeps the subscriber from being
            // called.
            case 0:
                DialogHelper.showToast(getString(R.string.register_success));
                LoginResponse accountInfo = (LoginResponse) response.getData();
                SingleManager.getUserManager().saveLogin(accountInfo);
                // 记住区号
                SettingsCache.getSettings().putString("key_user_history_area_code", areaCode);
                setResult(Activity.RESULT_OK);
                finish();
                UserUtil.openAccountWeb(RegisterPasswordActivity.this);
                observable = Observable.never();
                break;
            case 108000:
            case 108008:
            case 108013:
                DialogHelper.showToastResId(R.string.network_error_try_again);
                observable = Observable.never();
                break;
            // Saves the returned login, then emits the user-info request, whose reply is the only
            // one that reaches onResult.
            case 108007:
                LoginResponse loginInfo = (LoginResponse) response.getData();
                SingleManager.getUserManager().saveLogin(loginInfo);
                observable = userLoader.getUserInfoAggregation();
                break;
            // The code 300305 is returned as this screen's result code, so the caller can react to
            // it.
            case 300305:
                DialogHelper.showToast(response.getMsg());
                setResult(300305);
                finish();
                observable = Observable.never();
                break;
            default:
                DialogHelper.showToast(response.getMsg());
                observable = Observable.never();
        }
        return observable;
    }

    private void register() {
        String password = passwordInput.getInputString();

        RegisterRequestBody requestBody = new RegisterRequestBody();
        requestBody.setAreaCode(areaCode);
        requestBody.setCaptcha(captcha);
        requestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        requestBody.setPassword(TextNormalizer.normalize(password));

        requestBody.setThirdPartyId(thirdPartyId);

        Observable req;
        // An empty or null thirdPartyId uses the plain register call; otherwise the source is
        // added and the third-party call is used.
        if (TextUtils.isEmpty(thirdPartyId)) {
            req = userLoader.registerAggregation(requestBody);
        } else {
            requestBody.setSource(signInSource);
            req = userLoader.thirtyPartRegisterAggregation(requestBody);
        }
        req.compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(RegisterPasswordActivity.this))
                .flatMap(response -> handleRegisterResponse((BaseResponse) response))
                .subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
                    @Override
                    public void onResult(BaseResponse<UserInfoResponse> response) {
                        // Both outcomes finish with RESULT_OK and open the account web page; a
                        // failed user-info reply only adds a retry toast.
                        if (response.isSuccess()) {
                            SingleManager.getUserInfo().updateFrom(response.getData());
                        } else {
                            DialogHelper.showToastResId(R.string.network_error_try_again);
                        }
                        setResult(RESULT_OK);
                        finish();
                        UserUtil.openAccountWeb(RegisterPasswordActivity.this);
                    }
                });
    }

    /**
     * 初始化页面控件
     */
    private void setupViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        passwordInput = findViewById(R.id.password_et);
        tipView = findViewById(R.id.regular_tip_tv);
        registerButton = findViewById(R.id.register_btn);
        // 注册事件监听器；
        passwordInput.setAfterTextChangeListener(this);
        // throttleFirst keeps the first tap and drops any taps within the next 500 ms. For
        // example, taps at 0 ms and 300 ms send one request, while a tap at 600 ms sends another.
        RxView.clicks(registerButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        register();
                    }
                });
        titleBar.getLeftView().setOnClickListener(v -> onBackClick(v));
        View policyView = findViewById(R.id.policy_tv);
        policyView.setOnClickListener(v -> onPolicyClick(v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = passwordInput.getInputString();

        // Passwords under eight characters always show the length tip and disable the button.
        if (password.length() < 8) {
            //密码至少8位
            tipView.setText(R.string.password_regular_length);
            tipView.setVisibility(View.VISIBLE);
            registerButton.setEnabled(false);
        } else {
            // The lookaheads reject a password made only of digits, only of lowercase letters,
            // only of uppercase letters, or only of other characters; for example, "abcdefgh"
            // fails and "abcd1234" passes.
            if (password.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)]|[\\\\(\\\\)])+$)([^(0-9a-zA-Z)]|[\\\\(\\\\)]|[a-z]|[A-Z]|[0-9]){6,}$")) {
                tipView.setVisibility(View.INVISIBLE);
                registerButton.setEnabled(true);
            } else {
                //密码至少为六位数字，字母或符号的组合
                tipView.setText(R.string.password_regular_group);
                tipView.setVisibility(View.VISIBLE);
                registerButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The positive button, please_wait, has no action and only closes the dialog; the
        // confirm_back button runs exitWithoutConfirm to leave the screen.
        DialogHelper.buildDialog(RegisterPasswordActivity.this,
                "",
                getString(R.string.only_one_step),
                getString(R.string.please_wait),
                null,
                getString(R.string.confirm_back),
                () -> exitWithoutConfirm(),
                false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration data arrives as a nested bundle rather than as top-level extras.
        Bundle bundle = getIntent().getBundleExtra("key_register_info");
        if (bundle != null) {
            areaCode = bundle.getString("key_area_code");
            captcha = bundle.getString("key_captcha");
            phoneNumber = bundle.getString("key_phone");
            thirdPartyId = bundle.getString("key_thirty_bind_id");
            signInSource = bundle.getInt("key_sign_in_source", -1);
        }
        setupViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_password;
    }
}
