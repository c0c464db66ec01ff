/*
 * Lets a logged-in user change the login password using three inputs: old, new and confirmation.
 * Submit is enabled only while all three are filled. On submit, the new password must equal the
 * confirmation before the normalized old and new passwords are sent through UserLoader. After a
 * successful change, the stored login is cleared and a dialog offers to log in again or return to
 * the caller with result code -100. The inputs are wiped when the screen returns after more than
 * two minutes stopped.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.views.AuthInputView;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateLoginPwdRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class ModifyLoginPasswordActivity extends BaseActivity implements AuthInputView.TextChangeListener {

    private AuthInputView oldPasswordInput;
    private AuthInputView newPasswordInput;
    private AuthInputView confirmPasswordInput;
    private Button submitBtn;

    private void appendViews() {
        oldPasswordInput = findViewById(R.id.old_password_edit);
        newPasswordInput = findViewById(R.id.new_password_edit1);
        confirmPasswordInput = findViewById(R.id.new_password_edit2);
        submitBtn = findViewById(R.id.submit_btn);

        oldPasswordInput.setAfterTextChangeListener(this);
        newPasswordInput.setAfterTextChangeListener(this);
        confirmPasswordInput.setAfterTextChangeListener(this);
    }

    /**
     * Time of the last onStop in milliseconds. It starts at 0, so the first onStart always clears
     * the inputs, which are still empty then.
     */
    private long lastStopTime;

    private void modifyPassword() {
        UserLoader userApi = new UserLoader();
        UpdateLoginPwdRequestBody body = new UpdateLoginPwdRequestBody();
        String oldPassword = oldPasswordInput.getInputString();
        String newPassword = newPasswordInput.getInputString();
        String passwordConfirm = confirmPasswordInput.getInputString();
        // The check compares raw input before TextNormalizer runs; a mismatch shows a toast and
        // sends nothing.
        if (!newPassword.equals(passwordConfirm)) {
            DialogHelper.showToast(getString(R.string.twise_password_no_match));
            return;
        }
        body.setOldPassword(TextNormalizer.normalize(oldPassword));
        body.setPassword(TextNormalizer.normalize(newPassword));

        // bindUntilEvent(STOP) disposes the request when the activity stops, so no result dialog
        // appears if the user leaves mid-request.
        userApi.updateLoginPwd(body)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .compose(new LoadingTransformer<>(ModifyLoginPasswordActivity.this))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // Login info is cleared before the dialog appears, so both dialog
                            // choices leave the user logged out.
                            SingleManager.getUserInfo().clearLoginInfo();
                            DialogHelper.buildDialog(ModifyLoginPasswordActivity.this,
                                    "",
                                    getString(R.string.modify_login_password_success),
                                    getString(R.string.re_login),
                                    this::openLogin,
                                    getString(R.string.cancel),
                                    this::exitToCaller,
                                    false);
                        } else {
                            DialogHelper.showToast(response.getMsg());
                        }
                    }

                    private void exitToCaller() {
                        // -100 is the code that MineFragment's account-security callback accepts
                        // alongside RESULT_OK.
                        setResult(-100);
                        finish();
                    }

                    private void openLogin() {
                        Intent loginIntent = new Intent(ModifyLoginPasswordActivity.this, LoginActivity.class);
                        startActivityWithCallback(loginIntent, ((targetActivity, requestCode, resultCode, data) -> {
                            // A login result of OK or -100 is copied onto targetActivity, which
                            // then finishes, passing the code back up to its caller.
                            if (resultCode == RESULT_OK || resultCode == -100) {
                                targetActivity.setResult(resultCode);
                                targetActivity.finish();
                            }
                        }));
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty string in any field keeps submit disabled; the new and confirm values are only
        // compared on submit.
        boolean enabled = !TextUtils.isEmpty(oldPasswordInput.getInputString()) &&
                !TextUtils.isEmpty(newPasswordInput.getInputString()) &&
                !TextUtils.isEmpty(confirmPasswordInput.getInputString());
        submitBtn.setEnabled(enabled);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_tv:
                // The stored area code and phone are passed to the reset flow; its OK or -100
                // result is relayed the same way as after re-login.
                Intent intent = new Intent(this, ResetPasswordPhoneActivity.class);
                intent.putExtra("key_area_code", SingleManager.getUserInfo().getAreaCode());
                intent.putExtra("key_phone", SingleManager.getUserInfo().getPhone());
                startActivityWithCallback(intent, (targetActivity, requestCode, resultCode, data) -> {
                    if (resultCode == RESULT_OK || resultCode == -100) {
                        targetActivity.setResult(resultCode);
                        targetActivity.finish();
                    }
                });
                break;
            case R.id.submit_btn:
                modifyPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_password);
        appendViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 如果退到后台太久，清空密码
        if (System.currentTimeMillis() - lastStopTime > 1000 * 60 * 2) {
            oldPasswordInput.getEditText().setText("");
            newPasswordInput.getEditText().setText("");
            confirmPasswordInput.getEditText().setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        lastStopTime = System.currentTimeMillis();
    }
}
