/*
 * Gives typed access to the views of public_mode_layout. Its LinearLayout root holds a CheckBox,
 * two RadioButtons, a RadioGroup, an EditText, four ImageViews, several LinearLayouts and many
 * TextViews. The two inflate methods create the tree and hand it to bind, and bind can also wrap a
 * tree built elsewhere. bind looks up every id one after another in a fixed order, each against
 * the whole tree under the root, and passes them to the constructor only when all are found.
 * Callers then read and change the views through the public final fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the public_mode_layout layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class PublicModeLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAgreement;

  /**
   * Declared as plain View, so any widget type with the id divider_2 satisfies the lookup; the
   * same holds for divider3 and divider_3.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * The only EditText here; bind types its lookup as EditText, so the element with id et_crash_use
   * must be an EditText or a subclass.
   */
  @NonNull
  public final EditText etCrashUse;

  @NonNull
  public final LinearLayout financePropertyLayout;

  @NonNull
  public final LinearLayout llAvail;

  @NonNull
  public final RadioButton mCrashRb;

  @NonNull
  public final LinearLayout mCrashUseLayout;

  /**
   * Field names drop the underscore of their ids: mFQAImage1 comes from R.id.mFQAImage_1, up to
   * mFQAImage4 from R.id.mFQAImage_4.
   */
  @NonNull
  public final ImageView mFQAImage1;

  @NonNull
  public final ImageView mFQAImage2;

  @NonNull
  public final ImageView mFQAImage3;

  @NonNull
  public final ImageView mFQAImage4;

  @NonNull
  public final TextView mFinanceAmountUnitTv;

  @NonNull
  public final TextView mFinanceAmountValueTv;

  @NonNull
  public final TextView mFinanceDayValueTv;

  @NonNull
  public final TextView mFinanceInterestRateValueTv;

  @NonNull
  public final TextView mFinanceInterestValueTv;

  @NonNull
  public final TextView mFinanceRateTv;

  @NonNull
  public final RadioButton mFinanceRb;

  @NonNull
  public final TextView mGetMoreAboutTv;

  @NonNull
  public final TextView mSubAmountKeyTv;

  @NonNull
  public final RadioGroup mSubscriptRadioGroup;

  @NonNull
  public final TextView mTipsCrashNotEnoughTv;

  @NonNull
  public final LinearLayout mTipsLayout;

  @NonNull
  public final TextView mTipsTv;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final TextView stockNameTv;

  /**
   * tipsLayout (id tips_layout) and mTipsLayout (id mTipsLayout) are separate LinearLayouts with
   * distinct ids, and bind requires both.
   */
  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAvailValue;

  @NonNull
  public final TextView tvCommissionChargeDiscount;

  @NonNull
  public final TextView tvCommissionChargeOriginal;

  @NonNull
  public final TextView tvCrashUseUnit;

  @NonNull
  public final TextView tvGoRecharge;

  @NonNull
  public final TextView tvSubscribeMoneyValue;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private PublicModeLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxAgreement, @NonNull View divider2, @NonNull View divider3, @NonNull EditText etCrashUse, @NonNull LinearLayout financePropertyLayout, @NonNull LinearLayout llAvail, @NonNull RadioButton mCrashRb, @NonNull LinearLayout mCrashUseLayout, @NonNull ImageView mFQAImage1, @NonNull ImageView mFQAImage2, @NonNull ImageView mFQAImage3, @NonNull ImageView mFQAImage4, @NonNull TextView mFinanceAmountUnitTv, @NonNull TextView mFinanceAmountValueTv, @NonNull TextView mFinanceDayValueTv, @NonNull TextView mFinanceInterestRateValueTv, @NonNull TextView mFinanceInterestValueTv, @NonNull TextView mFinanceRateTv, @NonNull RadioButton mFinanceRb, @NonNull TextView mGetMoreAboutTv, @NonNull TextView mSubAmountKeyTv, @NonNull RadioGroup mSubscriptRadioGroup, @NonNull TextView mTipsCrashNotEnoughTv, @NonNull LinearLayout mTipsLayout, @NonNull TextView mTipsTv, @NonNull TextView stockCodeTv, @NonNull TextView stockNameTv, @NonNull LinearLayout tipsLayout, @NonNull TextView tvAgreement, @NonNull TextView tvAvailValue, @NonNull TextView tvCommissionChargeDiscount, @NonNull TextView tvCommissionChargeOriginal, @NonNull TextView tvCrashUseUnit, @NonNull TextView tvGoRecharge, @NonNull TextView tvSubscribeMoneyValue) {
    // Only stores references; the views are neither copied nor altered, so changes made through
    // these fields act on the views in the tree.
    this.rootView = rootView;
    this.checkboxAgreement = checkboxAgreement;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.etCrashUse = etCrashUse;
    this.financePropertyLayout = financePropertyLayout;
    this.llAvail = llAvail;
    this.mCrashRb = mCrashRb;
    this.mCrashUseLayout = mCrashUseLayout;
    this.mFQAImage1 = mFQAImage1;
    this.mFQAImage2 = mFQAImage2;
    this.mFQAImage3 = mFQAImage3;
    this.mFQAImage4 = mFQAImage4;
    this.mFinanceAmountUnitTv = mFinanceAmountUnitTv;
    this.mFinanceAmountValueTv = mFinanceAmountValueTv;
    this.mFinanceDayValueTv = mFinanceDayValueTv;
    this.mFinanceInterestRateValueTv = mFinanceInterestRateValueTv;
    this.mFinanceInterestValueTv = mFinanceInterestValueTv;
    this.mFinanceRateTv = mFinanceRateTv;
    this.mFinanceRb = mFinanceRb;
    this.mGetMoreAboutTv = mGetMoreAboutTv;
    this.mSubAmountKeyTv = mSubAmountKeyTv;
    this.mSubscriptRadioGroup = mSubscriptRadioGroup;
    this.mTipsCrashNotEnoughTv = mTipsCrashNotEnoughTv;
    this.mTipsLayout = mTipsLayout;
    this.mTipsTv = mTipsTv;
    this.stockCodeTv = stockCodeTv;
    this.stockNameTv = stockNameTv;
    this.tipsLayout = tipsLayout;
    this.tvAgreement = tvAgreement;
    this.tvAvailValue = tvAvailValue;
    this.tvCommissionChargeDiscount = tvCommissionChargeDiscount;
    this.tvCommissionChargeOriginal = tvCommissionChargeOriginal;
    this.tvCrashUseUnit = tvCrashUseUnit;
    this.tvGoRecharge = tvGoRecharge;
    this.tvSubscribeMoneyValue = tvSubscribeMoneyValue;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast applied in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent. Without a parent, the inflater does not create
   * layout parameters for the root.
   */
  @NonNull
  public static PublicModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater so the root's layout attributes become parameters for it, but
   * the inflater never attaches. addView does that afterwards when attachToParent is true, so that
   * case requires a non-null parent.
   */
  @NonNull
  public static PublicModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.public_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout, whether inflated here or elsewhere.
   * findViewById searches the root itself and its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static PublicModeLayoutBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup so that a break leaves it on the id that failed. It is
    // declared outside the labeled block so it can still be read after the block ends.
    int id;
    // The labeled block turns each failed lookup into a jump straight to the exception code below;
    // the only normal way out is the return at its end.
    missingId: {
      id = R.id.checkbox_agreement;
      // Each lookup's result type is inferred from the local it is assigned to. If the widget with
      // this id is of another type, the assignment throws ClassCastException, not the
      // NullPointerException below.
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.et_crash_use;
      EditText etCrashUse = rootView.findViewById(id);
      if (etCrashUse == null) {
        break missingId;
      }

      id = R.id.finance_property_layout;
      LinearLayout financePropertyLayout = rootView.findViewById(id);
      if (financePropertyLayout == null) {
        break missingId;
      }

      id = R.id.ll_avail;
      LinearLayout llAvail = rootView.findViewById(id);
      if (llAvail == null) {
        break missingId;
      }

      id = R.id.mCrashRb;
      RadioButton mCrashRb = rootView.findViewById(id);
      if (mCrashRb == null) {
        break missingId;
      }

      // mCrashRb and mCrashUseLayout use ids spelled exactly like their fields, unlike the
      // snake_case ids around them; both styles resolve through the same R.id class.
      id = R.id.mCrashUseLayout;
      LinearLayout mCrashUseLayout = rootView.findViewById(id);
      if (mCrashUseLayout == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported. With both mFQAImage_1 and
      // tips_layout missing, the break happens here first, so only mFQAImage_1 appears in the
      // message.
      id = R.id.mFQAImage_1;
      ImageView mFQAImage1 = rootView.findViewById(id);
      if (mFQAImage1 == null) {
        break missingId;
      }

      id = R.id.mFQAImage_2;
      ImageView mFQAImage2 = rootView.findViewById(id);
      if (mFQAImage2 == null) {
        break missingId;
      }

      id = R.id.mFQAImage_3;
      ImageView mFQAImage3 = rootView.findViewById(id);
      if (mFQAImage3 == null) {
        break missingId;
      }

      id = R.id.mFQAImage_4;
      ImageView mFQAImage4 = rootView.findViewById(id);
      if (mFQAImage4 == null) {
        break missingId;
      }

      id = R.id.mFinanceAmountUnitTv;
      TextView mFinanceAmountUnitTv = rootView.findViewById(id);
      if (mFinanceAmountUnitTv == null) {
        break missingId;
      }

      id = R.id.mFinanceAmountValueTv;
      TextView mFinanceAmountValueTv = rootView.findViewById(id);
      if (mFinanceAmountValueTv == null) {
        break missingId;
      }

      id = R.id.mFinanceDayValueTv;
      TextView mFinanceDayValueTv = rootView.findViewById(id);
      if (mFinanceDayValueTv == null) {
        break missingId;
      }

      id = R.id.mFinanceInterestRateValueTv;
      TextView mFinanceInterestRateValueTv = rootView.findViewById(id);
      if (mFinanceInterestRateValueTv == null) {
        break missingId;
      }

      id = R.id.mFinanceInterestValueTv;
      TextView mFinanceInterestValueTv = rootView.findViewById(id);
      if (mFinanceInterestValueTv == null) {
        break missingId;
      }

      id = R.id.mFinanceRateTv;
      TextView mFinanceRateTv = rootView.findViewById(id);
      if (mFinanceRateTv == null) {
        break missingId;
      }

      id = R.id.mFinanceRb;
      RadioButton mFinanceRb = rootView.findViewById(id);
      if (mFinanceRb == null) {
        break missingId;
      }

      id = R.id.mGetMoreAboutTv;
      TextView mGetMoreAboutTv = rootView.findViewById(id);
      if (mGetMoreAboutTv == null) {
        break missingId;
      }

      id = R.id.mSubAmountKeyTv;
      TextView mSubAmountKeyTv = rootView.findViewById(id);
      if (mSubAmountKeyTv == null) {
        break missingId;
      }

      // Looked up like any other view; nothing here checks that the radio buttons found above
      // belong to this group.
      id = R.id.mSubscriptRadioGroup;
      RadioGroup mSubscriptRadioGroup = rootView.findViewById(id);
      if (mSubscriptRadioGroup == null) {
        break missingId;
      }

      id = R.id.mTipsCrashNotEnoughTv;
      TextView mTipsCrashNotEnoughTv = rootView.findViewById(id);
      if (mTipsCrashNotEnoughTv == null) {
        break missingId;
      }

      id = R.id.mTipsLayout;
      LinearLayout mTipsLayout = rootView.findViewById(id);
      if (mTipsLayout == null) {
        break missingId;
      }

      id = R.id.mTipsTv;
      TextView mTipsTv = rootView.findViewById(id);
      if (mTipsTv == null) {
        break missingId;
      }

      // stock_code_tv and stock_name_tv are required like the rest; a layout lacking either one
      // makes every bind of it throw.
      id = R.id.stock_code_tv;
      TextView stockCodeTv = rootView.findViewById(id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayout tipsLayout = rootView.findViewById(id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_avail_value;
      TextView tvAvailValue = rootView.findViewById(id);
      if (tvAvailValue == null) {
        break missingId;
      }

      id = R.id.tv_commission_charge_discount;
      TextView tvCommissionChargeDiscount = rootView.findViewById(id);
      if (tvCommissionChargeDiscount == null) {
        break missingId;
      }

      id = R.id.tv_commission_charge_original;
      TextView tvCommissionChargeOriginal = rootView.findViewById(id);
      if (tvCommissionChargeOriginal == null) {
        break missingId;
      }

      id = R.id.tv_crash_use_unit;
      TextView tvCrashUseUnit = rootView.findViewById(id);
      if (tvCrashUseUnit == null) {
        break missingId;
      }

      id = R.id.tv_go_recharge;
      TextView tvGoRecharge = rootView.findViewById(id);
      if (tvGoRecharge == null) {
        break missingId;
      }

      // The last required id; passing this check means every earlier lookup has already succeeded.
      id = R.id.tv_subscribe_money_value;
      TextView tvSubscribeMoneyValue = rootView.findViewById(id);
      if (tvSubscribeMoneyValue == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Many parameters share
      // the TextView type, so a swap would still compile and would wire a field to the wrong view.
      return new PublicModeLayoutBinding((LinearLayout) rootView, checkboxAgreement, divider2, divider3, etCrashUse, financePropertyLayout, llAvail, mCrashRb, mCrashUseLayout, mFQAImage1, mFQAImage2, mFQAImage3, mFQAImage4, mFinanceAmountUnitTv, mFinanceAmountValueTv, mFinanceDayValueTv, mFinanceInterestRateValueTv, mFinanceInterestValueTv, mFinanceRateTv, mFinanceRb, mGetMoreAboutTv, mSubAmountKeyTv, mSubscriptRadioGroup, mTipsCrashNotEnoughTv, mTipsLayout, mTipsTv, stockCodeTv, stockNameTv, tipsLayout, tvAgreement, tvAvailValue, tvCommissionChargeDiscount, tvCommissionChargeOriginal, tvCrashUseUnit, tvGoRecharge, tvSubscribeMoneyValue);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing
    // tv_go_recharge yields a message ending in id/tv_go_recharge after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
