/*
 * Takes a new phone number, requests an SMS captcha for it and submits the replacement. On success
 * the cached user info gets the new number, a full user-info fetch is chained, and the screen
 * finishes with RESULT_OK. One failure code instead finishes with result 301, which
 * ModifyPhoneActivity treats as a request to verify again. Captchas posted on the RxBus fill the
 * captcha field, and a 60-second CountDownTimer drives the resend link in the same way as on the
 * verification screen.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.PhoneInputView;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.ReplacePhoneRequestBody;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class NewPhoneActivity extends BaseActivity {
    private PhoneInputView phoneInput;
    private AuthInputView captchaInput;
    private Button confirmButton;
    private TextView resendSmsView;
    /**
     * Set only when the replace call succeeds. onSuccess relies on it to finish the screen even
     * when the chained user-info response is not a success.
     */
    private boolean phoneReplaced;
    private UserLoader userLoader = new UserLoader();
    /**
     * Runs for 60 s and ticks each second, showing whole seconds left; for example, 9800 ms
     * remaining shows 9. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            NewPhoneActivity.this.resendSmsView.setEnabled(true);
            NewPhoneActivity.this.resendSmsView.setTextColor(NewPhoneActivity.this.getResources().getColor(R.color.textColorPrimary));
            NewPhoneActivity.this.resendSmsView.setText(NewPhoneActivity.this.getString(R.string.reget_captcha));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            NewPhoneActivity.this.resendSmsView.setEnabled(false);
            NewPhoneActivity.this.resendSmsView.setTextColor(NewPhoneActivity.this.getResources().getColor(R.color.colorTipHint));
            NewPhoneActivity.this.resendSmsView.setText(String.format(NewPhoneActivity.this.getString(R.string.reget_captcha_s), millisUntilFinished / 1000L));
        }
    };

    /**
     * An empty number shows a toast and sends nothing. Otherwise the selected area code, the typed
     * number, type code 103 and the shared timer go to UserUtil.requestCaptcha.
     */
    private void sendCaptcha() {
        String phone = this.phoneInput.getInputString();
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.showToast(getString(R.string.phone_empty));
            return;
        }
        UserUtil.requestCaptcha(this.phoneInput.getAreaCode(), phone, 103, this.countDownTimer, this, this.resendSmsView);
    }

    private void setupViews() {
        this.phoneInput = (PhoneInputView) findViewById(R.id.phone_number_et);
        this.captchaInput = (AuthInputView) findViewById(R.id.captcha_et);
        this.confirmButton = (Button) findViewById(R.id.confirm_btn);
        this.resendSmsView = (TextView) findViewById(R.id.resend_sms_tv);
        // Preselects the last-used area code from settings. If none is saved, the view keeps its
        // own default.
        String areaCode = SettingsCache.getSettings().getString("key_user_history_area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            this.phoneInput.setAreaCode(areaCode);
        }
        this.confirmButton.setOnClickListener(view -> replacePhone());
        this.phoneInput.setAfterTextChangeListener(editable -> updateConfirmButton());
        this.captchaInput.setAfterTextChangeListener(editable -> updateConfirmButton());
        this.resendSmsView.setOnClickListener(view -> sendCaptcha());
        findViewById(R.id.service_layout).setOnClickListener(view -> UserUtil.showContactDialog(this));
    }

    /**
     * Result 301 is the value ModifyPhoneActivity's callback checks before clearing its fields for
     * a new verification.
     */
    private void finishWithRetry() {
        setResult(301);
        finish();
    }

    private void contactService() {
        UserUtil.showContactDialog(this);
    }

    /**
     * Runs inside flatMap. On success it updates the cached phone number, sets phoneReplaced and
     * returns the user-info request as the next stage. On failure it shows a dialog or toast
     * chosen by the response code.
     */
    private ObservableSource handleReplaceResponse(BaseResponse response) throws Throwable {
        if (response.isSuccess()) {
            DialogHelper.showToast(getString(R.string.replace_success));
            // The cached user info changes right away, before the chained refresh answers.
            SingleManager.getUserInfo().setPhoneNumber(this.phoneInput.getInputString());
            this.phoneReplaced = true;
            return this.userLoader.getUserInfoAggregation();
        }
        if (response.getCode() == 300202) {
            // The dialog's only button leads to finishWithRetry, which sends the user back to
            // verify the old number.
            DialogHelper.showDialogNoTitle(this, response.getMsg(), new DialogHelper.ConfirmListener() {
                @Override
                public final void onConfirm() {
                    NewPhoneActivity.this.finishWithRetry();
                }
            }, getString(R.string.retry_verify));
        } else if (response.getCode() == 300700) {
            // Shows the app's own already-registered text instead of the server message, and
            // offers customer service.
            DialogHelper.showDialogWithCancelText(this, getString(R.string.phone_number_has_register_tip), getString(R.string.customer_service), new Runnable() {
                @Override
                public final void run() {
                    NewPhoneActivity.this.contactService();
                }
            }, getString(R.string.cancel), null);
        } else {
            DialogHelper.showToast(response.getMsg());
        }
        // Observable.never emits nothing, so the subscriber's onSuccess is not reached after a
        // failure and the screen stays open.
        return Observable.never();
    }

    private void replacePhone() {
        ReplacePhoneRequestBody requestBody = new ReplacePhoneRequestBody();
        requestBody.setAreaCode(this.phoneInput.getAreaCode());
        requestBody.setCaptcha(this.captchaInput.getInputString());
        // Only the number is normalized. The area code and the captcha are sent as entered.
        requestBody.setPhoneNumber(TextNormalizer.normalize(this.phoneInput.getInputString()));
        // The replace call is bound to the destroy event and shows a loading indicator. flatMap
        // then swaps its response for the user-info response.
        this.userLoader.replacePhone(requestBody).compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(new LoadingTransformer<>(this))
                .flatMap(response -> handleReplaceResponse(response)).subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoResponse> response) {
                if (response.isSuccess()) {
                    // Only a successful refresh updates the user info. The phone number set
                    // earlier stays in either case.
                    SingleManager.getUserInfo().updateUserInfo(response.getData());
                }
                if (NewPhoneActivity.this.phoneReplaced) {
                    NewPhoneActivity.this.setResult(RESULT_OK);
                    NewPhoneActivity.this.finish();
                }
            }
        });
    }

    private void updateConfirmButton() {
        // Confirm is enabled only while both the phone number and the captcha are non-empty.
        this.confirmButton.setEnabled(!TextUtils.isEmpty(this.phoneInput.getInputString()) && !TextUtils.isEmpty(this.captchaInput.getInputString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone);
        setupViews();
        // Each CaptchaResponse posted on the bus while this screen lives is written into the
        // captcha field on the main thread, with the cursor placed at the end.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, CaptchaResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<CaptchaResponse>() {
            @Override
            public void onNext(CaptchaResponse captchaResponse) {
                NewPhoneActivity.this.captchaInput.getEditText().setText(captchaResponse.getCaptcha());
                NewPhoneActivity.this.captchaInput.getEditText().setSelection(NewPhoneActivity.this.captchaInput.getEditText().length());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.countDownTimer.cancel();
    }
}
