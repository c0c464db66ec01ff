/*
 * Starts a login-password reset from a phone number. The number may arrive prefilled and masked
 * with '*'. In that case the field shows it as plain text and the first edit clears it. On Next, a
 * still-masked value is swapped for the logged-in user's stored phone before validation. The
 * server's answer picks the route: registered numbers go to CaptchaActivity with a register-info
 * bundle, and unregistered ones get a toast or a sign-up offer depending on login state. Code
 * 300708 leads to an activation captcha. Every captcha path closes this screen only on RESULT_OK.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class ResetPasswordPhoneActivity extends BaseActivity {
    private PhoneInputView phoneInput;
    private String phone;
    /**
     * True while the field still holds the masked number from the intent. It is set false on the
     * first edit.
     */
    private boolean hasMaskedPhone;
    private UserLoader userLoader = new UserLoader();

    /**
     * Opens the captcha with service type 3, the same type the unregistered sign-up path uses,
     * carrying the field's current text. RESULT_OK is passed up and closes this screen.
     */
    private void goToCaptcha() {
        Intent intent = new Intent(this, CaptchaActivity.class);
        intent.putExtra("key_service_type", 3);
        intent.putExtra("key_area_code", this.phoneInput.getAreaCode());
        intent.putExtra("key_phone", this.phoneInput.getInputString());
        startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                activity.setResult(resultCode);
                activity.finish();
            }
        });
    }

    private void setupViews() {
        this.phoneInput = findViewById(R.id.phone_number_et);
        Button nextButton = findViewById(R.id.next_btn);
        String areaCode = getIntent().getStringExtra("key_area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            this.phoneInput.setAreaCode(areaCode);
        }
        // Next is enabled only while the field holds text.
        this.phoneInput.setAfterTextChangeListener(editable -> nextButton.setEnabled(!TextUtils.isEmpty(editable)));
        // Plain text input, so the '*' characters display. The watcher below switches
        // back to phone input.
        if (!TextUtils.isEmpty(this.phone) && this.phone.contains("*")) {
            this.hasMaskedPhone = true;
            this.phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // phone is read in onCreate before this runs. A null phone leaves the field empty.
        this.phoneInput.getEditText().setText(this.phone);
        this.phoneInput.getEditText().setSelection(this.phoneInput.getInputString().length());
        this.phoneInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                super.beforeTextChanged(text, start, count, after);
                // The first edit of a masked number clears it and switches back to phone input
                if (ResetPasswordPhoneActivity.this.hasMaskedPhone) {
                    // The flag is cleared before setText(null), because setText re-enters this
                    // watcher and would otherwise clear the field again in a loop.
                    ResetPasswordPhoneActivity.this.hasMaskedPhone = false;
                    ResetPasswordPhoneActivity.this.phoneInput.getEditText().setText(null);
                    ResetPasswordPhoneActivity.this.phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }
        });
        // throttleFirst ignores taps within 500 ms of an accepted one, so a quick double tap sends
        // a single validation request.
        RxView.clicks(nextButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                ResetPasswordPhoneActivity.this.onNextClick();
            }
        });
        // Offers customer service to users who can no longer use this number.
        findViewById(R.id.phone_no_use).setOnClickListener(view -> showNoUseDialog(view));
    }

    private void openCustomerService() {
        UserUtil.showContactDialog(this);
    }

    private void showNoUseDialog(View v) {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.if_phone_no_use), getString(R.string.customer_service), () -> this.openCustomerService(), getString(R.string.cancel), null);
    }

    private void onNextClick() {
        // The text is stored as typed. Any '*' means the masked prefill was never edited, so the
        // stored account phone replaces it for the query.
        this.phone = this.phoneInput.getInputString();
        String phone = this.phone;
        if (phone.contains("*")) {
            phone = SingleManager.getUserInfo().getPhone();
        }
        // Effectively final copy used inside the callback. The registered path puts this resolved
        // number in the captcha bundle, not the masked text.
        String queryPhone = phone;
        this.userLoader.validatePhone(this.phoneInput.getAreaCode(), TextNormalizer.normalize(queryPhone)).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<ValidatePhoneResponse>>() {
            @Override
            public void onNext(BaseResponse<ValidatePhoneResponse> baseResponse) {
                super.onNext(baseResponse);
                if (baseResponse.isSuccess()) {
                    // Registered: the intent carries service type 1 and KEY_ORG_RESET_PWD_TYPE 1,
                    // while phone and area code travel in the bundle.
                    if (baseResponse.getData().isRegistered()) {
                        Intent intent = new Intent(ResetPasswordPhoneActivity.this, CaptchaActivity.class);
                        intent.putExtra("key_service_type", 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_phone", queryPhone);
                        bundle.putString("key_area_code", ResetPasswordPhoneActivity.this.phoneInput.getAreaCode());
                        intent.putExtra("key_register_info", bundle);
                        intent.putExtra("KEY_ORG_RESET_PWD_TYPE", 1);
                        ResetPasswordPhoneActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                            if (resultCode == RESULT_OK) {
                                activity.setResult(resultCode);
                                activity.finish();
                            }
                        });
                    } else if (SingleManager.getUserInfo().isLoggedIn()) {
                        DialogHelper.showToast(ResetPasswordPhoneActivity.this.getString(R.string.phone_no_registered));
                    } else {
                        DialogHelper.showDialogWithCancelText(ResetPasswordPhoneActivity.this, ResetPasswordPhoneActivity.this.getString(R.string.phone_number_no_register), ResetPasswordPhoneActivity.this.getString(R.string.go_to_register), () -> {
                            Intent intent = new Intent(ResetPasswordPhoneActivity.this, CaptchaActivity.class);
                            intent.putExtra("key_service_type", 3);
                            intent.putExtra("key_area_code", ResetPasswordPhoneActivity.this.phoneInput.getAreaCode());
                            intent.putExtra("key_phone", ResetPasswordPhoneActivity.this.phoneInput.getInputString());
                            ResetPasswordPhoneActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                if (resultCode == RESULT_OK) {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                }
                            });
                        }, ResetPasswordPhoneActivity.this.getString(R.string.cancel), null);
                    }
                } else if (baseResponse.getCode() == 300708) {
                    if (SingleManager.getUserInfo().isLoggedIn()) {
                        DialogHelper.showToast(ResetPasswordPhoneActivity.this.getString(R.string.captcha_login_to_activate));
                    } else {
                        DialogHelper.buildDialog(ResetPasswordPhoneActivity.this, ResetPasswordPhoneActivity.this.getString(R.string.warm_prompt), ResetPasswordPhoneActivity.this.getString(R.string.captcha_login_to_activate), ResetPasswordPhoneActivity.this.getString(R.string.to_activate), () -> ResetPasswordPhoneActivity.this.goToCaptcha(), ResetPasswordPhoneActivity.this.getString(R.string.cancel), null, false);
                    }
                } else {
                    // Any other failure shows the server's message and keeps the user here.
                    DialogHelper.showToast(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password_phone);
        // Read before setupViews, which uses it to decide masking and prefill.
        this.phone = getIntent().getStringExtra("key_phone");
        setupViews();
    }
}
