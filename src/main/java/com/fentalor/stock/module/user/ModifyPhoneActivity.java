/*
 * Lets the user prove ownership of the current phone number with an SMS captcha and the login
 * password, then opens NewPhoneActivity to enter the new number. A captcha is requested as soon as
 * the screen is created. One 60-second CountDownTimer is shared by that first request, the resend
 * link and the retry after a captcha error, and it drives the resend link's label and enabled
 * state. Captchas posted on the RxBus are typed in automatically. The server's response code picks
 * the next screen or dialog, and success results from the screens opened here are passed back
 * through setResult before this screen finishes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.VerifyReplaceRequestBody;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Opened for a result through start(). It finishes with RESULT_OK when NewPhoneActivity does, or
 * with whatever RESULT_OK or -100 the reset-password screen returns.
 */
public class ModifyPhoneActivity extends BaseActivity {
    private TextView phoneNumberView;
    private AuthInputView captchaInput;
    private AuthInputView passwordInput;
    private TextView resendSmsView;
    private Button nextButton;
    /**
     * Wall-clock time of the last onStop, in milliseconds. It stays 0 until the first stop, so the
     * check in onStart also clears the password field on the very first start.
     */
    private long lastStopTime;
    private UserLoader userLoader = new UserLoader();
    /**
     * Runs for 60 s and ticks once a second. It is handed to UserUtil.requestCaptchaWithToken
     * together with the resend view, and onDestroy cancels it so no tick touches the views of a
     * destroyed activity.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            // When the countdown ends, the link is re-enabled and gets back its primary colour and
            // its plain resend label.
            ModifyPhoneActivity.this.resendSmsView.setEnabled(true);
            ModifyPhoneActivity.this.resendSmsView.setTextColor(ModifyPhoneActivity.this.getResources().getColor(R.color.textColorPrimary));
            ModifyPhoneActivity.this.resendSmsView.setText(ModifyPhoneActivity.this.getString(R.string.reget_captcha));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick, so the link cannot be tapped at any point while the
            // countdown runs.
            ModifyPhoneActivity.this.resendSmsView.setEnabled(false);
            ModifyPhoneActivity.this.resendSmsView.setTextColor(ModifyPhoneActivity.this.getResources().getColor(R.color.colorTipHint));
            // Shows whole seconds left, rounded down: with 42700 ms remaining, 42700 / 1000 gives
            // 42.
            ModifyPhoneActivity.this.resendSmsView.setText(String.format(ModifyPhoneActivity.this.getString(R.string.reget_captcha_s), millisUntilFinished / 1000L));
        }
    };

    /**
     * Binds the views and wires every listener. It needs the layout set by setContentView, which
     * is why onCreate calls it afterwards.
     */
    private void setupViews() {
        this.phoneNumberView = (TextView) findViewById(R.id.phone_number_tv);
        this.captchaInput = (AuthInputView) findViewById(R.id.captcha_et);
        this.passwordInput = (AuthInputView) findViewById(R.id.password_et);
        this.resendSmsView = (TextView) findViewById(R.id.resend_sms_tv);
        this.nextButton = (Button) findViewById(R.id.next_btn);
        // Each text change in either field re-evaluates whether Next may be pressed.
        this.captchaInput.setAfterTextChangeListener(editable -> updateNextButtonState());
        this.passwordInput.setAfterTextChangeListener(editable -> updateNextButtonState());
        findViewById(R.id.service_layout).setOnClickListener(view -> UserUtil.showContactDialog(this));
        // Shows the stored number with its area code. For example, area code 852 and number
        // 91234567 give "+852 91234567".
        this.phoneNumberView.setText(String.format("+%s %s", SingleManager.getUserInfo().getAreaCode(), SingleManager.getUserInfo().getPhoneNumber()));
        // Only the first tap in each 500 ms window passes and later taps inside that window are
        // dropped, so a double tap sends a single request.
        RxView.clicks(this.resendSmsView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit o) {
                // Disabled at once, before the request answers, so the link cannot be tapped again
                // while the request is in flight.
                ModifyPhoneActivity.this.resendSmsView.setEnabled(false);
                // Uses the same type code 202 and the same shared timer as the request made in
                // onCreate.
                UserUtil.requestCaptchaWithToken(202, ModifyPhoneActivity.this.countDownTimer, ModifyPhoneActivity.this, ModifyPhoneActivity.this.resendSmsView);
            }
        });
        this.nextButton.setOnClickListener(view -> verifyPhone());
        // The dialog's customer-service button opens the contact dialog. Its cancel button has no
        // action.
        findViewById(R.id.phone_no_use).setOnClickListener(view -> DialogHelper.showDialogWithCancelText(this, getString(R.string.if_phone_no_use), getString(R.string.customer_service), () -> UserUtil.showContactDialog(this), getString(R.string.cancel), null));
    }

    private void updateNextButtonState() {
        // Next is enabled only while both the captcha and the password are non-empty. Clearing
        // either field disables it again.
        this.nextButton.setEnabled(!TextUtils.isEmpty(this.captchaInput.getInputString()) && !TextUtils.isEmpty(this.passwordInput.getInputString()));
    }

    /**
     * Hands the current area code and phone number to the reset screen. If that screen returns
     * RESULT_OK or -100, this screen copies the code as its own result and finishes; any other
     * result leaves it open.
     */
    private void openResetPassword() {
        Intent intent = new Intent(this, ResetPasswordPhoneActivity.class);
        intent.putExtra("key_area_code", SingleManager.getUserInfo().getAreaCode());
        intent.putExtra("key_phone", SingleManager.getUserInfo().getPhoneNumber());
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK || resultCode == -100) {
                activity.setResult(resultCode);
                activity.finish();
            }
        });
    }

    /**
     * The caller receives the outcome in its own onActivityResult under the given requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ModifyPhoneActivity.class), requestCode);
    }

    private void verifyPhone() {
        // Recreates the loader if the field has been cleared, so the request below always has one.
        if (this.userLoader == null) {
            this.userLoader = new UserLoader();
        }
        String captcha = this.captchaInput.getInputString();
        String password = this.passwordInput.getInputString();
        VerifyReplaceRequestBody requestBody = new VerifyReplaceRequestBody();
        requestBody.setCaptcha(captcha);
        // Only the password passes through TextNormalizer. The captcha is sent exactly as typed.
        requestBody.setPassword(TextNormalizer.normalize(password));
        // The call is tied to this activity's lifecycle and shows a loading indicator while it
        // runs. Every branch of the switch returns, so each response leads to exactly one outcome.
        this.userLoader.verifyReplacePhone(requestBody).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                switch (response.getCode()) {
                    case 0:
                        Intent intent = new Intent(ModifyPhoneActivity.this, NewPhoneActivity.class);
                        // Code 0 opens the new-phone screen. Result 301 from that screen is set by
                        // its finishWithRetry; the fields are then emptied and focus goes to the
                        // captcha so the user can verify again.
                        ModifyPhoneActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                            // 301: the new phone has to be verified again
                            if (resultCode == 301) {
                                ((ModifyPhoneActivity) activity).captchaInput.getEditText().setText(null);
                                ((ModifyPhoneActivity) activity).passwordInput.getEditText().setText(null);
                                ((ModifyPhoneActivity) activity).captchaInput.getEditText().requestFocus();
                            } else if (resultCode == RESULT_OK) {
                                // Passing RESULT_OK upward tells the caller of start() that the
                                // number was changed.
                                activity.setResult(resultCode);
                                activity.finish();
                            }
                        });
                        return;
                    case 300102:
                        // Shows the server message with only an acknowledge button and no
                        // follow-up action.
                        DialogHelper.showDialogNoTitle(ModifyPhoneActivity.this, response.getMsg(), null, ModifyPhoneActivity.this.getString(R.string.i_know));
                        return;
                    case 300305:
                        // Confirming empties the captcha field and requests a new captcha, which
                        // runs the shared countdown again.
                        DialogHelper.showDialogNoTitle(ModifyPhoneActivity.this, response.getMsg(), () -> {
                            ModifyPhoneActivity.this.captchaInput.getEditText().setText("");
                            UserUtil.requestCaptchaWithToken(202, ModifyPhoneActivity.this.countDownTimer, ModifyPhoneActivity.this, ModifyPhoneActivity.this.resendSmsView);
                        }, ModifyPhoneActivity.this.getString(R.string.ok));
                        return;
                    case 300702:
                        // Find-password leads to openResetPassword. Close has no action.
                        DialogHelper.showDialogWithCancelText(ModifyPhoneActivity.this, response.getMsg(), ModifyPhoneActivity.this.getString(R.string.find_password), () -> ModifyPhoneActivity.this.openResetPassword(), ModifyPhoneActivity.this.getString(R.string.close), null);
                        return;
                    default:
                        // Any code not listed above just shows the server message as a toast.
                        DialogHelper.showToast(response.getMsg());
                        return;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setupViews();
        // Each CaptchaResponse posted on the bus while this screen lives fills the captcha field
        // on the main thread. The cursor is then moved past the last character.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<CaptchaResponse>() {
            @Override
            public void onNext(CaptchaResponse captchaResponse) {
                ModifyPhoneActivity.this.captchaInput.getEditText().setText(captchaResponse.getCaptcha());
                ModifyPhoneActivity.this.captchaInput.getEditText().setSelection(ModifyPhoneActivity.this.captchaInput.getEditText().length());
            }
        });
        // A captcha is requested straight away, so the user does not need to tap resend first.
        UserUtil.requestCaptchaWithToken(202, this.countDownTimer, this, this.resendSmsView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.countDownTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clear the password once the page has been left for more than two minutes
        if (System.currentTimeMillis() - this.lastStopTime > 120000) {
            // For example, a stop followed by a restart 121 s later gives 121000 > 120000, so the
            // field is cleared. After exactly 120000 ms the password is kept.
            this.passwordInput.getEditText().setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records the stop time that onStart compares against.
        this.lastStopTime = System.currentTimeMillis();
    }
}
