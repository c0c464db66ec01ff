/*
 * Finishes binding a phone number to the cached user account by verifying an SMS captcha and
 * setting a password. The area code and phone arrive as intent extras set by start, are shown on
 * screen, and are sent with every captcha and bind request. A captcha is requested on creation and
 * on each resend click, with countDownTimer and the resend view handed to UserUtil.requestCaptcha.
 * Captchas published on the Rx bus are filled in automatically. A successful bind updates the
 * cached UserAccount, returns RESULT_OK and closes the screen, while a failure shows the server
 * message.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class BindPhonePwdActivity extends BaseActivity implements AuthInputView.TextChangeListener {

    private TextView sendSmsView;
    private AuthInputView captchaInput;
    private TextView resendSmsView;
    private AuthInputView passwordInput;
    private Button bindButton;

    private String phone;
    private String areaCode;

    private UserLoader userLoader = new UserLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_pwd);
        areaCode = getIntent().getStringExtra("key_area_code");
        phone = getIntent().getStringExtra("key_phone");
        setupViews();

        // Captcha events from the app's Rx bus are delivered on the main thread and written into
        // the captcha field. The cursor is then moved to the end so further typing appends.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CaptchaResponse>() {
                    @Override
                    public void onNext(CaptchaResponse captchaResponse) {
                        //自动输入验证码
                        captchaInput.getEditText().setText(captchaResponse.getCaptcha());
                        captchaInput.getEditText().setSelection(captchaInput.getEditText().length());
                    }
                });

        // A captcha is requested as soon as the screen opens. countDownTimer already exists here
        // because field initializers run before onCreate.
        UserUtil.requestCaptcha(areaCode, phone, 104, countDownTimer, this, resendSmsView);
    }

    private void setupViews() {
        sendSmsView = findViewById(R.id.send_sms_tv);
        captchaInput = findViewById(R.id.captcha_et);
        resendSmsView = findViewById(R.id.resend_sms_tv);
        passwordInput = findViewById(R.id.password_et);
        bindButton = findViewById(R.id.bind_btn);
        captchaInput.setAfterTextChangeListener(this);
        passwordInput.setAfterTextChangeListener(this);

        // Shows the target number; for example, area code 44 and phone 7700900123 give "+44
        // 7700900123".
        sendSmsView.setText(String.format("+%s %s", areaCode, phone));

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // sends one captcha request. The view is disabled just before the request.
        com.jakewharton.rxbinding4.view.RxView.clicks(resendSmsView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                //进行短信校验
                resendSmsView.setEnabled(false);
                UserUtil.requestCaptcha(areaCode, phone, 104, countDownTimer, BindPhonePwdActivity.this, resendSmsView);
            }
        });
        com.jakewharton.rxbinding4.view.RxView.clicks(bindButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                bindPhone();
            }
        });
        findViewById(R.id.policy_tv).setOnClickListener(this::onPolicyClick);
    }

    private void onPolicyClick(View v) {
        CommonWebViewActivity.start(this, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009"));
    }

    private void bindPhone() {
        String captcha = captchaInput.getInputString();
        String password = passwordInput.getInputString();
        // Password and phone are normalized before sending, while the area code and captcha go as
        // entered. bindToLifecycle disposes the request at the matching lifecycle event.
        userLoader.bindPhone(areaCode, captcha, TextNormalizer.normalize(password), TextNormalizer.normalize(phone))
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            UserAccount userInfo = SingleManager.getUserInfo();
                            userInfo.setAreaCode(areaCode);
                            userInfo.setPhoneNumber(phone);
                            // OR with 1 sets the lowest bit and keeps the others; for example, 2
                            // becomes 3 and 3 stays 3.
                            userInfo.setThirdBindBit(userInfo.getThirdBindBit() | 1);
                            DialogHelper.showToast(getString(R.string.bind_phone_success));
                            // When started by BindPhoneActivity, this result makes that screen
                            // finish with RESULT_OK too.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            DialogHelper.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Sixty-second countdown that ticks once per second. Each tick keeps the resend view disabled
     * and shows the whole seconds left; for example, 42500 ms left shows 42. onFinish re-enables
     * the view with the plain resend text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendSmsView.setEnabled(false);
            resendSmsView.setTextColor(getResources().getColor(R.color.colorTipHint));
            resendSmsView.setText(String.format(getString(R.string.reget_captcha_s), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resendSmsView.setEnabled(true);
            resendSmsView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendSmsView.setText(getString(R.string.reget_captcha));
        }
    };

    /**
     * Starts this screen for a result; reqCode comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, String areaCode, String phone, int reqCode) {
        Intent intent = new Intent(activity, BindPhonePwdActivity.class);
        intent.putExtra("key_area_code", areaCode);
        intent.putExtra("key_phone", phone);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating views of a destroyed activity.
        countDownTimer.cancel();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both inputs share this one listener, so the button is enabled only while neither the
        // captcha nor the password is empty.
        boolean enable = !CollectionUtils.isEmpty(captchaInput.getInputString())
                && !CollectionUtils.isEmpty(passwordInput.getInputString());
        bindButton.setEnabled(enable);
    }
}
