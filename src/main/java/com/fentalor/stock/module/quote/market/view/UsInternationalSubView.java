/*
 * Subscription form for an ECM offering that takes either a money amount or a share count.
 * bindData stores the offering, any existing application and the account, then fills the labels,
 * fee, reminder, available cash and prospectus links. Each edit runs AmountTextWatcher, which
 * updates the reference value, pushes the total-fee text to the SubscribeViewListener, recomputes
 * the error tips and reports canSubmit. Once validateInput passes, submitApply or submitModify
 * turns the entry into an amount and a quantity and posts it. EcmApplyCallback or
 * EcmModifyCallback handles the reply and may call back into this view.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.base.PdfActivity;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.CaptitalAccountInfo;
import com.fentalor.stock.module.quote.api.bean.ECMRecordInfo;
import com.fentalor.stock.module.quote.api.bean.EcmInfo;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.DecimalInputWatcher;
import com.jakewharton.rxbinding4.view.RxView;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.cache.OptStockManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.MathUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class UsInternationalSubView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CheckBox.OnCheckedChangeListener {
    /**
     * Package-visible so the response callbacks and retry listeners can start activities, show
     * dialogs and finish it; set from the constructor's context.
     */
    Activity hostActivity;
    private AppCompatTextView stockNameTv;
    private TextView stockCodeTv;
    private TextView unitTv;
    private EditText subMoneyEdit;
    private ImageView faqImage;
    private TextView referenceValueTv;
    private TextView commissionOriginalTv;
    private TextView commissionDiscountTv;
    private TextView availValueTv;
    private TextView goRechargeTv;
    private LinearLayout kindlyReminderLayout;
    private TextView kindlyReminderTv;
    private TextView stallTipsTv;
    /**
     * Its visibility is the error state: canSubmit refuses while it is shown, and
     * refreshNotEnoughTips toggles it opposite stallTipsTv.
     */
    private LinearLayout notEnoughTipsLayout;
    private TextView notEnoughTipsTv;
    private RadioGroup subscribeRadioGroup;
    private RadioButton stockNumRadio;
    private RadioButton moneyAmountRadio;
    private TextView subMoneyKeyTv;
    private TextView refKeyTv;
    private CheckBox agreementCheckBox;
    private TextView agreementTv;
    private ImageView subMoneyImage;
    /**
     * Offering being subscribed, null until bindData; refreshEcmFee, refreshNotEnoughTips and
     * AmountTextWatcher return early while it is null.
     */
    private EcmInfo ecmInfo;
    /**
     * Non-null when an application already exists: bindData prefills the entry from it, and the
     * balance dialog adds its total amount to the available money.
     */
    private ECMRecordInfo ecmRecordInfo;
    /**
     * Account data read only by the balance dialog.
     */
    private CaptitalAccountInfo capitalAccountInfo;
    /**
     * bindData's mode switch and prefill trigger AmountTextWatcher, which calls onFeeTextChanged
     * on this directly, so setmIEcmSubView has to run before bindData.
     */
    private SubscribeViewListener ecmSubViewListener;
    /**
     * Currency name derived from the offering's money type in bindData and appended to every
     * amount shown.
     */
    private String moneyUnit;

    /**
     * Delegates to the three-argument constructor with default style 0.
     */
    public UsInternationalSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Puts the current fee in the original-fee view in the default colour. When a non-empty
     * original fee differs from it, the discount view shows the current fee instead, and the
     * original view is rewritten as struck-through original fee in the cancel colour. An empty or
     * equal original hides the discount view.
     */
    private void refreshEcmFee() {
        if (ecmInfo == null) {
            return;
        }
        String ecmFeeOriginal = ecmInfo.getEcmFeeOriginal();
        double ecmFee = ecmInfo.getEcmFee();
        commissionOriginalTv.setTextColor(getResources().getColor(R.color.dark_default_text_color));
        commissionOriginalTv.setText(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatDecimal(2, ecmFee), moneyUnit));

        // Example: original "10" with fee 5 shows the discount view with 5 and a struck 10;
        // original "5" hides it. A non-empty original that is not numeric makes Double.valueOf
        // throw.
        if (!TextUtils.isEmpty(ecmFeeOriginal) && Double.valueOf(ecmFeeOriginal) != ecmFee) {
            commissionDiscountTv.setVisibility(View.VISIBLE);
            commissionDiscountTv.setText(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatDecimal(2, ecmFee), moneyUnit));

            commissionOriginalTv.setTextColor(getResources().getColor(R.color.textColorCancel));
            SpannableString spannableString = new SpannableString(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatDecimalString(2, ecmFeeOriginal), moneyUnit));
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            int length = spannableString.length();
            spannableString.setSpan(strikethroughSpan, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            commissionOriginalTv.setText(spannableString);
        } else {
            commissionDiscountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the reminder as HTML and hides the block when it is empty; it reads ecmInfo
     * unchecked, so it is only called from bindData after the null return.
     */
    private void refreshKindlyReminder() {
        String kindlyContent = ecmInfo.getKindlyReminder();
        if (TextUtils.isEmpty(kindlyContent)) {
            kindlyReminderLayout.setVisibility(View.GONE);
        } else {
            kindlyReminderLayout.setVisibility(View.VISIBLE);
            kindlyReminderTv.setText(Html.fromHtml(kindlyContent));
        }
    }

    /**
     * Bottom dialog shown when the cash cannot cover a subscription. The required total is the
     * sent amount plus the fee. The available money is the getYxIpoBalance value plus, when an
     * application already exists, its total amount, and the margin row shows required minus
     * available. The finance-interest row is hidden, cancel dismisses, and confirm opens the
     * deposit page.
     */
    final void showBalanceNotEnoughDialog(String subscribeAmount) {
        MaterialDialog dialog = DialogHelper.showCustomBottomDialog(hostActivity, R.layout.ipo_balance_not_enough_dialog, false, false);
        GapLayout subscribeTotalMoney = (GapLayout) dialog.findViewById(R.id.gap_subscribe_total_money);
        GapLayout financeInterest = (GapLayout) dialog.findViewById(R.id.gap_finance_interest);
        GapLayout availableMoney = (GapLayout) dialog.findViewById(R.id.gap_available_money);
        GapLayout mMarginNeedMoney = (GapLayout) dialog.findViewById(R.id.gap_margin_money);
        financeInterest.setVisibility(View.GONE);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm_btn);
        if (ecmInfo == null || capitalAccountInfo == null) return;


        // Example: sent amount "1200.0" with fee 5 gives 1205; a balance of 800 plus an existing
        // 300 gives 1100; the margin row shows 105. Both strings must parse as doubles or
        // parseDouble throws.
        double subscribeMoney = MathUtils.add(Double.parseDouble(subscribeAmount), ecmInfo.getEcmFee());
        double ipoBalance = 0;
        if (ecmRecordInfo == null) {
            ipoBalance = Double.parseDouble(capitalAccountInfo.getYxIpoBalance());
        } else {
            ipoBalance = MathUtils.add(Double.parseDouble(capitalAccountInfo.getYxIpoBalance()), ecmRecordInfo.getTotalAmount());
        }
        subscribeTotalMoney.setKey(getResources().getString(R.string.subscribe_total_money));
        subscribeTotalMoney.setValue1(NumberFormatUtils.formatDecimal(2, subscribeMoney) + moneyUnit);
        availableMoney.setValue1(NumberFormatUtils.formatDecimal(2, ipoBalance) + moneyUnit);
        mMarginNeedMoney.setValue1(NumberFormatUtils.formatDecimal(2, MathUtils.subtract(subscribeMoney, ipoBalance)) + moneyUnit);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        confirmBtn.setOnClickListener(v -> openDepositAndDismiss(dialog, v));
    }

    private void openDepositAndDismiss(MaterialDialog dialog, View v) {
        CommonWebViewActivity.start(hostActivity, getResources().getString(R.string.op_deposit), UrlConfig.buildApiUrl("/transaction/open-account-sg/deposit.html#/"));
        dialog.dismiss();
    }


    /**
     * Switches to money-amount entry. Clearing the input fires AmountTextWatcher. The amount info
     * icon replaces the FAQ icon, key, unit and reference labels change, and the stall tip shows
     * the minimum and increment amounts with two decimals. It reads ecmInfo, which is why the
     * radios stay disabled until bindData.
     */
    private void setMoneyMode() {
        faqImage.setVisibility(View.GONE);
        subMoneyImage.setVisibility(View.VISIBLE);

        subMoneyEdit.setText("");
        subMoneyEdit.setHint(getContext().getResources().getString(R.string.please_input_sub_money));
        subMoneyKeyTv.setText(getResources().getString(R.string.subscribe_money));
        unitTv.setText(moneyUnit);
        refKeyTv.setText(getResources().getString(R.string.reference_stock_num));
        referenceValueTv.setText("");
        // throttleFirst drops taps arriving within 500 ms after an accepted one, so a double tap
        // opens a single declaration dialog; its content is then left-aligned.
        RxView.clicks(subMoneyImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                TextView mtv = DialogHelper.showConfirmDialogWithTitle(hostActivity, getResources().getString(R.string.declare), getResources().getString(R.string.ecm_us_refrence_tips), null).findViewById(R.id.tv_content);
                mtv.setGravity(Gravity.LEFT);
            }
        });
        stallTipsTv.setText(String.format(getContext().getResources().getString(R.string.international_sub_us_lease_money),
                NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getLeastAmount())),
                NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getIncrementalAmount()))));
    }


    /**
     * Share-count counterpart of setMoneyMode: it shows the FAQ icon, the share unit and a money
     * reference label, and the stall tip gives the minimum and increment quantities with no
     * decimals.
     */
    private void setStockNumMode() {
        faqImage.setVisibility(View.VISIBLE);
        subMoneyImage.setVisibility(View.GONE);
        subMoneyEdit.setText("");
        subMoneyEdit.setHint(getContext().getResources().getString(R.string.please_input_stock_num));
        subMoneyKeyTv.setText(getResources().getString(R.string.subscribe_shares_num));
        unitTv.setText(getResources().getString(R.string.stock_unit));
        refKeyTv.setText(getResources().getString(R.string.reference_money_amount));
        referenceValueTv.setText("");
        RxView.clicks(faqImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                TextView mtv = DialogHelper.showConfirmDialogWithTitle(hostActivity, getResources().getString(R.string.declare), getResources().getString(R.string.ecm_us_refrence_tips), null).findViewById(R.id.tv_content);
                mtv.setGravity(Gravity.LEFT);
            }
        });

        stallTipsTv.setText(String.format(getContext().getResources().getString(R.string.international_sub_least_stock_tips), NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getLeastQuantity())),
                NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getIncrementalQuantity()))));
    }

    /**
     * Decides whether the current entry breaks a rule and shows either the error layout or
     * stallTipsTv; canSubmit depends on the outcome. Null or empty input counts as no error.
     */
    private void refreshNotEnoughTips(String subMoneyStr) {
        if (ecmInfo == null) {
            notEnoughTipsLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(subMoneyStr)) {
            notEnoughTipsLayout.setVisibility(View.GONE);
            stallTipsTv.setVisibility(VISIBLE);
            return;
        }
        // Non-numeric text stays 0, which fails any positive minimum and so shows the tip.
        double number = 0D;
        if (!TextUtils.isEmpty(subMoneyStr) && NumberFormatUtils.isNumber(subMoneyStr)) {
            number = Double.parseDouble(subMoneyStr);
        }
        if (moneyAmountRadio.isChecked()) {
            StringBuilder builder = new StringBuilder()
                    .append(String.format(getContext().getResources().getString(R.string.international_sub_us_lease_money),
                            NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getLeastAmount())),
                            NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getIncrementalAmount())))).append(getResources().getString(R.string.comma))
                    .append(getResources().getString(R.string.input_num_over_avaiable_cash_tips));

            // Money mode first checks cash. An amount above the available money, or a minimum that
            // already exceeds it, shows the minimum tip joined to the over-cash tip before any
            // grid check.
            if (number > ecmInfo.getAvaiableUseMoney() || ecmInfo.getLeastAmount() > ecmInfo.getAvaiableUseMoney()) {//认购金额或最低限额超过了可用资金
                notEnoughTipsLayout.setVisibility(View.VISIBLE);
                stallTipsTv.setVisibility(View.GONE);
                notEnoughTipsTv.setText(builder);
            } else if (number < ecmInfo.getLeastAmount() || (ecmInfo.getIncrementalAmount() != 0 && MathUtils.subtract(number, ecmInfo.getLeastAmount()) % ecmInfo.getIncrementalAmount() != 0)) {
                //挂单金额非最低限额 及递增额的倍数
                notEnoughTipsLayout.setVisibility(View.VISIBLE);
                // Grid rule: with a minimum of 1000 and an increment of 500, 1700 leaves 700 % 500
                // = 200 and shows the tip, while 2000 leaves 0 and passes. An increment of 0 skips
                // the grid check.
                stallTipsTv.setVisibility(View.GONE);
                notEnoughTipsTv.setText(String.format(getContext().getResources().getString(R.string.international_sub_us_lease_money),
                        NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getLeastAmount())),
                        NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getIncrementalAmount()))));
            } else {//满足条件
                notEnoughTipsLayout.setVisibility(View.GONE);
                stallTipsTv.setVisibility(VISIBLE);
            }
        } else if (stockNumRadio.isChecked()) {

            // Share mode has no cash check. With a minimum of 100 and an increment of 10, 95 and
            // 105 are rejected and 110 passes.
            if (number < ecmInfo.getLeastQuantity() || (ecmInfo.getIncrementalQuantity() != 0 && MathUtils.subtract(number, ecmInfo.getLeastQuantity()) % ecmInfo.getIncrementalQuantity() != 0)) {
                //认购数量小于最小购股数或非递增数量的倍数
                notEnoughTipsLayout.setVisibility(View.VISIBLE);
                stallTipsTv.setVisibility(View.GONE);
                notEnoughTipsTv.setText(String.format(getContext().getResources().getString(R.string.international_sub_least_stock_tips), NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getLeastQuantity())),
                        NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getIncrementalQuantity()))));
            } else {
                notEnoughTipsLayout.setVisibility(View.GONE);
                stallTipsTv.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Adds the offering's stock to the watchlist unless it is already a favourite or isGroupFull
     * reports true, and returns whether it added it. The market code picks the group: hk 1, us 2,
     * hs 3, any other 0.
     */
    final boolean addStockToOptional() {
        String exchangeCode = TradeDisplayUtils.getMarketCode(ecmInfo.getExchangeType());
        Stock stock = Stock.newStock(TradeDisplayUtils.getMarketCode(Integer.valueOf(ecmInfo.getExchangeType())), ecmInfo.getStockCode());
        OptStockManager manager = SingleManager.getOptStockManager();
        boolean isFavorite = manager.isStockFavorite(stock);
        if (isFavorite || manager.isGroupFull()) return false;
        int group = 0;
        switch (exchangeCode) {
            case "hk":
                group = 1;
                break;
            case "us":
                group = 2;
                break;
            case "hs":
                group = 3;
                break;
        }
        manager.addStock(group, stock);
        return true;
    }

    // 数量 × 最高价 × 1.2
    private double calcReserveAmount(double stockQuantity, double priceLimit) {
        // Example: 100 shares at a price limit of 10 give 1000, and times 1.2 that is 1200.
        return MathUtils.multiply(MathUtils.multiply(stockQuantity, priceLimit), 1.2);
    }

    // 金额 ÷ 最高价 ÷ 1.2，不小于 0
    private int calcEstimatedQuantity(double moneyAmount, double priceLimit) {
        // Example: 1200 at a price limit of 10 gives 120, and divided by 1.2 that is 100. 1250
        // gives about 104.17, which the int cast truncates to 104.
        double max = MathUtils.divide(MathUtils.divide(moneyAmount, priceLimit), 1.2);
        return (int) (max < 0 ? 0 : max);
    }

    /**
     * Formats the label, the cash with two decimals (falling back to "0") and moneyUnit, which
     * bindData sets before calling this.
     */
    public void setAvailableCash(double cash) {
        String moneyKey =
                String.format(getResources().getString(R.string.available_cash) + " %s %s", NumberFormatUtils.formatOrDefault(2, Double.valueOf(cash), "0"), moneyUnit);
        availValueTv.setText(moneyKey);
    }

    public SubscribeViewListener getmIEcmSubView() {
        return ecmSubViewListener;
    }

    /**
     * Fired by user taps and by the check() calls in bindData.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mMoneyAmountRb:
                setMoneyMode();
                break;
            case R.id.mStockNumRb:
                setStockNumMode();
                break;
        }
    }

    /**
     * Tapping the agreement text toggles the checkbox, which fires onCheckedChanged and reports
     * the new submit state; the recharge text opens the deposit page.
     */
    @Override
    public void onClick(View v) {
        if (hostActivity == null) return;
        switch (v.getId()) {
            case R.id.tv_agreement:
                if (agreementCheckBox.isChecked()) {
                    agreementCheckBox.setChecked(false);
                } else {
                    agreementCheckBox.setChecked(true);
                }
                break;
            case R.id.tv_go_recharge:
                CommonWebViewActivity.start(hostActivity, hostActivity.getResources().getString(R.string.op_deposit), UrlConfig.buildApiUrl("/transaction/open-account-sg/deposit.html#/"));
                break;

        }
    }

    /**
     * Entry point that fills the form; a null ecmInfo leaves everything untouched. With an
     * existing application, subscripSelect 1 selects share mode and prefills the quantity, and any
     * other value selects money mode and prefills the amount. Without one, money mode is selected.
     */
    public void bindData(EcmInfo ecmInfo, ECMRecordInfo applyInfo, CaptitalAccountInfo accountInfo) {
        if (ecmInfo == null) return;
        this.ecmInfo = ecmInfo;
        this.ecmRecordInfo = applyInfo;
        this.capitalAccountInfo = accountInfo;
        moneyUnit = CommonUtils.getCurrencyName(getContext(), ecmInfo.getMoneyType());
        moneyAmountRadio.setEnabled(true);
        stockNumRadio.setEnabled(true);
        stockNameTv.setText(NumberFormatUtils.safeText(ecmInfo.getStockName()));
        stockCodeTv.setText(String.format("(%s %s)",
                NumberFormatUtils.safeText(ecmInfo.getStockCode()),
                NumberFormatUtils.safeText(ecmInfo.getListExchanges())));
        if (applyInfo != null) {
            if (applyInfo.getSubscripSelect() == 1) {
                subscribeRadioGroup.check(R.id.mStockNumRb);
                // The prefill comes after check() because a mode change clears the edit text.
                subMoneyEdit.setText(NumberFormatUtils.formatDecimal(0, applyInfo.getApplyQuantity()));
            } else {
                subscribeRadioGroup.check(R.id.mMoneyAmountRb);
                subMoneyEdit.setText(NumberFormatUtils.formatDecimal(2, applyInfo.getApplyAmount()));
            }
        } else {
            subscribeRadioGroup.check(R.id.mMoneyAmountRb);
        }
        // Puts the cursor after any prefilled text.
        subMoneyEdit.setSelection(subMoneyEdit.getText().length());

        // Null takes the empty-input branch, hiding the error layout and showing the stall tip.
        refreshNotEnoughTips(null);
        refreshEcmFee();
        refreshKindlyReminder();
        setAvailableCash(ecmInfo.getAvaiableUseMoney());
        setupProspectusLinks();
    }


    /**
     * Builds the total shown through the listener. Share mode uses quantity × price limit × 1.2
     * plus fee, and money mode uses amount plus fee. Input that is empty or non-numeric, is below
     * the minimum, or arrives without ecmInfo zeroes both number and fee, giving a total of 0.
     * Example: 100 shares at a price limit of 10 with fee 5 give 1205; an amount of 2000 with fee
     * 5 gives 2005.
     */
    public SpannableString buildTotalFeeText(String textNum, double ecmFee) {
        double stockNum = 0D;
        if (stockNumRadio.isChecked()) {
            if (TextUtils.isEmpty(textNum) || ecmInfo == null || !NumberFormatUtils.isNumber(textNum) || Double.parseDouble(textNum) < ecmInfo.getLeastQuantity()) {
                ecmFee = 0D;
                textNum = "0";
            }
        } else {
            if (TextUtils.isEmpty(textNum) || ecmInfo == null || !NumberFormatUtils.isNumber(textNum) || Double.parseDouble(textNum) < ecmInfo.getLeastAmount()) {
                ecmFee = 0D;
                textNum = "0";
            }
        }
        if (stockNumRadio.isChecked() && ecmInfo != null) {
            stockNum = calcReserveAmount(Double.parseDouble(textNum), ecmInfo.getPriceMax());
            double totalMoney = MathUtils.add(stockNum, ecmFee);
            String strTortalMoney = String.format(getResources().getString(R.string.total_subscribe_fee), NumberFormatUtils.formatNumber(2, Double.valueOf(totalMoney)), moneyUnit);
            // Sizes assume the number follows the first space and that the first dot is its
            // decimal point. sp_12 applies before the space, sp_20 to the integer part, sp_16 to
            // the dot and two decimals, and sp_12 to the rest. Without a dot, the text is returned
            // with no spans.
            int dotIndex = strTortalMoney.indexOf(".");
            SpannableString spannableString = new SpannableString(strTortalMoney);
            if (dotIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_default_text_color)), 0, strTortalMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, strTortalMoney.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_20)), strTortalMoney.indexOf(" "), dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_16)), dotIndex, dotIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), dotIndex + 3, strTortalMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } else {
            // Also reached in share mode when ecmInfo is null; textNum and the fee were already
            // reset to zero above.
            String strTortalMoney = String.format(getResources().getString(R.string.total_subscribe_fee), NumberFormatUtils.formatNumber(2, Double.valueOf(MathUtils.add(Double.parseDouble(textNum), ecmFee))), moneyUnit);

            int dotIndex = strTortalMoney.indexOf(".");
            SpannableString spannableString = new SpannableString(strTortalMoney);
            if (dotIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_default_text_color)), 0, strTortalMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, strTortalMoney.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_20)), strTortalMoney.indexOf(" "), dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_16)), dotIndex, dotIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), dotIndex + 3, strTortalMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }

    /**
     * False while the error layout is visible or the agreement is unchecked.
     */
    public boolean canSubmit() {
        return agreementCheckBox.isChecked() && notEnoughTipsLayout.getVisibility() != VISIBLE;
    }

    /**
     * Only the agreement checkbox registers this; initViews checks the box before any listener
     * exists, hence the null check.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ecmSubViewListener != null) {
            ecmSubViewListener.onCanSubmitChanged(canSubmit());
        }
    }

    public void setmIEcmSubView(SubscribeViewListener mIEcmSubView) {
        this.ecmSubViewListener = mIEcmSubView;
    }

    /**
     * Checks run in order and stop at the first failure. Empty input and an unchecked agreement
     * toast a prompt; non-numeric input or missing ecmInfo fail without a toast. A value off the
     * minimum-and-increment grid toasts the rule, and a missing listener fails silently. Available
     * cash is not compared here.
     */
    public boolean validateInput(TextView view) {
        String subMoneyStr = subMoneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(subMoneyStr)) {
            if (moneyAmountRadio.isChecked()) {
                DialogHelper.showToastLong(getResources().getString(R.string.please_input_sub_money));
            } else {
                DialogHelper.showToastLong(getResources().getString(R.string.please_input_stock_num));
            }
            return false;
        }
        if (!agreementCheckBox.isChecked()) {
            DialogHelper.showToastResIdLong(R.string.apply_statement);
            return false;
        }
        if (!NumberFormatUtils.isNumber(subMoneyStr)) {
            return false;
        }
        if (ecmInfo == null) {
            return false;
        }
        if (moneyAmountRadio.isChecked()) {
            double stockNum = Double.parseDouble(subMoneyStr);
            if (stockNum < ecmInfo.getLeastAmount() || (ecmInfo.getIncrementalAmount() != 0 && (stockNum - ecmInfo.getLeastAmount()) % ecmInfo.getIncrementalAmount() != 0)) {
                DialogHelper.showToastLong(String.format(getResources().getString(R.string.international_sub_us_lease_money),
                        NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getLeastAmount())),
                        NumberFormatUtils.formatNumber(2, Double.valueOf(ecmInfo.getIncrementalAmount()))));
                return false;
            }
        } else {
            double stockNum = Double.parseDouble(subMoneyStr);
            if (stockNum < ecmInfo.getLeastQuantity() || (ecmInfo.getIncrementalQuantity() != 0 && (stockNum - ecmInfo.getLeastQuantity()) % ecmInfo.getIncrementalQuantity() != 0)) {
                DialogHelper.showToastLong(String.format(getResources().getString(R.string.international_sub_least_stock_tips), NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getLeastQuantity())),
                        NumberFormatUtils.formatNumber(0, Double.valueOf(ecmInfo.getIncrementalQuantity()))));
                return false;
            }
        }
        if (ecmSubViewListener == null) {
            return false;
        }
        return true;
    }


    /**
     * Converts the entry and posts an application. Share mode sends the quantity and its reserve
     * amount as type 1; money mode sends the amount and the estimated share count as type 2.
     * Example: money 1200 at a price limit of 10 sends amount 1200 and quantity 100, both as
     * double strings such as "1200.0".
     */
    public void submitApply(String ecmProtocolNo, String userAuthSeq, boolean needAddToOpt) {
        String subMoneyStr = subMoneyEdit.getText().toString().trim();
        if (!NumberFormatUtils.isNumber(subMoneyStr)) return;
        double applyQuantity = 0;
        double applyAmount = 0;
        int subscribeType = 1;
        if (stockNumRadio.isChecked()) {
            applyQuantity = Double.parseDouble(subMoneyStr);
            applyAmount = calcReserveAmount(Double.parseDouble(subMoneyStr), ecmInfo.getPriceMax());
            subscribeType = 1;
        } else {
            applyQuantity = calcEstimatedQuantity(Double.parseDouble(subMoneyStr), ecmInfo.getPriceMax());
            applyAmount = Double.parseDouble(subMoneyStr);
            subscribeType = 2;
        }
        // The cast needs hostActivity to be an RxAppCompatActivity; bindToLifecycle ties the
        // request to it. The callback keeps the protocol number and auth sequence so a password
        // retry can resend them.
        new IPOLoader()
                .postEcmApply(applyAmount + "", applyQuantity + "", ecmProtocolNo, userAuthSeq, "3", needAddToOpt, subscribeType)
                .compose(((RxAppCompatActivity) hostActivity).bindToLifecycle())
                .compose(new LoadingTransformer<>(hostActivity))
                .subscribe(new EcmApplyCallback(this, ecmProtocolNo, userAuthSeq, applyAmount));
    }

    /**
     * Same conversion as submitApply, posted as a modification and answered by EcmModifyCallback.
     */
    public void submitModify(String ecmProtocolNo, String userAuthSeq, boolean needAddToOpt) {
        String subMoneyStr = subMoneyEdit.getText().toString().trim();
        if (!NumberFormatUtils.isNumber(subMoneyStr)) return;
        double applyQuantity = 0;
        double applyAmount = 0;
        int subscribeType = 1;
        if (stockNumRadio.isChecked()) {
            applyQuantity = Double.parseDouble(subMoneyStr);
            applyAmount = calcReserveAmount(Double.parseDouble(subMoneyStr), ecmInfo.getPriceMax());
            subscribeType = 1;
        } else {
            applyQuantity = calcEstimatedQuantity(Double.parseDouble(subMoneyStr), ecmInfo.getPriceMax());
            applyAmount = Double.parseDouble(subMoneyStr);
            subscribeType = 2;
        }
        // postEcmModify takes the protocol number first, unlike postEcmApply.
        new IPOLoader()
                .postEcmModify(ecmProtocolNo, applyAmount + "", applyQuantity + "", userAuthSeq, needAddToOpt, subscribeType)
                .compose(((RxAppCompatActivity) hostActivity).bindToLifecycle())
                .compose(new LoadingTransformer<>(hostActivity))
                .subscribe(new EcmModifyCallback(this, ecmProtocolNo, userAuthSeq, applyAmount));
    }


    /**
     * Fills the ecm_us_sub_tips format with the prospectus name in chevrons. When the offering's
     * link item has a name, a separator and that name in chevrons follow; otherwise both extra
     * arguments are empty. Each chevroned name is located with indexOf in the built text, then
     * coloured and made clickable.
     */
    private void setupProspectusLinks() {
        String strLink = "";
        if (ecmInfo.getEcmAppLinkDto() == null || TextUtils.isEmpty(ecmInfo.getEcmAppLinkDto().getName())) {
            strLink = String.format(hostActivity.getString(R.string.ecm_us_sub_tips), hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron), "", "");
        } else {
            strLink = String.format(hostActivity.getString(R.string.ecm_us_sub_tips), hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron), "、", hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron));
        }


        SpannableString ss = new SpannableString(strLink);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(hostActivity.getResources().getColor(R.color.textColorPrimary));
        ss.setSpan(colorSpan, strLink.indexOf(hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)), strLink.indexOf(hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)) + (hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan firstspan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Reads ecmInfo at tap time, so the latest bound offering is used. Links ending in
                // .pdf open in PdfActivity, other links in the web view, and an empty link does
                // nothing.
                String link = ecmInfo.getProspectusLink();
                if (TextUtils.isEmpty(link)) return;
                if (link.endsWith(".pdf")) {
                    PdfActivity.start(hostActivity, "", link);
                } else {
                    CommonWebViewActivity.start(hostActivity, "", link);
                }


            }

            @Override
            public void updateDrawState(TextPaint drawState) {
                drawState.setUnderlineText(false);// 去除下划线
            }
        };
        ss.setSpan(firstspan, strLink.indexOf(hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)), strLink.indexOf(hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)) + (hostActivity.getString(R.string.left_chevron) + hostActivity.getString(R.string.prospectus) + hostActivity.getString(R.string.right_chevron)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        if (!(ecmInfo.getEcmAppLinkDto() == null || TextUtils.isEmpty(ecmInfo.getEcmAppLinkDto().getName()))) {
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(hostActivity.getResources().getColor(R.color.textColorPrimary));
            ss.setSpan(colorSpan2, strLink.indexOf(hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)), strLink.indexOf(hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)) + (hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan lastspan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String link = ecmInfo.getEcmAppLinkDto().getLink();
                    if (TextUtils.isEmpty(link)) return;
                    if (link.endsWith(".pdf")) {
                        PdfActivity.start(hostActivity, "", link);
                    } else {
                        CommonWebViewActivity.start(hostActivity, "", link);
                    }


                }

                @Override
                public void updateDrawState(TextPaint drawState) {
                    drawState.setUnderlineText(false);// 去除下划线
                }
            };
            ss.setSpan(lastspan, strLink.indexOf(hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)), strLink.indexOf(hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)) + (hostActivity.getString(R.string.left_chevron) + ecmInfo.getEcmAppLinkDto().getName() + hostActivity.getString(R.string.right_chevron)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        agreementTv.setText(ss);
        // The transparent highlight hides the tap background, and LinkMovementMethod is what
        // routes taps to the ClickableSpans.
        agreementTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Host callbacks: the formatted total after each edit, and whether submission is currently
     * allowed.
     */
    public interface SubscribeViewListener {
        void onFeeTextChanged(SpannableString ecmFeeSpannableString);

        void onCanSubmitChanged(boolean canSubmit);
    }

    /**
     * Runs after every edit of the entry field once ecmInfo is bound. Money mode shows the
     * estimated share count as the reference value. Share mode shows the reserve amount, with "--"
     * as fallback. Both modes push the total text to the listener.
     */
    class AmountTextWatcher extends DecimalInputWatcher {


        public AmountTextWatcher(int integerNum, int decimalNum, EditText editText) {
            super(integerNum, decimalNum, editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (ecmInfo == null) return;
            String numberStr = subMoneyEdit.getText().toString().trim();
            double number = 0D;
            if (NumberFormatUtils.isNumber(numberStr)) {
                number = Double.parseDouble(numberStr);
            }
            if (moneyAmountRadio.isChecked()) {
                int estimateQuantity = calcEstimatedQuantity(number, ecmInfo.getPriceMax());
                String mQuantity = NumberFormatUtils.formatNumber(0, Double.valueOf(estimateQuantity));

                referenceValueTv.setText(String.format(getResources().getString(R.string.num_unit), mQuantity, getResources().getString(R.string.stock_unit)));

                ecmSubViewListener.onFeeTextChanged(buildTotalFeeText(numberStr, ecmInfo.getEcmFee()));
            } else {
                double reserveMoney = calcReserveAmount(number, ecmInfo.getPriceMax());
                String strReserveMoney = NumberFormatUtils.formatValueOrDefault(2, reserveMoney, "--");
                referenceValueTv.setText(String.format(getResources().getString(R.string.num_unit), strReserveMoney, moneyUnit));

                ecmSubViewListener.onFeeTextChanged(buildTotalFeeText(numberStr, ecmInfo.getEcmFee()));

            }
            // Must come before canSubmit, which reads the error-layout visibility set here.
            refreshNotEnoughTips(numberStr);
            if (ecmSubViewListener != null) {
                ecmSubViewListener.onCanSubmitChanged(canSubmit());
            }
        }
    }

    /**
     * The context is cast to Activity, so the view must be inflated with an Activity context, or a
     * ClassCastException is thrown.
     */
    public UsInternationalSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostActivity = (Activity) context;
        initViews(context);
    }

    /**
     * Inflates the layout into this vertical LinearLayout, binds the child views and wires the
     * listeners.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.us_stock_mode_layout, this);
        stockNameTv = findViewById(R.id.stock_name_tv);
        stockCodeTv = findViewById(R.id.stock_code_tv);
        unitTv = findViewById(R.id.tv_crash_use_unit);
        subMoneyEdit = findViewById(R.id.ecm_sub_money);
        faqImage = findViewById(R.id.mFQAImage);
        referenceValueTv = findViewById(R.id.mReferenceValueTv);
        commissionOriginalTv = findViewById(R.id.tv_commission_charge_original);
        commissionDiscountTv = findViewById(R.id.tv_commission_charge_discount);
        availValueTv = findViewById(R.id.tv_avail_value);
        goRechargeTv = findViewById(R.id.tv_go_recharge);
        kindlyReminderLayout = findViewById(R.id.mEcmTipsLayout);
        notEnoughTipsLayout = findViewById(R.id.ecm_tips_layout);
        notEnoughTipsTv = findViewById(R.id.mEcmTipsCrashNotEnoughTv);
        kindlyReminderTv = findViewById(R.id.mTipsTv);
        stallTipsTv = findViewById(R.id.mStallTipsTv);
        subscribeRadioGroup = findViewById(R.id.mSubscriptRadioGroup);
        stockNumRadio = findViewById(R.id.mStockNumRb);
        moneyAmountRadio = findViewById(R.id.mMoneyAmountRb);
        subMoneyKeyTv = findViewById(R.id.tv_sub_money_key);
        refKeyTv = findViewById(R.id.mRefKeyTv);
        agreementCheckBox = findViewById(R.id.checkbox_agreement);
        agreementTv = findViewById(R.id.tv_agreement);
        subMoneyImage = findViewById(R.id.mSubMoneyImage);
        agreementCheckBox.setOnCheckedChangeListener(this);
        // Checked after the listener is registered, so onCheckedChanged fires here while no
        // SubscribeViewListener is set yet.
        agreementCheckBox.setChecked(true);
        agreementTv.setOnClickListener(this);
        goRechargeTv.setOnClickListener(this);
        subMoneyEdit.addTextChangedListener(new AmountTextWatcher(0, Integer.MAX_VALUE, subMoneyEdit));
        subscribeRadioGroup.setOnCheckedChangeListener(this);
        // The mode radios stay disabled until bindData supplies ecmInfo, which the mode setup
        // reads.
        moneyAmountRadio.setEnabled(false);
        stockNumRadio.setEnabled(false);
    }
}
