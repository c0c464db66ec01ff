/*
 * First step of resetting the trade password: the user proves identity by typing an ID document
 * number. launch asks the server which document type applies and opens the screen only on success,
 * passing that type as an extra; onCreate reads it, and updateIdentifyHint turns it into a label
 * and an input content type. Next sends the number for verification and, when it is accepted,
 * opens TradePwdPhoneActivity. A RESULT_OK from that screen is passed back and ends this one,
 * while result 301 clears the input so the number can be re-entered. Both the system back key and
 * the title-bar back ask for confirmation first.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.NumberFormatView;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.IdentifyTypeResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

/**
 * 交易密码重置，身份证验证
 */
public class TradePwdIdentifyActivity extends BaseActivity {

    private TextView tipsText;
    private TextView identifyTypeText;
    private NumberFormatView identifyInput;
    private Button nextButton;

    private UserLoader userLoader = new UserLoader();
    private int identifyType;

    /**
     * Callers that are not a BaseActivity are ignored silently, because the request needs
     * bindToLifecycle from that class.
     */
    public static void launch(Activity activity) {
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        UserLoader userLoader = new UserLoader();
        userLoader.getIdentifyType()
                .compose(((BaseActivity) activity).bindToLifecycle())
                .compose(new LoadingTransformer<>(activity))
                .subscribe(new ResponseCallback<BaseResponse<IdentifyTypeResponse>>() {
                    @Override
                    public void onNext(BaseResponse<IdentifyTypeResponse> identifyTypeResponseBaseResponse) {
                        if (identifyTypeResponseBaseResponse.isSuccess()) {
                            Intent intent = new Intent(activity, TradePwdIdentifyActivity.class);
                            // getData is read only when isSuccess holds; a failed reply shows its
                            // message and opens nothing.
                            intent.putExtra("key_identify_type", identifyTypeResponseBaseResponse.getData().getIdentifyType());
                            activity.startActivity(intent);
                        } else {
                            DialogHelper.showToast(identifyTypeResponseBaseResponse.getMsg());
                        }
                    }
                });
    }

    private void initIdentifyViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tips_tv);
        identifyTypeText = findViewById(R.id.identify_type_tv);
        identifyInput = findViewById(R.id.identify_et);
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(R.string.input_identify_id_2));
        // The span covers the whole hint; with dip set to false AbsoluteSizeSpan takes pixels, so
        // 11sp is converted first.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(11f), false), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        identifyInput.getEditText().setHint(spannableString);
        identifyInput.setTitleVisibility(View.GONE);
        nextButton = findViewById(R.id.next_btn);

        titleBar.getLeftView().setOnClickListener(this::onBackClick);
        identifyInput.setAfterTextChangeListener(this::refreshNextButton);
        findViewById(R.id.service_layout).setOnClickListener(this::onServiceClick);
        // Must come after identifyTypeText and identifyInput are assigned, since
        // updateIdentifyHint writes to both.
        initNextButton();
    }

    private void initNextButton() {
        updateIdentifyHint(identifyInput);
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void updateIdentifyHint(NumberFormatView identifyInputView) {
        // Types 1 and 3 use content type 2, and types 2 and 4 use content type 3; any other type
        // leaves the label text empty and the content type as it was, yet the label is still
        // shown.
        String identifyStr = "";
        if (identifyType == 1) {
            identifyStr = getString(R.string.identify_card);
            identifyInput.setContentType(2);
        } else if (identifyType == 2) {
            identifyStr = getString(R.string.identify_card_hk);
            identifyInput.setContentType(3);
        } else if (identifyType == 3) {
            identifyStr = getString(R.string.passport);
            identifyInput.setContentType(2);
        } else if (identifyType == 4) {
            identifyStr = getString(R.string.identify_card_hk_forever);
            identifyInput.setContentType(3);
        }
        identifyTypeText.setText(ResourceUtils.getFormattedString(R.string.input_id_card_format, identifyStr));
        identifyTypeText.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Only the yes choice leaves; the no choice has no action, so the dialog just closes.
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> callSuperBackPressed(), getString(R.string.no), null);
    }

    private void onServiceClick(View v) {
        UserUtil.showContactDialog(this);
    }

    private void onBackClick(View v) {
        // The title-bar back finishes directly instead of going through onBackPressed, so the user
        // sees one dialog, not two.
        DialogHelper.showDialogWithCancelText(this, getString(R.string.give_up_reset_trade_password), getString(R.string.yes), () -> finish(), getString(R.string.no), null);
    }


    /**
     * Calls the base implementation so the confirmed back press skips this class's override;
     * calling onBackPressed here would show the dialog again.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    private void refreshNextButton(Editable s) {
        // Reads the view's input string rather than the Editable; empty input disables Next.
        boolean nextBtnState = !TextUtils.isEmpty(identifyInput.getInputString());
        nextButton.setEnabled(nextBtnState);
    }

    private void onNextClick(View v) {
        verifyIdentifyId();
    }

    private void verifyIdentifyId() {
        userLoader.verifyIdentifyId(identifyInput.getInputString())
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        super.onNext(objectBaseResponse);
                        if (objectBaseResponse.isSuccess()) {
                            Intent intent = new Intent(TradePwdIdentifyActivity.this, TradePwdPhoneActivity.class);
                            // The callback gets the activity as a parameter and uses it instead of
                            // the captured one; the cast is needed to reach identifyInput.
                            startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                // RESULT_OK from the phone step ends this screen too, 301 keeps it
                                // open with an empty input, and any other result leaves it
                                // unchanged.
                                if (resultCode == RESULT_OK) {
                                    activity.setResult(resultCode);
                                    activity.finish();
                                } else if (resultCode == 301) {
                                    ((TradePwdIdentifyActivity) activity).identifyInput.getEditText().setText("");
                                }
                            });
                        } else {
                            DialogHelper.showToast(objectBaseResponse.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to type 1 when the extra is missing, which selects the identify_card label.
        identifyType = getIntent().getIntExtra("key_identify_type", 1);
        // The layout must be set before initIdentifyViews, whose findViewById calls would
        // otherwise find no views.
        setContentView(R.layout.activity_trade_pwd_identify);
        initIdentifyViews();
    }
}
