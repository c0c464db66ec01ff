/*
 * Collects a phone number for sign-up, asks the server whether it is already registered, and
 * branches on the answer. setupViews wires a throttled Next button to validatePhoneAndNext. That
 * method either hands the number back to the caller for login or opens CaptchaActivity with a
 * register-info bundle. The phone field keeps the raw text read at validation time, so the captcha
 * step gets the same number that was checked.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class RegisterPhoneActivity extends BaseActivity {
    private PhoneInputView phoneInput;
    /**
     * Raw input captured when Next is pressed. The server query uses its normalized form, but the
     * captcha bundle carries it as typed.
     */
    private String phone;

    private void validatePhoneAndNext() {
        phone = phoneInput.getInputString();
        // bindToLifecycle ties the request to this activity's lifecycle, and LoadingTransformer
        // shows a loading state while it runs.
        new UserLoader().validatePhone(phoneInput.getAreaCode(), TextNormalizer.normalize(phone)).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<ValidatePhoneResponse>>() {
            @Override
            public void onNext(BaseResponse<ValidatePhoneResponse> baseResponse) {
                super.onNext(baseResponse);
                if (baseResponse.isSuccess()) {
                    // A registered number stops sign-up. The cancel button has no action, so
                    // cancelling leaves the user here to edit the number.
                    if (baseResponse.getData().isRegistered()) {
                        DialogHelper.buildDialog(RegisterPhoneActivity.this, "", RegisterPhoneActivity.this.getString(R.string.phone_number_has_register), RegisterPhoneActivity.this.getString(R.string.go_to_login), () -> {
                            // Hand the entered number back to the caller so it can log in with it
                            Intent intent = new Intent();
                            intent.putExtra("key_phone", RegisterPhoneActivity.this.phoneInput.getInputString());
                            intent.putExtra("key_area_code", RegisterPhoneActivity.this.phoneInput.getAreaCode());
                            // The caller must check result code 401 to read key_phone and
                            // key_area_code from the returned intent.
                            RegisterPhoneActivity.this.setResult(401, intent);
                            RegisterPhoneActivity.this.finish();
                        }, RegisterPhoneActivity.this.getString(R.string.cancel), null, false);
                        return;
                    }
                    // Not registered: forward the area code, the number, and the bind id and
                    // sign-in source given to this screen. A missing sign-in source becomes -1.
                    Intent intent = new Intent(RegisterPhoneActivity.this, CaptchaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_area_code", RegisterPhoneActivity.this.phoneInput.getAreaCode());
                    bundle.putString("key_phone", RegisterPhoneActivity.this.phone);
                    bundle.putString("key_thirty_bind_id", RegisterPhoneActivity.this.getIntent().getStringExtra("key_thirty_bind_id"));
                    bundle.putInt("key_sign_in_source", RegisterPhoneActivity.this.getIntent().getIntExtra("key_sign_in_source", -1));
                    intent.putExtra("key_register_info", bundle);
                    // Only RESULT_OK from the captcha flow also closes this screen, passing OK up
                    // the chain. Any other result leaves the user here to retry.
                    RegisterPhoneActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                        if (resultCode == RESULT_OK) {
                            activity.setResult(resultCode);
                            activity.finish();
                        }
                    });
                    return;
                }
                // Server-side failure: show the server's message and stay on this screen.
                DialogHelper.showToast(baseResponse.getMsg());
            }
        });
    }

    private void setupViews() {
        Button nextButton = findViewById(R.id.next_btn);
        // throttleFirst drops taps that come within 500 ms of an accepted one, so a double tap
        // sends one validation request.
        RxView.clicks(nextButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                RegisterPhoneActivity.this.validatePhoneAndNext();
            }
        });
        PhoneInputView phoneInputView = findViewById(R.id.phone_number_et);
        this.phoneInput = phoneInputView;
        // Next is enabled only while the field holds text.
        phoneInputView.setAfterTextChangeListener(editable -> nextButton.setEnabled(!CollectionUtils.isEmpty(editable)));
        // Prefill from the launching intent. The area code is applied only when non-empty, so
        // otherwise the view keeps its own default.
        String areaCode = getIntent().getStringExtra("key_area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            this.phoneInput.setAreaCode(areaCode);
        }
        this.phoneInput.getEditText().setText(getIntent().getStringExtra("key_phone"));
        // Put the cursor after any prefilled number.
        this.phoneInput.getEditText().setSelection(this.phoneInput.getInputString().length());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_phone);
        // setupViews must run after setContentView, because it looks views up by id.
        setupViews();
    }
}
