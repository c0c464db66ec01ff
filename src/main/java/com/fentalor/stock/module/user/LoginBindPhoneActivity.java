/*
 * Collects a phone number to bind to a third-party login. The access token, login type and
 * third-party ids arrive as intent extras. After server validation they are forwarded to
 * CaptchaActivity together with privacyCode. Opening the agreement checkbox shows
 * PrivacySettingDialog, which reports chosen preferences back through onSettingChanged. A captcha
 * result of RESULT_OK or 103 is passed to this screen's caller and the screen closes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.PrivacyCode;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TextNormalizer;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers itself as the dialog's settings listener each time the privacy dialog is
 * opened.
 */
public class LoginBindPhoneActivity extends BaseActivity implements PrivacySettingDialog.OnSettingChangedListener {

    private PhoneInputView phoneInput;
    private Button nextButton;
    private ImageView checkboxImage;
    private TextView agreementTextView;

    /**
     * Starts with all four keys set to 1 and may be replaced by onSettingChanged before it is sent
     * to the captcha screen.
     */
    private PrivacyCode privacyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_phone);
        initViews16();
        initPrivacyCode();
    }

    private void initViews16() {
        phoneInput = (PhoneInputView) findViewById(R.id.phone_et);
        nextButton = (Button) findViewById(R.id.next_btn);
        checkboxImage = (ImageView) findViewById(R.id.checkbox_iv);
        agreementTextView = (TextView) findViewById(R.id.tv_agreement);

        // The last used area code preselects the country code when one was saved.
        String countryCode = SettingsCache.getSettings().getString("key_user_history_area_code");
        if (!TextUtils.isEmpty(countryCode)) {
            phoneInput.setAreaCode(countryCode);
        }

        // The next button is enabled as soon as the field holds any text.
        phoneInput.setAfterTextChangeListener(editable -> onPhoneTextChanged(editable));

        nextButton.setOnClickListener(view -> onNextClicked(view));
        findViewById(R.id.policy_tv).setOnClickListener(view -> onPolicyClicked(view));

        // Clicking a selected checkbox only deselects it and leaves privacyCode unchanged.
        // Clicking an unselected one opens the privacy dialog, passing it the checkbox, the
        // agreement text view and this activity as listener.
        checkboxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxImage.isSelected()) {
                    checkboxImage.setSelected(false);
                } else {
                    CommonDialog commonDialog = PrivacySettingDialog.create(LoginBindPhoneActivity.this)
                            .setLayoutRes(R.layout.privacy_select_dialog)
                            .setCancelable(true)
                            .build();
                    commonDialog.show();
                    // The cast assumes build() on PrivacySettingDialog.create returns a
                    // PrivacySettingDialog.
                    PrivacySettingDialog privacySettingDialog = (PrivacySettingDialog) commonDialog;
                    privacySettingDialog.setTipIcon(checkboxImage);
                    privacySettingDialog.setTipText(agreementTextView);
                    privacySettingDialog.setListener(LoginBindPhoneActivity.this);
                }
            }
        });
    }

    private void initPrivacyCode() {
        privacyCode = new PrivacyCode();
        Map<String, Integer> mpTmp = new HashMap<>();
        mpTmp.put("phoneSet", 1);
        mpTmp.put("smsSet", 1);
        mpTmp.put("emailSet", 1);
        mpTmp.put("mailSet", 1);
        privacyCode.setPrivacyMap(mpTmp);
    }

    private void onPhoneTextChanged(Editable editable) {
        nextButton.setEnabled(!TextUtils.isEmpty(editable));
    }

    private void onNextClicked(View view) {
        validatePhoneAndBind();
    }

    /**
     * The third-party extras are read before the request so the callback can forward them; the
     * login type defaults to 0. Code 300309 shows a toast. Otherwise the captcha screen opens with
     * service type 4, and RESULT_OK or 103 (with its data) goes to this screen's caller before it
     * closes.
     */
    private void validatePhoneAndBind() {
        Intent intent = getIntent();
        String accessToken = intent.getStringExtra("key_access_token");
        int thirdLoginType = intent.getIntExtra("key_third_login_type", 0);
        String weiboUid = intent.getStringExtra("key_weibo_uid");
        String openId = intent.getStringExtra("key_open_id");


        String phone = phoneInput.getInputString();
        new UserLoader()
                .validatePhone(phoneInput.getAreaCode(), TextNormalizer.normalize(phone))
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(LoginBindPhoneActivity.this))
                .subscribe(new ResponseCallback<BaseResponse<ValidatePhoneResponse>>() {
                    @Override
                    public void onNext(BaseResponse<ValidatePhoneResponse> response) {
                        super.onNext(response);
                        if (response.getCode() == 300309) {
                            DialogHelper.showToast(response.getMsg());
                        } else {
                            Intent intent = new Intent(LoginBindPhoneActivity.this, CaptchaActivity.class);
                            intent.putExtra("key_service_type", 4);
                            intent.putExtra("key_area_code", phoneInput.getAreaCode());
                            intent.putExtra("key_phone", phoneInput.getInputString());
                            intent.putExtra("key_access_token", accessToken);
                            intent.putExtra("key_privacy_code", privacyCode);
                            // The open id and uid are added only when present, while key_google_id
                            // is copied even when it is absent.
                            if (openId != null) intent.putExtra("key_open_id", openId);
                            if (weiboUid != null) intent.putExtra("key_weibo_uid", weiboUid);
                            intent.putExtra("key_third_login_type", thirdLoginType);
                            intent.putExtra("key_google_id", getIntent().getStringExtra("key_google_id"));

                            startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                                switch (resultCode) {
                                    case Activity.RESULT_OK:
                                        activity.setResult(resultCode);
                                        activity.finish();
                                        break;
                                    case 103:
                                        activity.setResult(resultCode, data);
                                        activity.finish();
                                        break;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Opens the privacy agreement page in the shared web view.
     */
    private void onPolicyClicked(View view) {
        String url = UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR009");
        CommonWebViewActivity.start(this, "", url);
    }

    @Override
    public void onSettingChanged(Map<String, Integer> map) {
        if (map != null) {
            if (map.size() == privacyCode.getPrivacyMap().size()) {
                privacyCode.setPrivacyMap(map);
            }
        }
    }
}
