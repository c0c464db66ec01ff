/*
 * Verifies a phone number by SMS code and signs the user in with it. onCreate reads the area code,
 * number and masking flag from the intent extras, builds the views and requests a code at once,
 * handing resendTimer and resendTv to UserUtil.requestCaptcha. A code arriving on the RxBus as a
 * CaptchaResponse is typed into the grid. A completed grid calls loginWithCaptcha, which on
 * success finishes through a callback and otherwise shows a dialog or a toast.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.GridPasswordView;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NumberFormatUtils;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VerifyPhoneActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate. The masking flag defaults to false when the extra is
     * absent.
     */
    private static final String KEY_AREA_CODE = "key_area_code";
    private static final String KEY_PHONE = "key_phone";
    private static final String KEY_ENCRYPT_PHONE = "key_encrypt_phone";
    private String areaCode;
    private String phoneNumber;//入参手机号
    /**
     * When true, the number is shown masked by NumberFormatUtils.maskPhone, while the unmasked
     * value is still used in requests.
     */
    private boolean encryptedPhone;
    private TextView resendTv;
    private UserLoader userLoader = new UserLoader();
    private GridPasswordView passwordView;
    /**
     * Set once a code arrives on the bus. After that, regaining window focus no longer raises the
     * keyboard.
     */
    private boolean captchaReceived;

    /**
     * Counts 60 seconds in 1-second ticks. Each tick disables the resend text and shows the whole
     * seconds left, so 42300 ms left shows 42. onFinish re-enables the text with the resend label.
     */
    private CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            resendTv.setEnabled(true);
            resendTv.setTextColor(getResources().getColor(R.color.textColorPrimary));
            resendTv.setText(getString(R.string.resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendTv.setCompoundDrawables(null, null, null, null);
            resendTv.setEnabled(false);
            resendTv.setTextColor(getResources().getColor(R.color.dark_third_text_color));
            resendTv.setText(String.format(getString(R.string.get_again), millisUntilFinished / 1000));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        // The extras must be read before setupViews, which formats them. setupViews must run before
        // requestCaptcha, which needs resendTv.
        areaCode = getIntent().getStringExtra(KEY_AREA_CODE);
        phoneNumber = getIntent().getStringExtra(KEY_PHONE);
        encryptedPhone = getIntent().getBooleanExtra(KEY_ENCRYPT_PHONE, false);
        setupViews();
        UserUtil.requestCaptcha(areaCode, phoneNumber, 105, resendTimer, this, resendTv);
    }

    private void setupViews() {
        TextView phoneNumberTv = findViewById(R.id.phone_number_tv);
        passwordView = findViewById(R.id.grid_password_view);
        resendTv = findViewById(R.id.resend_tv);
        if (encryptedPhone) {
            // Both branches prefix the area code with a plus sign, so area code 852 shows as +852
            // followed by the number.
            phoneNumberTv.setText(String.format("+%s %s", areaCode, NumberFormatUtils.maskPhone(phoneNumber)));
        } else {
            phoneNumberTv.setText(String.format("+%s %s", areaCode, phoneNumber));
        }
        // throttleFirst lets the first tap through and drops further taps for 500 ms. The view is
        // also disabled at once so it cannot be pressed again while the request runs.
        RxView.clicks(resendTv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                resendTv.setEnabled(false);
                UserUtil.requestCaptcha(areaCode, phoneNumber, 105, resendTimer, VerifyPhoneActivity.this, resendTv);
            }
        });
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onComplete(String psw) {
                loginWithCaptcha(psw);
            }

            @Override
            public void onChanged(String psw) {

            }
        });
        findViewById(R.id.phone_no_use).setOnClickListener(this::onPhoneNoUseClick);

        // toAutoLifecycleObservable ties the subscription to this activity. Events are observed on
        // the main thread because the handler touches views.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CaptchaResponse>() {
                    private void setCaptchaText(CaptchaResponse data) {
                        passwordView.setPassword(data.getCaptcha());
                    }

                    @Override
                    public void onNext(CaptchaResponse mCaptchaResponse) {
                        captchaReceived = true;
                        // The code is typed into the grid 100 ms later through the view's message
                        // queue rather than immediately.
                        passwordView.postDelayed(() -> setCaptchaText(mCaptchaResponse), 100);
                    }
                });
    }

    private void onPhoneNoUseClick(View view) {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.if_phone_no_use), getString(R.string.customer_service),
                this::openCustomerService, getString(R.string.cancel), null);
    }

    private void openCustomerService() {
        UserUtil.showContactDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating resendTv after the activity is destroyed.
        resendTimer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The keyboard is raised 200 ms after focus only while no code has arrived, so an
        // auto-filled code does not bring it up.
        if (hasFocus && !captchaReceived) {
            passwordView.postDelayed(this::requestPasswordFocus, 200);
        }
    }

    private void requestPasswordFocus() {
        passwordView.showKeyboard();
    }

    private void loginWithCaptcha(String captcha) {
        CaptchaLoginRequestBody requestBody = new CaptchaLoginRequestBody();
        requestBody.setAreaCode(areaCode);
        // Only the number is normalised. The area code and captcha go as given, along with three
        // settings copied from the shared user account.
        requestBody.setPhoneNumber(TextNormalizer.normalize(phoneNumber));
        requestBody.setCaptcha(captcha);
        UserAccount userAccount = SingleManager.getUserInfo();
        requestBody.setLanguageHk(userAccount.getLanguageHk());
        requestBody.setLineColorHk(userAccount.getLineColorHk());
        requestBody.setQuoteChartHk(userAccount.getQuoteChartHk());

        userLoader.phoneCaptchaLoginAggregation(requestBody)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<LoginResponse>>() {
                    private void finishLogin(LoginResponse userInfo) {
                        finish();
                    }

                    private void finishWithResult() {
                        setResult(301);
                        finish();
                    }

                    @Override
                    public void onNext(BaseResponse<LoginResponse> mBaseResponse) {
                        super.onNext(mBaseResponse);
                        // On success RESULT_OK is set first, and the activity finishes only when
                        // UserUtil.checkUserMatch calls back finishLogin.
                        if (mBaseResponse.isSuccess()) {
                            DialogHelper.showToastResId( R.string.login_success);
                            setResult(RESULT_OK);
                            UserUtil.checkUserMatch(VerifyPhoneActivity.this, mBaseResponse.getData(), this::finishLogin);
                        } else if(mBaseResponse.getCode() == 300202) {
                            DialogHelper.showDialogNoTitle(VerifyPhoneActivity.this, mBaseResponse.getMsg(), this::finishWithResult,
                                    getString(R.string.retry_verify));
                        } else {
                            DialogHelper.showToast(mBaseResponse.getMsg());
                        }
                    }
                });
    }
}
