/*
 * Final step of resetting the login password. It takes the captcha, area code and phone from a
 * register-info bundle, checks the new password against length and character-group rules as it is
 * typed, and submits it. On success it logs the local user out and saves the area code as the
 * history entry. A dialog then leads to LoginActivity or closes with result -100. onStop and
 * onStart together clear the typed password after a long absence.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AuthInputView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.ResetLoginPwdRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class ResetPasswordPasswordActivity extends BaseActivity {
    private AuthInputView authInput;
    private String captcha;
    private String areaCode;
    private String phone;
    private String email;
    private int resetPwdType;
    private TextView regularTip;
    private UserLoader userLoader = new UserLoader();
    /**
     * Wall-clock time of the last onStop. It is 0 until the first stop, so the first onStart sees
     * a gap far above two minutes and clears the still-empty field.
     */
    private long lastStopTime;

    private void onSetClick(View view) {
        resetPassword();
    }

    private void resetPassword() {
        String inputString = this.authInput.getInputString();
        // Phone and password are normalized before sending. Area code and captcha go as received,
        // and are null if the bundle was absent.
        ResetLoginPwdRequestBody requestBody = new ResetLoginPwdRequestBody();
        requestBody.setAreaCode(this.areaCode);
        requestBody.setPhoneCaptcha(this.captcha);
        requestBody.setPhoneNumber(TextNormalizer.normalize(this.phone));
        requestBody.setPassword(TextNormalizer.normalize(inputString));
        this.userLoader.resetLoginPwd(requestBody).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onNext(BaseResponse<Object> baseResponse) {
                if (baseResponse.isSuccess()) {
                    // The session is invalidated locally before the dialog appears, so even Cancel
                    // leaves the user logged out.
                    SingleManager.getUserInfo().logout();
                    SettingsCache.getSettings().putString("key_user_history_area_code", ResetPasswordPasswordActivity.this.areaCode);
                    DialogHelper.buildDialog(ResetPasswordPasswordActivity.this, "", ResetPasswordPasswordActivity.this.getString(R.string.reset_login_password_success), ResetPasswordPasswordActivity.this.getString(R.string.re_login), () -> {
                        Intent intent = new Intent(ResetPasswordPasswordActivity.this, LoginActivity.class);
                        // Whatever LoginActivity returns is passed straight up, and this screen
                        // closes.
                        ResetPasswordPasswordActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                            activity.setResult(resultCode);
                            activity.finish();
                        });
                    }, ResetPasswordPasswordActivity.this.getString(R.string.cancel), () -> {
                        // The caller gets -100 when the user declines to log in again.
                        ResetPasswordPasswordActivity.this.setResult(-100);
                        ResetPasswordPasswordActivity.this.finish();
                    }, false);
                } else if (baseResponse.getCode() == 300305) {
                    DialogHelper.showToast(baseResponse.getMsg());
                    ResetPasswordPasswordActivity.this.setResult(300305);
                    ResetPasswordPasswordActivity.this.finish();
                } else {
                    DialogHelper.showToast(baseResponse.getMsg());
                }
            }
        });
    }

    private void setupViews() {
        AuthInputView authInputView = findViewById(R.id.password_et);
        this.authInput = authInputView;
        Button setButton = findViewById(R.id.set_btn);
        this.regularTip = findViewById(R.id.regular_tip_tv);
        // Rules are re-checked on every text change, so the Set button's enabled state follows the
        // latest input.
        authInputView.setAfterTextChangeListener(editable -> checkPasswordRule(setButton, editable));
        setButton.setOnClickListener(view -> this.onSetClick(view));
    }

    private void checkPasswordRule(Button setButton, Editable editable) {
        String inputString = this.authInput.getInputString();
        // Length is checked first. For example, "Ab1" (3 chars) shows the length tip. "abcdefgh"
        // passes length but fails the group rule, being all lowercase. "abcd1234" enables Set.
        if (inputString.length() < 8) {
            this.regularTip.setText(R.string.password_regular_length);
            this.regularTip.setVisibility(View.VISIBLE);
            setButton.setEnabled(false);
        } else if (!inputString.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)]|[\\\\(\\\\)])+$)([^(0-9a-zA-Z)]|[\\\\(\\\\)]|[a-z]|[A-Z]|[0-9]){6,}$")) {
            this.regularTip.setText(R.string.password_regular_group);
            this.regularTip.setVisibility(View.VISIBLE);
            setButton.setEnabled(false);
        } else {
            // INVISIBLE hides the tip but keeps its space, so the layout does not jump.
            this.regularTip.setVisibility(View.INVISIBLE);
            setButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password_password);
        // Without this bundle, every string field stays null and resetPwdType stays 0.
        Bundle bundleExtra = getIntent().getBundleExtra("key_register_info");
        if (bundleExtra != null) {
            this.captcha = bundleExtra.getString("key_captcha");
            this.areaCode = bundleExtra.getString("key_area_code");
            this.phone = bundleExtra.getString("key_phone");
            this.email = bundleExtra.getString("key_email");
            this.resetPwdType = bundleExtra.getInt("KEY_ORG_RESET_PWD_TYPE", 1);
        }
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clear the typed password after the screen has been in the background for over two minutes
        if (System.currentTimeMillis() - this.lastStopTime > 120000) {
            this.authInput.getEditText().setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recorded on every stop, so the next onStart can measure how long the screen was in the
        // background.
        this.lastStopTime = System.currentTimeMillis();
    }
}
