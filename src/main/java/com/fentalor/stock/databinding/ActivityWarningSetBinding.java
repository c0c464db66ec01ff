/*
 * Wraps the warning-setting layout in an object with eighteen final view references plus the root
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * every id in alphabetical order, from condition_value_layout to tv_unit. It returns an instance
 * only when all eighteen are present, and otherwise throws a NullPointerException naming the first
 * id, in that order, that it could not find. The views cover a condition label, unit and input,
 * three selectable rows with their check images, stock name, price and change labels, a permission
 * tip, a refresh layout and a title bar.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed view references for R.layout.activity_warning_set.
 */
public final class ActivityWarningSetBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout conditionValueLayout;

    @NonNull
    public final EditText editInput;

    @NonNull
    public final ImageView ivAllCheck;

    @NonNull
    public final ImageView ivEmailCheck;

    @NonNull
    public final ImageView ivPhoneCheck;

    @NonNull
    public final TextView labelConditionValue;

    @NonNull
    public final LinearLayout llAll;

    @NonNull
    public final LinearLayout llEmail;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final SmartRefreshLayout loadView;

    @NonNull
    public final TextView stockChgTv;

    @NonNull
    public final TextView stockNameTv;

    @NonNull
    public final TextView stockPriceTv;

    @NonNull
    public final TextView stockRisePriceTv;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvConditionType;

    @NonNull
    public final TextView tvPermissionTip;

    @NonNull
    public final TextView tvUnit;

    /**
     * Private, so the only way to get an instance is bind, which passes each argument only after
     * finding it. The parameter order follows the alphabetical lookup order.
     */
    private ActivityWarningSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout conditionValueLayout, @NonNull EditText editInput, @NonNull ImageView ivAllCheck, @NonNull ImageView ivEmailCheck, @NonNull ImageView ivPhoneCheck, @NonNull TextView labelConditionValue, @NonNull LinearLayout llAll, @NonNull LinearLayout llEmail, @NonNull LinearLayout llPhone, @NonNull SmartRefreshLayout loadView, @NonNull TextView stockChgTv, @NonNull TextView stockNameTv, @NonNull TextView stockPriceTv, @NonNull TextView stockRisePriceTv, @NonNull TitleBar titleBar, @NonNull TextView tvConditionType, @NonNull TextView tvPermissionTip, @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.conditionValueLayout = conditionValueLayout;
        this.editInput = editInput;
        this.ivAllCheck = ivAllCheck;
        this.ivEmailCheck = ivEmailCheck;
        this.ivPhoneCheck = ivPhoneCheck;
        this.labelConditionValue = labelConditionValue;
        this.llAll = llAll;
        this.llEmail = llEmail;
        this.llPhone = llPhone;
        this.loadView = loadView;
        this.stockChgTv = stockChgTv;
        this.stockNameTv = stockNameTv;
        this.stockPriceTv = stockPriceTv;
        this.stockRisePriceTv = stockRisePriceTv;
        this.titleBar = titleBar;
        this.tvConditionType = tvConditionType;
        this.tvPermissionTip = tvPermissionTip;
        this.tvUnit = tvUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWarningSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root is inflated without container layout parameters and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWarningSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, because with false
        // LayoutInflater returns the layout's root rather than the parent, and bind needs that
        // root. A non-null parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_warning_set, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityWarningSetBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that returned null.
        int id;
        // Each lookup breaks to the throw below when findViewById returns null. If two views share
        // an id, findViewById returns the first one it meets in the tree. When several ids are
        // missing, the alphabetically earliest is reported: with both tv_unit and edit_input
        // absent, the message names edit_input.
        missingId: {
            id = R.id.condition_value_layout;
            LinearLayout conditionValueLayout = rootView.findViewById(id);
            if (conditionValueLayout == null) {
                break missingId;
            }

            id = R.id.edit_input;
            EditText editInput = rootView.findViewById(id);
            if (editInput == null) {
                break missingId;
            }

            id = R.id.iv_all_check;
            ImageView ivAllCheck = rootView.findViewById(id);
            if (ivAllCheck == null) {
                break missingId;
            }

            id = R.id.iv_email_check;
            ImageView ivEmailCheck = rootView.findViewById(id);
            if (ivEmailCheck == null) {
                break missingId;
            }

            id = R.id.iv_phone_check;
            ImageView ivPhoneCheck = rootView.findViewById(id);
            if (ivPhoneCheck == null) {
                break missingId;
            }

            id = R.id.label_condition_value;
            TextView labelConditionValue = rootView.findViewById(id);
            if (labelConditionValue == null) {
                break missingId;
            }

            // The three row containers are looked up after all the check images, because lookups
            // follow alphabetical id order.
            id = R.id.ll_all;
            LinearLayout llAll = rootView.findViewById(id);
            if (llAll == null) {
                break missingId;
            }

            id = R.id.ll_email;
            LinearLayout llEmail = rootView.findViewById(id);
            if (llEmail == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            LinearLayout llPhone = rootView.findViewById(id);
            if (llPhone == null) {
                break missingId;
            }

            // A SmartRefreshLayout kept under the load_view id; the field name follows the id.
            id = R.id.load_view;
            SmartRefreshLayout loadView = rootView.findViewById(id);
            if (loadView == null) {
                break missingId;
            }

            id = R.id.stock_chg_tv;
            TextView stockChgTv = rootView.findViewById(id);
            if (stockChgTv == null) {
                break missingId;
            }

            id = R.id.stock_name_tv;
            TextView stockNameTv = rootView.findViewById(id);
            if (stockNameTv == null) {
                break missingId;
            }

            id = R.id.stock_price_tv;
            TextView stockPriceTv = rootView.findViewById(id);
            if (stockPriceTv == null) {
                break missingId;
            }

            id = R.id.stock_rise_price_tv;
            TextView stockRisePriceTv = rootView.findViewById(id);
            if (stockRisePriceTv == null) {
                break missingId;
            }

            // title_bar comes after the stock_ labels and before the tv_ labels in the
            // alphabetical order.
            id = R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_condition_type;
            TextView tvConditionType = rootView.findViewById(id);
            if (tvConditionType == null) {
                break missingId;
            }

            id = R.id.tv_permission_tip;
            TextView tvPermissionTip = rootView.findViewById(id);
            if (tvPermissionTip == null) {
                break missingId;
            }

            id = R.id.tv_unit;
            TextView tvUnit = rootView.findViewById(id);
            if (tvUnit == null) {
                break missingId;
            }

            // The cast requires the view given to bind to be a LinearLayout. A different root type
            // fails with ClassCastException only after all eighteen lookups have passed.
            return new ActivityWarningSetBinding((LinearLayout) rootView, conditionValueLayout, editInput, ivAllCheck, ivEmailCheck, ivPhoneCheck, labelConditionValue, llAll, llEmail, llPhone, loadView, stockChgTv, stockNameTv, stockPriceTv, stockRisePriceTv, titleBar, tvConditionType, tvPermissionTip, tvUnit);
        }
        // getResourceName turns the numeric id into its full package:id/name form. For example, a
        // missing tv_permission_tip gives a message ending in id/tv_permission_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
