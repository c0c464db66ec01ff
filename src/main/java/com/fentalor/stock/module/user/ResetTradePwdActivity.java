/*
 * Lets the user choose a new trade password by entering it twice on a grid input, then submits it
 * with the phone captcha from the launching intent. step drives the flow: at 1 it takes the first
 * entry, at 2 it takes the confirmation and submits. updateStepText keeps the label in line with
 * step. A mismatch or a failed request returns to step 1 with the grid cleared. Success returns
 * RESULT_OK, and code 300202 returns 301 after a retry-verify prompt. Leaving through the system
 * back key or the title bar asks for confirmation first.
 */
package com.fentalor.stock.module.user;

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
import com.yx.basic.model.http.api.user.request.ResetTradePwdRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

public class ResetTradePwdActivity extends BaseActivity {
    private GridPasswordView gridPassword;
    /**
     * 1 means entering the new password and 2 means confirming it. No other value is ever
     * assigned.
     */
    private int step = 1;
    private TextView stepTv;
    private String firstPwd;
    private String secondPwd;
    private UserLoader userLoader = new UserLoader();

    private void setupViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        this.stepTv = findViewById(R.id.step_tv);
        GridPasswordView gridPasswordView = findViewById(R.id.grid_password_view);
        this.gridPassword = gridPasswordView;
        // The title bar's back view asks before finishing, as the system back key does below.
        titleBar.getLeftView().setOnClickListener(view -> showGiveUpDialog(view));
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String string) {
            }

            @Override
            public void onComplete(String string) {
                // First entry sets the new password, second entry confirms it
                if (ResetTradePwdActivity.this.step == 1) {
                    ResetTradePwdActivity.this.firstPwd = string;
                    ResetTradePwdActivity.this.step = 2;
                    // Clearing the grid readies it for the confirmation entry, while firstPwd
                    // keeps the first value.
                    ResetTradePwdActivity.this.gridPassword.clear();
                } else if (ResetTradePwdActivity.this.step == 2) {
                    ResetTradePwdActivity.this.secondPwd = string;
                    // On a mismatch, step stays 2 until the dialog's button calls resetStep, so in
                    // the meantime the label below still shows the confirm text.
                    ResetTradePwdActivity.this.submitResetPwd();
                }
                ResetTradePwdActivity.this.updateStepText();
            }
        });
    }

    private void showGiveUpDialog(View v) {
        // Confirming calls finish directly, whereas onBackPressed defers to the superclass.
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> ResetTradePwdActivity.this.finish(), getString(R.string.no), null);
    }

    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    private void clearPassword() {
        this.gridPassword.showKeyboard();
    }

    private void resetStep() {
        this.step = 1;
        this.gridPassword.clear();
        updateStepText();
    }

    private void submitResetPwd() {
        // Both values are set by onComplete before this runs. A mismatch shows a dialog whose
        // button restarts entry at step 1.
        if (!TextUtils.equals(this.firstPwd, this.secondPwd)) {
            DialogHelper.showDialogNoTitle(this, getString(R.string.twise_password_no_match), () -> resetStep(), getString(R.string.trade_pwd_input_again));
            return;
        }
        ResetTradePwdRequestBody requestBody = new ResetTradePwdRequestBody();
        requestBody.setPassword(TextNormalizer.normalize(this.firstPwd));
        // The captcha comes from the launching intent, and orgFlag is always false here.
        requestBody.setPhoneCaptcha(getIntent().getStringExtra("key_phone_captcha"));
        requestBody.setOrgFlag(false);
        this.userLoader.resetTradePwd(requestBody).compose(bindToLifecycle()).compose(new LoadingTransformer<>(this)).subscribe(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A network error restarts at step 1, so both entries must be typed again.
                ResetTradePwdActivity.this.step = 1;
                ResetTradePwdActivity.this.gridPassword.clear();
                ResetTradePwdActivity.this.updateStepText();
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {
                super.onNext(baseResponse);
                if (baseResponse.isSuccess()) {
                    DialogHelper.showToastResId(R.string.reset_trade_pwd_success);
                    ResetTradePwdActivity.this.setResult(RESULT_OK);
                    ResetTradePwdActivity.this.finish();
                } else if (baseResponse.getCode() == 300202) {
                    DialogHelper.showDialogNoTitle(ResetTradePwdActivity.this, baseResponse.getMsg(), () -> {
                        ResetTradePwdActivity.this.setResult(301);
                        ResetTradePwdActivity.this.finish();
                    }, ResetTradePwdActivity.this.getString(R.string.retry_verify));
                } else {
                    // Other failures show a toast and restart entry from step 1.
                    DialogHelper.showToast(baseResponse.getMsg());
                    ResetTradePwdActivity.this.step = 1;
                    ResetTradePwdActivity.this.gridPassword.clear();
                    ResetTradePwdActivity.this.updateStepText();
                }
            }
        });
    }

    private void updateStepText() {
        int currentStep = this.step;
        if (currentStep == 1) {
            this.stepTv.setText(R.string.new_trade_password);
        } else if (currentStep == 2) {
            this.stepTv.setText(R.string.confirm_new_trade_password);
        }
    }

    @Override
    public void onBackPressed() {
        // Only confirming calls the superclass's onBackPressed. Choosing no leaves the screen
        // open.
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> callSuperBackPressed(), getString(R.string.no), null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_trade_pwd);
        setupViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // post runs the call after the view's queued work, once the window has focus. This
            // repeats on every regain of focus, such as after a dialog closes, and brings the
            // grid's keyboard back up.
            this.gridPassword.post(() -> clearPassword());
        }
    }
}
