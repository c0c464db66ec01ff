/*
 * Lets the signed-in user set a login password, with an optional SMS verification code. Launch
 * extras say whether a code is required and may carry a code already obtained. initListeners reads
 * them, fills the phone label from the shared user info and wires the inputs. When a code is
 * required, onCreate subscribes to captcha events on the bus and requests a first code. A
 * 60-second timer drives the resend label. Each text change re-checks whether the submit button is
 * enabled. Submitting posts the password; on success the activity records a status bit, returns
 * RESULT_OK and closes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.ViewExtensions;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.SetLoginPasswordRequestBody;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/** 设置登录密码 */
public class SetLoginPwdActivity extends BaseActivity implements AuthInputView.TextChangeListener {

    private AuthInputView passwordInput;
    private TextView sendSmsText;
    private AuthInputView captchaInput;
    private TextView resendSmsText;
    private Button setPwdButton;
    /**
     * Filled together with areaCode from the shared user info in initListeners; both feed the
     * phone label and every captcha request.
     */
    private String phone;
    private String areaCode;
    private UserLoader userLoader = new UserLoader();

    // 密码是否已保存成功，未保存时返回键会设置取消结果
    private boolean passwordSaved = false;
    /**
     * Overwritten from the launch extra (default true). It decides which inputs must be filled,
     * whether the SMS rows are shown, and is also sent in the request body.
     */
    private boolean needCaptcha = true;
    /**
     * Code handed in by the caller; getStringExtra leaves it null when the extra is absent, and
     * TextUtils.isEmpty in submitPassword treats null and empty alike.
     */
    private String captcha = "";

    /**
     * Builds the body from the normalized password, the chosen code and the needCaptcha flag, then
     * posts it bound to the activity lifecycle with a loading indicator.
     */
    private void submitPassword() {
        String phoneCaptcha = captcha;
        // The caller-supplied code wins; the typed code is used only when none was passed. E.g.
        // captcha "" and typed "123456" sends "123456".
        if (TextUtils.isEmpty(phoneCaptcha)) {
            phoneCaptcha = captchaInput.getInputString();
        }
        String password = passwordInput.getInputString();
        SetLoginPasswordRequestBody body = new SetLoginPasswordRequestBody();
        body.setPassword(TextNormalizer.normalize(password));
        body.setPhoneCaptcha(phoneCaptcha);
        body.setNeedCaptcha(needCaptcha);
        userLoader
                .setLoginPassword(body)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(
                        new ResponseCallback<BaseResponse<Object>>() {
                            @Override
                            public void onNext(BaseResponse<Object> stringResponse) {
                                super.onNext(stringResponse);
                                if (stringResponse.isSuccess()) {
                                    UserAccount userInfo = SingleManager.getUserInfo();
                                    // ORs in bit 0 and keeps the other bits, e.g. status 4 becomes
                                    // 5 while 5 stays 5.
                                    userInfo.setExtendStatus(userInfo.getExtendStatus() | 1);
                                    DialogHelper.showToast(getString(R.string.set_success));
                                    setResult(RESULT_OK);
                                    // Set with RESULT_OK so onBackPressed no longer replaces the
                                    // result with RESULT_CANCELED.
                                    passwordSaved = true;
                                    finish();
                                } else {
                                    // On a failed response the screen stays open with its inputs
                                    // intact, so the user can retry.
                                    DialogHelper.showToast(stringResponse.getMsg());
                                }
                            }
                        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSetClick(View v) {
        submitPassword();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SetLoginPwdActivity.class));
    }

    /**
     * Starts the screen for a result. The listener sees RESULT_OK after a successful save and
     * RESULT_CANCELED when the user backs out before saving.
     */
    public static <T extends BaseActivity> void startWithCaptcha(
            BaseActivity activity,
            boolean needCaptcha,
            String captcha,
            ActivityResultListener<T> listener) {
        activity.startActivityWithCallback(
                new Intent(activity, SetLoginPwdActivity.class)
                        .putExtra("key_need_captcha", needCaptcha)
                        .putExtra("captcha", captcha),
                listener);
    }

    /**
     * Called for both inputs. With a code required, both fields must be non-empty; otherwise only
     * the password is checked.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean isInputValid;
        if (needCaptcha) {
            isInputValid =
                    !CollectionUtils.isEmpty(captchaInput.getInputString())
                            && !CollectionUtils.isEmpty(passwordInput.getInputString());
        } else {
            isInputValid = !CollectionUtils.isEmpty(passwordInput.getInputString());
        }
        setPwdButton.setEnabled(isInputValid);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_login_pwd;
    }

    /**
     * Runs 60 s in 1 s ticks. Each tick keeps the resend label disabled and shows the whole
     * seconds left, e.g. 59000 ms shows 59. onFinish re-enables the label as a resend prompt.
     */
    private CountDownTimer timer =
            new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Clears any icons on the label so only the countdown text shows while
                    // ticking.
                    resendSmsText.setCompoundDrawables(null, null, null, null);
                    resendSmsText.setEnabled(false);
                    resendSmsText.setTextColor(getResources().getColor(R.color.dark_third_text_color));
                    resendSmsText.setText(
                            String.format(getString(R.string.get_again), millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    resendSmsText.setEnabled(true);
                    resendSmsText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    resendSmsText.setText(getString(R.string.resend));
                }
            };

    @Override
    protected void initListeners() {
        // Extras are read here, so until this runs needCaptcha and captcha hold their field
        // defaults.
        needCaptcha = getIntent().getBooleanExtra("key_need_captcha", true);
        captcha = getIntent().getStringExtra("captcha");
        TitleBar titleBar = findViewById(R.id.title_bar);
        TextView titleHintTv = findViewById(R.id.title_hint_tv);
        View smsContainer = findViewById(R.id.sms_container);
        View captchaContainer = findViewById(R.id.captcha_container);
        sendSmsText = findViewById(R.id.send_sms_tv);
        captchaInput = findViewById(R.id.captcha_et);
        resendSmsText = findViewById(R.id.resend_sms_tv);
        passwordInput = findViewById(R.id.password_et);
        setPwdButton = findViewById(R.id.set_btn);

        titleBar.setLeftViewOnClickListener(this::onBackClick);
        captchaInput.setAfterTextChangeListener(this);
        passwordInput.setAfterTextChangeListener(this);
        phone = SingleManager.getUserInfo().getPhoneNumber();
        areaCode = SingleManager.getUserInfo().getAreaCode();
        sendSmsText.setText(String.format("+%s %s", areaCode, NumberFormatUtils.formatPhone(phone)));
        // Accepts at most one resend tap per 500 ms. The label is disabled before the request, and
        // requestCaptcha receives the timer and the label.
        com.jakewharton.rxbinding4.view.RxView.clicks(resendSmsText)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new NextObserver<Unit>() {
                            @Override
                            public void onNext(@NonNull Unit o) {
                                resendSmsText.setEnabled(false);
                                UserUtil.requestCaptcha(
                                        areaCode,
                                        phone,
                                        106,
                                        timer,
                                        SetLoginPwdActivity.this,
                                        resendSmsText);
                            }
                        });
        setPwdButton.setOnClickListener(this::onSetClick);
        // Without a code, the SMS row becomes INVISIBLE, so it keeps its space, while the code row
        // is GONE. The password field and button are then pushed down 60 dp and 80 dp.
        if (!needCaptcha) {
            titleHintTv.setText(R.string.set_login_pwd);
            smsContainer.setVisibility(View.INVISIBLE);
            captchaContainer.setVisibility(View.GONE);
            ViewExtensions.setMarginTop(passwordInput, UIUtil.dpToPx(60));
            ViewExtensions.setMarginTop(setPwdButton, UIUtil.dpToPx(80));
        }
    }

    @Override
    public void onBackPressed() {
        // A result is written only if nothing was saved, so the caller can tell a dismissal from a
        // success.
        if (!passwordSaved) {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only screens that need a code listen for captcha events. Each event fills the code field
        // and moves the cursor to its end.
        if (needCaptcha) {
            SingleManager.getRxBus()
                    .toAutoLifecycleObservable(this, CaptchaResponse.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new NextObserver<CaptchaResponse>() {
                                @Override
                                public void onNext(@NonNull CaptchaResponse captchaResponse) {
                                    captchaInput.getEditText().setText(captchaResponse.getCaptcha());
                                    captchaInput
                                            .getEditText()
                                            .setSelection(captchaInput.getEditText().length());
                                }
                            });
            // Requests the first code as the screen opens, with the same arguments as a resend
            // tap.
            UserUtil.requestCaptcha(
                    areaCode,
                    phone,
                    106,
                    timer,
                    SetLoginPwdActivity.this,
                    resendSmsText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick or finish callback touches the views of a
        // destroyed activity.
        timer.cancel();
    }
}
