/*
 * Shows a dialog of four contact-consent check boxes (phone, message, email, mail), all checked
 * when it opens. Cancel only dismisses. Confirm updates a tip text and icon, reports the four
 * choices to the listener as a map of 1 or 0 flags under the keys phoneSet, smsSet, emailSet and
 * mailSet, and then dismisses. The tip views are supplied from outside through setTipText and
 * setTipIcon, so both must be set before confirm is pressed. Instances are made through
 * create(...).build().
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingDialog extends CommonDialog {
    private CheckBox phoneCheckBox;
    private CheckBox messageCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox mailCheckBox;
    private TextView confirmTv;
    private TextView cancelTv;
    private TextView tipText;
    private ImageView tipIcon;
    private OnSettingChangedListener listener;

    public PrivacySettingDialog(Builder builder) {
        super(builder);
        initViews();
    }

    private void initViews() {
        phoneCheckBox = findViewById(R.id.mPhoneCb);
        messageCheckBox = findViewById(R.id.mMessageCb);
        emailCheckBox = findViewById(R.id.mEmailCb);
        mailCheckBox = findViewById(R.id.mMailCb);
        confirmTv = findViewById(R.id.tv_confirm);
        cancelTv = findViewById(R.id.tv_cancel);

        cancelTv.setOnClickListener(this::onCancelClick);
        confirmTv.setOnClickListener(this::onConfirmClick);

        // Every channel starts opted in, so confirming without touching anything sends 1 for all
        // four keys.
        phoneCheckBox.setChecked(true);
        messageCheckBox.setChecked(true);
        emailCheckBox.setChecked(true);
        mailCheckBox.setChecked(true);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // With no box checked, the tip icon is marked selected and the not-agree text is shown.
        // With at least one box checked, the icon is hidden and the agree text is shown.
        if (!((phoneCheckBox.isChecked() || messageCheckBox.isChecked() || emailCheckBox.isChecked() || mailCheckBox.isChecked()))) {
            tipIcon.setSelected(true);
            tipText.setText(getContext().getResources().getString(R.string.privacy_not_agree_tips));
        } else {
            tipIcon.setSelected(false);
            tipIcon.setVisibility(View.GONE);
            tipText.setText(getContext().getResources().getString(R.string.privacy_agree_tips));
        }
        if (listener != null) {
            // A new map is built on each confirm. For example, only phone checked gives phoneSet=1
            // and 0 for smsSet, emailSet and mailSet.
            Map<String, Integer> mPrivacySettingMap = new HashMap<>();
            mPrivacySettingMap.put("phoneSet", phoneCheckBox.isChecked() ? 1 : 0);
            mPrivacySettingMap.put("smsSet", messageCheckBox.isChecked() ? 1 : 0);
            mPrivacySettingMap.put("emailSet", emailCheckBox.isChecked() ? 1 : 0);
            mPrivacySettingMap.put("mailSet", mailCheckBox.isChecked() ? 1 : 0);
            listener.onSettingChanged(mPrivacySettingMap);
        }
        dismiss();
    }


    public static Builder create(Activity context) {
        return new Builder(context);
    }

    public void setTipText(TextView textView) {
        tipText = textView;
    }

    public void setTipIcon(ImageView imageView) {
        tipIcon = imageView;
    }

    public void setListener(OnSettingChangedListener listener) {
        this.listener = listener;
    }


    public interface OnSettingChangedListener {
        void onSettingChanged(Map<String, Integer> settings);
    }

    public static class Builder extends CommonDialog.Builder {

        public Builder(Activity context) {
            super(context);
        }

        /**
         * Overrides the base builder so that build() yields a PrivacySettingDialog, whose
         * constructor runs initViews.
         */
        @Override
        public CommonDialog build() {
            return new PrivacySettingDialog(this);
        }
    }
}
