/*
 * Lets the user enter a phone number and checks it with the server before binding it. The field is
 * prefilled with the last saved area code, and the next button is enabled only while the field has
 * text. Clicking next validates the number. A registered number gets a dialog offering customer
 * service, and an unregistered one opens BindPhonePwdActivity for a result with request code 100.
 * When that screen returns RESULT_OK, this one passes RESULT_OK on to its own caller and closes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class BindPhoneActivity extends BaseActivity {

    private PhoneInputView phoneInput;
    private Button nextButton;
    /**
     * Snapshot of the raw input taken when the request is sent; the response handler forwards this
     * value rather than rereading the field.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setupViews();
    }

    private void setupViews() {
        phoneInput = findViewById(R.id.phone_et);
        nextButton = findViewById(R.id.next_btn);
        // A missing or empty saved area code leaves the view's own area code in place.
        String areaCode = SettingsCache.getSettings().getString("key_user_history_area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            phoneInput.setAreaCode(areaCode);
        }
        phoneInput.setAfterTextChangeListener(this::onPhoneTextChanged);
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onPhoneTextChanged(Editable s) {
        // Emptying the field, for example by deleting every character, disables the button again.
        nextButton.setEnabled(!TextUtils.isEmpty(s));
    }

    private void onNextClick(View v) {
        requestValidatePhone();
    }

    private void requestValidatePhone() {
        phone = phoneInput.getInputString();
        UserLoader userLoader = new UserLoader();
        // The number goes to the server normalized, while the area code is sent as the view
        // returns it. bindUntilEvent(STOP) disposes the request when the activity stops, so a
        // response arriving after that is dropped.
        userLoader.validatePhone(phoneInput.getAreaCode(), TextNormalizer.normalize(phone))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.ActivityEvent.STOP))
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<ValidatePhoneResponse>>() {

                    @Override
                    public void onNext(BaseResponse<ValidatePhoneResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // isSuccess only says the call worked; whether the number is already
                            // taken is a separate flag in the data.
                            if (response.getData().isRegistered()) {
                                DialogHelper.showDialogWithCancelText(BindPhoneActivity.this,
                                        getString(R.string.phone_number_has_register_tip),
                                        getString(R.string.customer_service), () -> onContactServiceClick(),
                                        getString(R.string.cancel), null);
                            } else {
                                // Request code 100 here must match the check in onActivityResult.
                                BindPhonePwdActivity.start(BindPhoneActivity.this, phoneInput.getAreaCode(), phone, 100);
                            }
                        } else {
                            DialogHelper.showToast(response.getMsg());
                        }
                    }
                });
    }

    private void onContactServiceClick() {
        UserUtil.showContactDialog(BindPhoneActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the password screen closes this one; a cancel leaves the
        // user here to edit the number.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
