/*
 * Changes the trade password through one GridPasswordView that is filled three times. First the
 * old password is checked with the server, then the new one is typed twice and sent together with
 * the old one. inputStep decides what onComplete does with each finished entry and what
 * updateStepUi shows, and the entered values are kept in fields until they are submitted. A failed
 * check clears the grid and stays at step 0; a mismatch or a failed update returns to step 1 and
 * keeps the verified old password. Both back paths ask for confirmation, and recovery screens that
 * succeed also finish this screen with RESULT_OK.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateTradePwdRequestBody;
import com.yx.basic.model.http.api.user.response.IdentifyTypeResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class ModifyTradePwdActivity extends BaseActivity {
    private TextView stepView;
    private GridPasswordView gridPasswordView;
    private TextView forgetPasswordView;
    private UserLoader userLoader = new UserLoader();
    // 0: verify the old password, 1: enter the new password, 2: confirm the new password
    private int inputStep;
    /**
     * Kept after step 0 so that submitNewPassword can send it along with the new password.
     */
    private String oldPassword;
    /**
     * newPassword comes from step 1 and confirmPassword from step 2. submitNewPassword compares
     * the two.
     */
    private String newPassword;
    private String confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_trade_pwd);
        // inputStep starts at its default of 0, so the first completed entry is treated as the old
        // password.
        setupViews();
    }

    /**
     * Sends the normalized old password. Only a response with code 0 moves the flow on to step 1.
     */
    private void verifyOldPassword() {
        this.userLoader.checkTradePwd(TextNormalizer.normalize(this.oldPassword)).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure empties the grid so the old password can be entered again at
                // step 0.
                ModifyTradePwdActivity.this.gridPasswordView.clear();
            }

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                super.onSuccess(response);
                int code = response.getCode();
                if (code == 0) {
                    ModifyTradePwdActivity.this.inputStep = 1;
                    ModifyTradePwdActivity.this.updateStepUi();
                } else if (code == 301003) {
                    // The dialog offers either the identity-recovery screen or another attempt,
                    // and the second choice clears the grid.
                    DialogHelper.showDialogWithCancelText(ModifyTradePwdActivity.this, response.getMsg(),
                            ModifyTradePwdActivity.this.getString(R.string.find_password), () -> ModifyTradePwdActivity.this.openTradePwdIdentify(),
                            ModifyTradePwdActivity.this.getString(R.string.trade_pwd_input_again), () -> ModifyTradePwdActivity.this.gridPasswordView.clear());
                } else if (code == 600006) {
                    // The same choice as above, except the second button is labelled close; it
                    // also clears the grid.
                    DialogHelper.showDialogWithCancelText(ModifyTradePwdActivity.this, response.getMsg(),
                            ModifyTradePwdActivity.this.getString(R.string.find_password), () -> ModifyTradePwdActivity.this.openTradePwdIdentify(),
                            ModifyTradePwdActivity.this.getString(R.string.close), () -> ModifyTradePwdActivity.this.gridPasswordView.clear());
                } else {
                    DialogHelper.showToast(response.getMsg());
                }
                // Runs after every branch, so the grid is empty whether the step advanced or an
                // error was shown.
                ModifyTradePwdActivity.this.gridPasswordView.clear();
            }
        });
    }

    private void setupViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.stepView = (TextView) findViewById(R.id.step_tv);
        this.gridPasswordView = (GridPasswordView) findViewById(R.id.grid_password_view);
        this.forgetPasswordView = (TextView) findViewById(R.id.forget_password_tv);
        // The title bar's back arrow goes through the same give-up confirmation as the system back
        // key.
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyTradePwdActivity.this.onBackClick(v);
            }
        });
        this.forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyTradePwdActivity.this.onForgetPasswordClick(v);
            }
        });
        // onChanged is ignored. Only onComplete, which fires once the grid is full, drives the
        // steps.
        this.gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {
            }

            @Override
            public void onComplete(String psw) {
                // At step 0 the step stays 0 until the server answers. The updateStepUi call below
                // therefore still shows the old-password step, and verifyOldPassword advances it
                // later.
                if (ModifyTradePwdActivity.this.inputStep == 0) {
                    ModifyTradePwdActivity.this.oldPassword = psw;
                    ModifyTradePwdActivity.this.verifyOldPassword();
                } else if (ModifyTradePwdActivity.this.inputStep == 1) {
                    // Moving from step 1 to step 2 needs no server call. The grid is cleared so
                    // the same password can be typed again for confirmation.
                    ModifyTradePwdActivity.this.newPassword = psw;
                    ModifyTradePwdActivity.this.inputStep = 2;
                    ModifyTradePwdActivity.this.gridPasswordView.clear();
                } else if (ModifyTradePwdActivity.this.inputStep == 2) {
                    // The step stays 2 until submitNewPassword or its response changes it.
                    ModifyTradePwdActivity.this.confirmPassword = psw;
                    ModifyTradePwdActivity.this.submitNewPassword();
                }
                // Refreshes the label and link for whichever step the branch above left in place.
                ModifyTradePwdActivity.this.updateStepUi();
            }
        });
    }

    /**
     * Yes finishes the screen without setting a result. No has no action.
     */
    private void onBackClick(View v) {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_modify_trade_password), getString(R.string.yes), new Runnable() {
            @Override
            public void run() {
                ModifyTradePwdActivity.this.finish();
            }
        }, getString(R.string.no), null);
    }

    /**
     * Asks the server for the identity type and passes it to TradePwdIdentifyActivity. If that
     * screen returns RESULT_OK, this screen finishes with RESULT_OK too; a non-success response
     * only shows a toast.
     */
    private void onForgetPasswordClick(View v) {
        this.userLoader.getIdentifyType().compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<IdentifyTypeResponse>>() {
            @Override
            public void onSuccess(BaseResponse<IdentifyTypeResponse> response) {
                if (response.isSuccess()) {
                    Intent intent = new Intent(ModifyTradePwdActivity.this, TradePwdIdentifyActivity.class);
                    intent.putExtra("key_identify_type", response.getData().getIdentifyType());
                    ModifyTradePwdActivity.this.startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                        if (resultCode == RESULT_OK) {
                            activity.setResult(resultCode);
                            activity.finish();
                        }
                    });
                    return;
                }
                DialogHelper.showToast(response.getMsg());
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the keyboard is raised after a 200 ms delay.
        if (hasFocus) {
            this.gridPasswordView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ModifyTradePwdActivity.this.showKeyboard();
                }
            }, 200);
        }
    }

    private void showKeyboard() {
        this.gridPasswordView.showKeyboard();
    }

    @Override
    public void onBackPressed() {
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_modify_trade_password), getString(R.string.yes), new Runnable() {
            @Override
            public void run() {
                ModifyTradePwdActivity.this.superBackPressed();
            }
        }, getString(R.string.no), null);
    }

    /**
     * Gives the dialog's Runnable a way to run the default back handling that onBackPressed
     * overrides.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns to step 1 but keeps oldPassword, so the user re-enters the new password twice
     * without verifying the old one again.
     */
    private void resetInput() {
        this.inputStep = 1;
        this.gridPasswordView.clear();
        updateStepUi();
    }

    /**
     * Maps inputStep to the label and to the visibility of the recovery link. Any value other than
     * 0, 1 or 2 leaves both unchanged.
     */
    private void updateStepUi() {
        int step = this.inputStep;
        if (step == 0) {
            this.stepView.setText(R.string.verify_old_trade_password);
            // The recovery link is offered only while
            // the old password is asked for, and it keeps its space when hidden.
            this.forgetPasswordView.setVisibility(View.VISIBLE);
        } else if (step == 1) {
            this.stepView.setText(R.string.new_trade_password);
            this.forgetPasswordView.setVisibility(View.INVISIBLE);
        } else if (step == 2) {
            this.stepView.setText(R.string.confirm_new_trade_password);
            this.forgetPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike onForgetPasswordClick, this puts no identity-type extra on the intent. A RESULT_OK
     * from that screen finishes this screen with RESULT_OK.
     */
    private void openTradePwdIdentify() {
        startActivityWithCallback(new Intent(this, TradePwdIdentifyActivity.class), (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                activity.setResult(resultCode);
                activity.finish();
            }
        });
    }

    private void submitNewPassword() {
        // TextUtils.equals treats two nulls as equal. On a mismatch nothing is sent, and
        // confirming the dialog calls resetInput.
        if (!TextUtils.equals(this.newPassword, this.confirmPassword)) {
            DialogHelper.showDialogNoTitle(this, getString(R.string.twise_password_no_match), new DialogHelper.ConfirmListener() {
                @Override
                public final void onConfirm() {
                    ModifyTradePwdActivity.this.resetInput();
                }
            }, getString(R.string.trade_pwd_input_again));
            return;
        }
        UpdateTradePwdRequestBody requestBody = new UpdateTradePwdRequestBody();
        // Both passwords are normalized the same way as the old password was during verification.
        requestBody.setOldPassword(TextNormalizer.normalize(this.oldPassword));
        requestBody.setPassword(TextNormalizer.normalize(this.newPassword));
        this.userLoader.updateTradePwd(requestBody).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure goes back to step 1 with the old password still held, so only
                // the new password is asked for again.
                ModifyTradePwdActivity.this.inputStep = 1;
                ModifyTradePwdActivity.this.gridPasswordView.clear();
                ModifyTradePwdActivity.this.updateStepUi();
            }

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                super.onSuccess(response);
                // Only a success response reports RESULT_OK and closes the screen.
                if (response.isSuccess()) {
                    DialogHelper.showToastResId(R.string.modify_success);
                    ModifyTradePwdActivity.this.setResult(RESULT_OK);
                    ModifyTradePwdActivity.this.finish();
                } else {
                    DialogHelper.showToast(response.getMsg());
                    // A rejected update also returns to step 1 after showing the server message.
                    ModifyTradePwdActivity.this.inputStep = 1;
                    ModifyTradePwdActivity.this.gridPasswordView.clear();
                    ModifyTradePwdActivity.this.updateStepUi();
                }
            }
        });
    }
}
