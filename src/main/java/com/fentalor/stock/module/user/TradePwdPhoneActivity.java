/*
 * Second step of resetting the trade password: the user confirms the bound phone with an SMS
 * captcha. On creation a captcha of type 201 is requested through UserUtil, which also receives
 * the shared countdown timer and the resend link; later resends use the same timer and type. A
 * captcha published on the RxBus as a CaptchaResponse is written into the input automatically.
 * Next verifies the typed captcha with type 201 and, when it is accepted, opens
 * ResetTradePwdActivity with that captcha. RESULT_OK or 301 from that screen is passed back to the
 * caller and ends this one.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 交易密码重置，手机验证
 */
public class TradePwdPhoneActivity extends BaseActivity {

    private TextView resendText;
    private AuthInputView captchaInput;
    private Button nextButton;
    private TextView phoneNumberText;

    private UserLoader userLoader = new UserLoader();

    /**
     * Counts down 60 s in 1 s ticks; while it runs the resend link is disabled and grey, and
     * onFinish restores it. UserUtil receives this timer with each request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            resendText.setEnabled(true);
            resendText.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendText.setText(getString(R.string.reget_captcha));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendText.setEnabled(false);
            resendText.setTextColor(getResources().getColor(R.color.colorTipHint));
            // Integer division drops the fraction, e.g. 59999 ms left shows 59.
            resendText.setText(String.format(getString(R.string.reget_captcha_s), millisUntilFinished / 1000));
        }
    };

    private void initPhoneViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        phoneNumberText = findViewById(R.id.phone_number_tv);
        // Shows the display form of the phone; the resend request below uses getPhone instead.
        phoneNumberText.setText(String.format("+%s %s", SingleManager.getUserInfo().getAreaCode(), SingleManager.getUserInfo().getDisplayPhone()));

        resendText = findViewById(R.id.resend_sms_tv);
        captchaInput = findViewById(R.id.captcha_et);
        nextButton = findViewById(R.id.next_btn);

        titleBar.getLeftView().setOnClickListener(this::onBackClick);
        findViewById(R.id.phone_no_use).setOnClickListener(this::onPhoneNoUseClick);
        findViewById(R.id.service_layout).setOnClickListener(this::onServiceClick);

        // throttleFirst passes the first tap and drops any further taps in the next 500 ms.
        RxView.clicks(resendText).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        // 重新获取验证码前先禁用按钮
                        resendText.setEnabled(false);
                        String areaCode = SingleManager.getUserInfo().getAreaCode();
                        String phone = SingleManager.getUserInfo().getPhone();
                        // Type 201 must match the type used by verifyCaptcha and by the initial
                        // request in onCreate.
                        UserUtil.requestCaptcha(areaCode, phone, 201, countDownTimer, TradePwdPhoneActivity.this, resendText);
                    }
                });

        nextButton.setOnClickListener(this::onNextClick);
        captchaInput.setAfterTextChangeListener(this::refreshNextButton);
    }

    private void onBackClick(View v) {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> finish(), getString(R.string.no), null);
    }

    private void onPhoneNoUseClick(View v) {
        // Only the customer-service choice opens the contact dialog; cancel has no action.
        DialogHelper.showDialogWithCancelText(this, getString(R.string.if_phone_no_use), getString(R.string.customer_service), () -> callCustomerService(), getString(R.string.cancel), null);

    }

    private void callCustomerService() {
        UserUtil.showContactDialog(this);
    }

    private void onServiceClick(View v) {
        UserUtil.showContactDialog(this);
    }

    private void refreshNextButton(Editable s) {
        // Uses the edited text directly; null or empty text disables Next.
        boolean nextBtnState = !TextUtils.isEmpty(s);
        nextButton.setEnabled(nextBtnState);
    }

    private void onNextClick(View v) {
        verifyCaptcha();
    }

    @Override
    public void onBackPressed() {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> callSuperBackPressed(), getString(R.string.no), null);
    }

    private void callSuperBackPressed() {
        // Skips this class's override so the confirmed back press doesn't show the dialog again.
        super.onBackPressed();
    }

    private void verifyCaptcha() {
        String captcha = captchaInput.getInputString();
        userLoader.verifyCaptcha(captcha, 201)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<CaptchaResponse>>() {
                    @Override
                    public void onNext(BaseResponse<CaptchaResponse> captchaResponseBaseResponse) {
                        super.onNext(captchaResponseBaseResponse);
                        if (captchaResponseBaseResponse.isSuccess()) {
                            Intent intent = new Intent(TradePwdPhoneActivity.this, ResetTradePwdActivity.class);
                            // The verified captcha is handed on as key_phone_captcha for the next
                            // step.
                            intent.putExtra("key_phone_captcha", captcha);
                            startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                // 301 is forwarded along with RESULT_OK so
                                // TradePwdIdentifyActivity can clear its input; other results keep
                                // this screen open.
                                if (resultCode == RESULT_OK || resultCode == 301) {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                }
                            });
                        } else {
                            DialogHelper.showToast(captchaResponseBaseResponse.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pwd_phone);
        initPhoneViews();
        // Tied to this activity's lifecycle and observed on the main thread, because the handler
        // writes to views.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CaptchaResponse>() {
                    @Override
                    public void onNext(CaptchaResponse captchaResponse) {
                        captchaInput.getEditText().setText(captchaResponse.getCaptcha());
                        // Moves the cursor to the end of the filled-in captcha.
                        captchaInput.getEditText().setSelection(captchaInput.getEditText().length());
                    }
                });
        // Runs after initPhoneViews, because resendText must already be found when it is passed
        // in.
        UserUtil.requestCaptchaWithToken(201, countDownTimer, this, resendText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick updates resendText after destroy.
        countDownTimer.cancel();
    }
}
