/*
 * Shows the detail of one new-stock subscription record and lets the user change, withdraw or
 * reconfirm it. The intent's applyId and applyMode pick the source: mode "3" loads an ECM record,
 * then a reward lookup chained after it, and modes "1" and "2" load an IPO record, then an
 * optional notice for the title bar. Every load starts from loadRecord, which runs on each onStart
 * and on each pull-to-refresh, and each load path ends by calling finishRefresh on the refresh
 * layout. The bind methods read the latest record from a field and rewrite the shared views, so
 * they can run again after any reload or withdrawal. Withdrawal goes through a confirm dialog and
 * a cancel request; on success the record is reloaded, and code 100058 leads to trade verification
 * and a retry.
 */
package com.fentalor.stock.module.quote.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.CancelEcmResult;
import com.fentalor.stock.module.quote.api.bean.ECMRecordInfo;
import com.fentalor.stock.module.quote.api.bean.EcmRewardBean;
import com.fentalor.stock.module.quote.api.bean.IpoRecordInfo;
import com.fentalor.stock.module.quote.api.bean.ModifyIpoResult;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.module.trade.api.response.ConfigListResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity itself handles clicks on the change, withdraw, reconfirm and reward-coupon views,
 * telling them apart by view id in onClick.
 */
public class NewStockSubscribeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView statusNameView;
    private TextView statusDetailView;
    private TextView applyMoneyView;
    private TextView commissionView;
    private TextView changeView;
    private TextView revocationView;
    private LinearLayout changeAndRevocationLayout;
    private GapLayout subscribeTimeLayout;
    private GapLayout subscribeTypeLayout;
    private GapLayout stockNumLayout;
    private GapLayout totalMoneyLayout;
    private GapLayout endTimeLayout;
    private GapLayout publishedTimeLayout;
    private GapLayout holdStockNumLayout;
    private GapLayout returnMoneyLayout;
    private GapLayout cashUsedLayout;
    private GapLayout financeAmountLayout;
    private GapLayout financeRateLayout;
    private GapLayout rateDaysLayout;
    private GapLayout modeLayout;
    private GapLayout compensatoryLayout;
    private View financePropertyLayout;
    private View financeInterestAmountLayout;
    private TextView financeInterestAmountView;
    private TextView reconfirmView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Display name of the record's currency, set at the top of each bind method and then used in
     * every amount text, including those in bindApplyModeViews.
     */
    private String moneyType;
    /**
     * Record id from the intent; it is sent with every load and cancel request.
     */
    private String applyId;
    /**
     * Mode from the intent: "3" means an ECM record and "1" or "2" an IPO record; it picks the
     * loader, the change target and the withdraw dialog.
     */
    private String applyMode;
    /**
     * Latest IPO record from the server; it stays null in mode "3", and is replaced on each
     * successful reload.
     */
    private IpoRecordInfo ipoRecordInfo;
    /**
     * Latest ECM record from the server; it is only set in mode "3".
     */
    private ECMRecordInfo ecmRecordInfo;

    /**
     * Fills the shared detail views from ecmRecordInfo and decides whether reconfirm, change and
     * withdraw are shown; it returns at once when no record has been loaded.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindEcmRecord() {
        if (ecmRecordInfo == null) {
            return;
        }
        // In this mode the quantity row gets a different key text, while its value is still filled
        // below from the apply quantity.
        stockNumLayout.setKey(getResources().getString(R.string.reference_stock_price));
        moneyType = CommonUtils.getCurrencyName(this, ecmRecordInfo.getMoneyType());
        // ECM records always take the mode "3" branch, which hides the financing rows and the
        // reward row until the reward request shows it again.
        bindApplyModeViews("3");
        stockNameView.setText(NumberFormatUtils.formatText(ecmRecordInfo.getStockName()));
        stockCodeView.setText(String.format("%s %s", NumberFormatUtils.formatText(ecmRecordInfo.getStockCode()),
                NumberFormatUtils.formatText(ecmRecordInfo.getListExchanges())));

        totalMoneyLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.sub_detail_total_momey_str),
                NumberFormatUtils.formatNumber(2, ecmRecordInfo.getTotalAmount()),
                moneyType, ecmRecordInfo.getCapitalStatusName()));
        // Maps the status code to a text color: 4 and 10 share the revoked color, and any code not
        // listed, for example 13, falls to the default color.
        int status = ecmRecordInfo.getStatus();
        int statusNameColor;
        switch (status) {
            case 0:
                statusNameColor = getResources().getColor(R.color.waiting_system_confirm_color);
                break;
            case 1:
                statusNameColor = getResources().getColor(R.color.applied_color);
                break;
            case 4:
                statusNameColor = getResources().getColor(R.color.revoked_color);
                break;
            case 6:
                statusNameColor = getResources().getColor(R.color.waiting_balloted_color);
                break;
            case 7:
                statusNameColor = getResources().getColor(R.color.textColorWarring);
                break;
            case 9:
                statusNameColor = getResources().getColor(R.color.no_balloted_color);
                break;
            case 10:
                statusNameColor = getResources().getColor(R.color.revoked_color);
                break;
            default:
                statusNameColor = getResources().getColor(R.color.waiting_system_confirm_color);
                break;
        }
        statusNameView.setTextColor(statusNameColor);
        statusNameView.setText(ecmRecordInfo.getStatusName());
        // An ECM record has no failure reason, so the detail line under the status is always
        // hidden here.
        statusDetailView.setVisibility(View.GONE);

        commissionView.setText(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatNumber(2, ecmRecordInfo.getEcmFee()), moneyType));
        applyMoneyView.setText(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatNumber(2, ecmRecordInfo.getApplyAmount()), moneyType));
        subscribeTimeLayout.setValue1(NumberFormatUtils.formatText(ecmRecordInfo.getOrderTime()));
        subscribeTypeLayout.setValue1(getResources().getString(R.string.cash_subscription));
        stockNumLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.unit_amount),
                NumberFormatUtils.formatNumber(0, ecmRecordInfo.getApplyQuantity())));
        String ecmEndTime;
        // Keeps only the first 16 characters of the end time: a value of 19 characters is cut to
        // 16, and anything shorter than 16 is replaced by an empty string.
        if (ecmRecordInfo.getEcmEndTime().length() >= 16) {
            ecmEndTime = ecmRecordInfo.getEcmEndTime().substring(0, 16);
        } else {
            ecmEndTime = "";
        }
        endTimeLayout.setValue1(NumberFormatUtils.formatText(ecmEndTime));
        publishedTimeLayout.setValue1(NumberFormatUtils.formatText(ecmRecordInfo.getPublishTime()));

        // Refund flag 0 shows "--", 1 shows a waiting text, and 2 shows the amount; for any other
        // value the row keeps whatever text it had before.
        switch (ecmRecordInfo.getRefundFlag()) {
            case 0:
                returnMoneyLayout.setValue1("--");
                break;
            case 1:
                returnMoneyLayout.setValue1(getResources().getString(R.string.waiting_for_return));
                break;
            case 2:
                // A refund of exactly zero is shown as "--" rather than as a formatted 0.00
                // amount.
                if (ecmRecordInfo.getRefundAmount() == 0) {
                    returnMoneyLayout.setValue1("--");
                } else {
                    returnMoneyLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.num_unit),
                            NumberFormatUtils.formatNumber(2, ecmRecordInfo.getRefundAmount()), moneyType));
                }
                break;
        }

        // The allotted quantity is shown only for statuses 7 and 9, the same codes that get the
        // warning and no-ballot colors above; all other statuses show "--".
        if (status == 7 || status == 9) {
            holdStockNumLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.unit_amount),
                    NumberFormatUtils.formatNumber(0, ecmRecordInfo.getAllocatQty())));
        } else {
            holdStockNumLayout.setValue1("--");
        }

        // Status 13 together with ECM status 15 shows only the reconfirm button; in that branch
        // the change-and-withdraw row is left as it was.
        if (status == 13 && ecmRecordInfo.getEcmStatus() == 15) {
            reconfirmView.setVisibility(View.VISIBLE);
        } else {
            reconfirmView.setVisibility(View.GONE);
            // Change and withdraw are offered only for status 1 with ECM status 1 or 15 and a
            // channel other than 2; each button inside the row is then shown only if the account
            // flag allows that action.
            if (status == 1 && (ecmRecordInfo.getEcmStatus() == 1 ||
                    ecmRecordInfo.getEcmStatus() == 15) && ecmRecordInfo.getChannel() != 2) {
                changeAndRevocationLayout.setVisibility(View.VISIBLE);
                if (ecmRecordInfo.isAccountCanCancel()) {
                    revocationView.setVisibility(View.VISIBLE);
                } else {
                    revocationView.setVisibility(View.GONE);
                }
                if (ecmRecordInfo.isAccountCanModify()) {
                    changeView.setVisibility(View.VISIBLE);
                } else {
                    changeView.setVisibility(View.GONE);
                }
            } else {
                changeAndRevocationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the shared detail views from ipoRecordInfo, using the record's own apply type to
     * choose the mode rows; it returns at once when no record has been loaded.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindIpoRecord() {
        if (ipoRecordInfo == null) {
            return;
        }

        // moneyType has to be set before bindApplyModeViews runs, since the mode rows format their
        // amounts with it.
        moneyType = CommonUtils.getCurrencyName(this, ipoRecordInfo.getMoneyType());
        // The apply type number is turned into a string, so a type of 2 selects case "2" in
        // bindApplyModeViews; the intent's applyMode is not used here.
        bindApplyModeViews(ipoRecordInfo.getApplyType() + "");

        stockNameView.setText(NumberFormatUtils.formatText(ipoRecordInfo.getStockName()));
        stockCodeView.setText(String.format("%s", NumberFormatUtils.formatText(ipoRecordInfo.getStockCode())));

        int statusNameColor;
        // The color comes from the label code, while the action buttons and the allotted quantity
        // further down use getStatus instead.
        int status = ipoRecordInfo.getLabelCode();
        switch (status) {
            case 0:
                statusNameColor = getResources().getColor(R.color.waiting_system_confirm_color);
                break;
            case 1:
                statusNameColor = getResources().getColor(R.color.applied_color);
                break;
            case 4:
            case 10:
                statusNameColor = getResources().getColor(R.color.revoked_color);
                break;
            case 6:
                statusNameColor = getResources().getColor(R.color.waiting_balloted_color);
                break;
            case 7:
                statusNameColor = getResources().getColor(R.color.textColorWarring);
                break;
            case 9:
                statusNameColor = getResources().getColor(R.color.no_balloted_color);
                break;
            default:
                statusNameColor = getResources().getColor(R.color.waiting_system_confirm_color);
                break;
        }
        statusNameView.setTextColor(statusNameColor);
        statusNameView.setText(ipoRecordInfo.getStatusName());
        statusDetailView.setTextColor(statusNameColor);
        // A non-empty failure reason is shown under the status in the same color as the status
        // name; otherwise that line is hidden.
        if (!TextUtils.isEmpty(ipoRecordInfo.getFailReason())) {
            statusDetailView.setText(ipoRecordInfo.getFailReason());
            statusDetailView.setVisibility(View.VISIBLE);
        } else {
            statusDetailView.setVisibility(View.GONE);
        }

        commissionView.setText(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatNumber(2, ipoRecordInfo.getHandlingFee()), moneyType));
        // The apply amount shown leaves out the handling fee: an amount of 10,100 with a fee of
        // 100 shows 10,000.00 here, while the fee goes to the commission row.
        applyMoneyView.setText(String.format(getResources().getString(R.string.num_unit),
                NumberFormatUtils.formatNumber(2, ipoRecordInfo.getApplyAmount() - ipoRecordInfo.getHandlingFee()), moneyType));
        subscribeTimeLayout.setValue1(NumberFormatUtils.formatText(ipoRecordInfo.getCreateTime()));
        subscribeTypeLayout.setValue1(ipoRecordInfo.getApplyTypeName());
        stockNumLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.unit_amount),
                NumberFormatUtils.formatNumber(0, ipoRecordInfo.getApplyQuantity())));
        // Same rule as the ECM end time: only the first 16 characters are kept, and a shorter
        // value becomes an empty string.
        String endTime = ipoRecordInfo.getEndTime().length() >= 16 ? ipoRecordInfo.getEndTime().substring(0, 16) : "";
        endTimeLayout.setValue1(NumberFormatUtils.formatText(endTime));
        publishedTimeLayout.setValue1(NumberFormatUtils.formatText(ipoRecordInfo.getPublishTime()));

        // Same refund rules as for ECM records: 0 shows "--", 1 shows waiting, 2 shows the amount
        // or "--" for zero, and other values leave the row unchanged.
        switch (ipoRecordInfo.getRefundFlag()) {
            case 0:
                returnMoneyLayout.setValue1("--");
                break;
            case 1:
                returnMoneyLayout.setValue1(getResources().getString(R.string.waiting_for_return));
                break;
            case 2:
                if (ipoRecordInfo.getRefundAmount() == 0) {
                    returnMoneyLayout.setValue1("--");
                } else {
                    returnMoneyLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.num_unit),
                            NumberFormatUtils.formatNumber(2, ipoRecordInfo.getRefundAmount()), moneyType));
                }
                break;
        }

        // The order status and the IPO status together decide whether the record can still be
        // changed or withdrawn.
        int orderStatus = ipoRecordInfo.getStatus();
        int ipoStatus = ipoRecordInfo.getIpoStatus();
        // The row appears only when the order status is 1 or 20, the IPO status is 1 and the
        // channel is not 2; each button inside it follows its own account flag.
        if ((orderStatus == 1 || orderStatus == 20) && ipoStatus == 1) {
            if (ipoRecordInfo.getChannel() != 2) {
                changeAndRevocationLayout.setVisibility(View.VISIBLE);
                if (ipoRecordInfo.isAccountCanCancel()) {
                    revocationView.setVisibility(View.VISIBLE);
                } else {
                    revocationView.setVisibility(View.GONE);
                }
                if (ipoRecordInfo.isAccountCanModify()) {
                    changeView.setVisibility(View.VISIBLE);
                } else {
                    changeView.setVisibility(View.GONE);
                }
            } else {
                changeAndRevocationLayout.setVisibility(View.GONE);
            }
        } else {
            changeAndRevocationLayout.setVisibility(View.GONE);
        }

        // The allotted quantity is shown for order status 7 or 8; every other status shows "--".
        if (orderStatus == 7 || orderStatus == 8) {
            holdStockNumLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.unit_amount),
                    NumberFormatUtils.formatNumber(0, ipoRecordInfo.getAllottedQuantity())));
        } else {
            holdStockNumLayout.setValue1("--");
        }
    }

    /**
     * Reads the record id and mode that the caller put in the intent, and closes the screen when
     * either one is missing or empty.
     */
    @Override
    protected void initData() {
        super.initData();
        applyId = getIntent().getStringExtra("applyId");
        applyMode = getIntent().getStringExtra("applyMode");
        if (TextUtils.isEmpty(applyId) || TextUtils.isEmpty(applyMode)) {
            finish();
        }
    }

    /**
     * Runs only after an IPO record has loaded, because it reads ipoRecordInfo. If the record is
     * not flagged, the title-bar message at index 0 is hidden and no request is made.
     */
    private void loadProCancelGuide() {
        if (!ipoRecordInfo.isProCancelGuide()) {
            titleBar.getNotificationBar().hideMessage(0);
            return;
        }
        // Asks for the single config key "PRO-IPO4"; only the content of the first entry returned
        // is used.
        List<String> keys = new ArrayList<>();
        keys.add("PRO-IPO4");
        new IPOLoader().getSystemConfigList(keys).compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<ConfigListResponse>>() {
            @Override
            public void onNext(BaseResponse<ConfigListResponse> response) {
                super.onNext(response);
                if (response.isSuccess() && response.getData() != null) {
                    List<SystemConfigResponse> list = response.getData().getList();
                    if (list != null && !list.isEmpty()) {
                        // If the response fails or the list is empty, nothing is called, so the
                        // title bar keeps whatever it showed before.
                        String content = list.get(0).getContent();
                        showProCancelNotice(content);
                    }
                }
            }
        });
    }

    /**
     * Shows the given text as a single title-bar message at index 0 with a click strategy that
     * opens a web page; empty text hides that message instead.
     */
    private void showProCancelNotice(String content) {
        if (TextUtils.isEmpty(content)) {
            titleBar.getNotificationBar().hideMessage(0);
            return;
        }
        // The strategy values are passed as they stand: click-close 0, click-result 3, plus a jump
        // URL.
        MessageStrategy strategy = new MessageStrategy();
        strategy.setClickClose(0);
        strategy.setClickResult(3);
        // The web URL is added behind the in-app scheme prefix, and its "%s" placeholder is left
        // in the string as it is written here.
        strategy.setJumpPageUrl("fentaLor-goto://webview?url=" + UrlConfig.getUrl("/hqzx/market/pro-account-center.html?source=%s"));
        List<MessageResponse.ResponseMessage> messages = new ArrayList<>();
        MessageResponse.ResponseMessage message = new MessageResponse.ResponseMessage();
        message.setContent(content);
        message.setMessageStrategy(strategy);
        messages.add(message);
        titleBar.getNotificationBar().showMessages(messages, 0);
    }

    /**
     * Sets the message icon on the title bar's right view and opens the message center when it is
     * tapped.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        // The badge manager stays bound to this view until onDestroy unbinds it, so the two calls
        // must stay paired.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::onMessageClick);
    }

    /**
     * Sets the mode row and shows or hides the financing and reward rows for a mode string; in the
     * IPO modes it also sets the total amount row.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindApplyModeViews(String applyMode) {
        // Modes "1" and "2" need ipoRecordInfo and do nothing when it is null; any other string
        // except "3" leaves every view unchanged.
        switch (applyMode) {
            default:
                break;
            case "3":
                modeLayout.setValue1(getResources().getString(R.string.international_ration));
                financePropertyLayout.setVisibility(View.GONE);
                financeInterestAmountLayout.setVisibility(View.GONE);
                compensatoryLayout.setVisibility(View.GONE);
                break;
            case "1":
                // Cash subscription: the financing rows are hidden, and the total is the apply
                // amount followed by the deduction status name.
                if (ipoRecordInfo == null) {
                    break;
                }
                financePropertyLayout.setVisibility(View.GONE);
                financeInterestAmountLayout.setVisibility(View.GONE);
                compensatoryLayout.setVisibility(View.GONE);
                modeLayout.setValue1(getResources().getString(R.string.open_subscribe));
                totalMoneyLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.sub_detail_total_momey_str),
                        NumberFormatUtils.formatNumber(2, ipoRecordInfo.getApplyAmount()),
                        moneyType, ipoRecordInfo.getDeductStatusName()));
                break;
            case "2":
                if (ipoRecordInfo == null) {
                    break;
                }
                financePropertyLayout.setVisibility(View.VISIBLE);
                financeInterestAmountLayout.setVisibility(View.VISIBLE);
                compensatoryLayout.setVisibility(View.GONE);
                modeLayout.setValue1(getResources().getString(R.string.open_subscribe));
                cashUsedLayout.setValue1(String.format(getResources().getString(R.string.num_unit),
                        NumberFormatUtils.formatNumber(2, ipoRecordInfo.getCash()), moneyType));
                financeAmountLayout.setValue1(String.format(getResources().getString(R.string.num_unit),
                        NumberFormatUtils.formatNumber(2, ipoRecordInfo.getFinancingBalance()), moneyType));
                // The rate is stored as a fraction and scaled by 100 before formatting, so 0.035
                // is formatted from 3.5; the "%%" then adds a literal percent sign.
                financeRateLayout.setValue1(String.format("%s%%",
                        NumberFormatUtils.formatDecimal(2, ipoRecordInfo.getInterestRate() * 100)));
                rateDaysLayout.setValue1(String.format(getResources().getString(R.string.num_unit),
                        ipoRecordInfo.getInterestDay() + "", getResources().getString(R.string.day)));

                // Values 2 and 3 of cancelDeductInterest add a "deducted" label to the financing
                // interest amount; any other value shows the plain amount.
                if (ipoRecordInfo.getCancelDeductInterest() == 2 || ipoRecordInfo.getCancelDeductInterest() == 3) {
                    financeInterestAmountView.setText(String.format(getResources().getString(R.string.sub_detail_total_momey_str),
                            NumberFormatUtils.formatNumber(2, ipoRecordInfo.getFinancingAmount()), moneyType, getResources().getString(R.string.detucted)));
                } else {
                    financeInterestAmountView.setText(String.format(getResources().getString(R.string.num_unit),
                            NumberFormatUtils.formatNumber(2, ipoRecordInfo.getFinancingAmount()), moneyType));
                }
                // For financed subscriptions the total adds the financing amount to the apply
                // amount: 5,000 plus 45,000 shows 50,000.00.
                totalMoneyLayout.setValue1(String.format(Locale.ENGLISH, getResources().getString(R.string.sub_detail_total_momey_str),
                        NumberFormatUtils.formatNumber(2, ipoRecordInfo.getApplyAmount() + ipoRecordInfo.getFinancingAmount()),
                        moneyType, ipoRecordInfo.getDeductStatusName()));
                break;
        }
    }

    /**
     * Looks up all the views the bind methods write to and wires the click and refresh listeners,
     * so it has to run before any record is bound.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        initTitleBar();

        stockNameView = findViewById(R.id.stock_name_tv);
        stockCodeView = findViewById(R.id.stock_code_tv);
        statusNameView = findViewById(R.id.tv_status_name);
        statusDetailView = findViewById(R.id.status_detail_tv);
        applyMoneyView = findViewById(R.id.subscribe_money_value);
        commissionView = findViewById(R.id.subscribe_commission_charge_value);
        changeView = findViewById(R.id.tv_subscribe_change);
        revocationView = findViewById(R.id.tv_subscribe_revocation);
        changeAndRevocationLayout = findViewById(R.id.ll_subscribe_change_and_revocation);
        subscribeTimeLayout = findViewById(R.id.gap_subscribe_time);
        subscribeTypeLayout = findViewById(R.id.gap_subscribe_type);
        stockNumLayout = findViewById(R.id.gap_subscribe_stock_num);
        totalMoneyLayout = findViewById(R.id.gap_subscribe_total_money);
        endTimeLayout = findViewById(R.id.gap_subscribe_end_time);
        publishedTimeLayout = findViewById(R.id.gap_subscribe_published_time);
        holdStockNumLayout = findViewById(R.id.gap_subscribe_hold_stock_num);
        returnMoneyLayout = findViewById(R.id.gap_subscribe_return_money);
        modeLayout = findViewById(R.id.gap_subscribe_mode);
        cashUsedLayout = findViewById(R.id.gap_cash_used);
        financeAmountLayout = findViewById(R.id.gap_finance_amount);
        financeRateLayout = findViewById(R.id.gap_finance_interest_rate);
        rateDaysLayout = findViewById(R.id.gap_rate_days);
        compensatoryLayout = findViewById(R.id.gap_subscribe_compensatory);
        financePropertyLayout = findViewById(R.id.record_finance_property_layout);
        financeInterestAmountLayout = findViewById(R.id.mFinanceInterestAmountLayout);
        financeInterestAmountView = findViewById(R.id.subscribe_finance_interest_amount_value);
        reconfirmView = findViewById(R.id.tv_reconfirm);

        // The three time rows carry no logo icon.
        subscribeTimeLayout.setLogoIvVisibility(View.GONE);
        endTimeLayout.setLogoIvVisibility(View.GONE);
        publishedTimeLayout.setLogoIvVisibility(View.GONE);

        changeView.setOnClickListener(this);
        revocationView.setOnClickListener(this);
        reconfirmView.setOnClickListener(this);

        // Pull-to-refresh starts the same load that onStart does.
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * The refresh layout argument is not used; the refresh is ended later by the load callbacks
     * through the refreshLayout field.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadRecord();
    }

    private void onMessageClick(View view) {
        MessageCenterActivity.openMessageCenter(this);
    }

    /**
     * Only a successful response with non-null data leads to the reward request. On failure or
     * null data the chain continues with Observable.never() instead, and refreshLayout.finishRefresh() is called here so
     * that this path also reaches it.
     */
    private ObservableSource handleEcmRecord(IPOLoader iLoder, BaseResponse<ECMRecordInfo> response) throws Throwable {
        if (response.isSuccess()) {
            ecmRecordInfo = response.getData();
            bindEcmRecord();
            if (ecmRecordInfo != null) {
                return iLoder.getEcmReward(ecmRecordInfo.getApplyAmount(), ecmRecordInfo.getMoneyType(), ecmRecordInfo.getStockCode()).compose(bindToLifecycle());
            }
        }
        refreshLayout.finishRefresh();
        return Observable.never();
    }

    /**
     * Loads the ECM record and, if it succeeds with data, then asks for the reward for that
     * record's apply amount, currency and stock code.
     */
    private void loadEcmRecord() {
        IPOLoader iLoder = new IPOLoader();
        // The same loader instance is handed to handleEcmRecord so that the reward request is
        // built from it inside flatMap.
        iLoder.getEcmRecordInfo(applyId)
                .compose(bindToLifecycle())
                .flatMap(response -> handleEcmRecord(iLoder, response))
                .subscribe(new ResponseCallback<BaseResponse<EcmRewardBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }

                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void onNext(BaseResponse<EcmRewardBean> responseBean) {
                        super.onNext(responseBean);
                        if (responseBean.isSuccess()) {
                            EcmRewardBean manager = responseBean.getData();
                            // The reward row is shown only when the coupon name is not empty and
                            // the record status is 9; ecmRecordInfo has already been set by
                            // handleEcmRecord, since the reward request is issued only after that.
                            // A shown row takes clicks through onClick.
                            if (manager != null && !TextUtils.isEmpty(manager.getCouponName()) &&
                                    ecmRecordInfo.getStatus() == 9) {
                                compensatoryLayout.setVisibility(View.VISIBLE);
                                compensatoryLayout.setValue1(manager.getCouponName());
                                compensatoryLayout.setOnClickListener(NewStockSubscribeRecordDetailActivity.this);
                            } else {
                                compensatoryLayout.setVisibility(View.GONE);
                            }
                        }
                        // The refresh is ended whether or not the reward request succeeded.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Loads the IPO record by applyId, binds it, and on success with data also checks for the
     * title-bar notice.
     */
    private void loadIpoRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        new IPOLoader().getIPORecordInfo(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<IpoRecordInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(BaseResponse<IpoRecordInfo> responseBean) {
                        super.onNext(responseBean);
                        if (responseBean.isSuccess()) {
                            ipoRecordInfo = responseBean.getData();
                            bindIpoRecord();
                            if (ipoRecordInfo != null) {
                                loadProCancelGuide();
                            }
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Sends the load to the loader for the intent's mode, and closes the screen for any mode other
     * than "1", "2" or "3".
     */
    private void loadRecord() {
        // Uses the field from initData, not the mode stored in the record.
        switch (applyMode) {
            default:
                finish();
                break;
            case "3":
                loadEcmRecord();
                break;
            case "1":
            case "2":
                loadIpoRecord();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_stock_subscribe_record_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the badge binding that initTitleBar made on the title bar's right view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }

    /**
     * The record is loaded on every start, so returning from the change or confirm screen shows
     * fresh data.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadRecord();
    }

    /**
     * Handles taps by view id: reconfirm, change, withdraw and the reward row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            // Opens the confirm screen with the IPO id, the whole ECM record and its stock code,
            // which are the same extras the mode "3" change path sends.
            case R.id.tv_reconfirm:
                Intent intentReConfirm = new Intent(this, UsSubscribeConfirmActivity.class);
                intentReConfirm.putExtra("ipoID", ecmRecordInfo.getIpoId());
                intentReConfirm.putExtra("ecmRecordInfo", ecmRecordInfo);
                intentReConfirm.putExtra("stockCode", ecmRecordInfo.getStockCode());
                startActivity(intentReConfirm);
                break;
            case R.id.tv_subscribe_change:
                Intent intent;
                // Modes "1" and "2" open the subscribe screen with the current IPO record, while
                // mode "3" opens the confirm screen.
                switch (applyMode) {
                    default:
                        break;
                    case "2":
                    case "1":
                        intent = new Intent(this, NewStockSubscribeActivity.class);
                        intent.putExtra("ipoRecordInfo", ipoRecordInfo);
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(this, UsSubscribeConfirmActivity.class);
                        intent.putExtra("ipoID", ecmRecordInfo.getIpoId());
                        intent.putExtra("ecmRecordInfo", ecmRecordInfo);
                        intent.putExtra("stockCode", ecmRecordInfo.getStockCode());
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.tv_subscribe_revocation:
                // Each mode asks for confirmation first; the cancel callbacks do nothing.
                switch (applyMode) {
                    default:
                        break;
                    case "1":
                        DialogHelper.showConfirmCancelDialog(this, getResources().getString(R.string.cancel_ipo_tips),
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        cancelIpo();
                                    }
                                }, new DialogHelper.CancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        break;
                    case "2":
                        // A cancelDeductInterest value of 0 uses the plain withdraw text, while
                        // any other value uses the financing withdraw text; both confirm with
                        // cancelIpo.
                        if (ipoRecordInfo.getCancelDeductInterest() == 0) {
                            DialogHelper.showConfirmCancelDialog(this, getResources().getString(R.string.cancel_ipo_tips),
                                    new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            cancelIpo();
                                        }
                                    }, new DialogHelper.CancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else {
                            DialogHelper.showConfirmCancelDialog(this, getResources().getString(R.string.cancel_financing_tips),
                                    new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            cancelIpo();
                                        }
                                    }, new DialogHelper.CancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                        break;
                    case "3":
                        DialogHelper.showConfirmCancelDialog(this, getResources().getString(R.string.cancel_ipo_tips),
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Mode "3" checks trade access before sending the cancel
                                        // request; the IPO modes send theirs straight away.
                                        UserUtil.verifyTradeAccess(NewStockSubscribeRecordDetailActivity.this, new UserUtil.TradeCallback() {
                                            @Override
                                            public void onSuccess() {
                                                cancelEcm();
                                            }
                                        });
                                    }
                                }, new DialogHelper.CancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        break;
                }
                break;
            // Opens the reward center page in the web view with an empty title.
            case R.id.gap_subscribe_compensatory:
                CommonWebViewActivity.start(this, "",
                        UrlConfig.getUrl("/webapp/marketing/award-center.html#/ch"));
                break;
        }
    }

    /**
     * Sends the ECM cancel request for applyId with a loading indicator; on success it reloads the
     * record and shows a toast, and otherwise it shows the server message.
     */
    private void cancelEcm() {
        new IPOLoader().postCancelEcm(applyId)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<CancelEcmResult>>() {
                    @Override
                    public void onNext(BaseResponse<CancelEcmResult> responseBean) {
                        super.onNext(responseBean);
                        if (responseBean.isSuccess()) {
                            // The reload runs the whole ECM chain again, reward lookup included,
                            // so the status and buttons reflect the withdrawal.
                            loadEcmRecord();
                            DialogHelper.showToast(getResources().getString(R.string.withdrawn_success));
                        } else {
                            if (responseBean.getCode() == 100058) {
                                // Verify again, then retry the request
                                UserUtil.verifyTradeAccess(NewStockSubscribeRecordDetailActivity.this, new UserUtil.TradeCallback() {
                                    @Override
                                    public void onSuccess() {
                                        cancelEcm();
                                    }
                                });
                            } else {
                                DialogHelper.showToast(responseBean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the IPO withdrawal for applyId with a loading indicator; on success it reloads and
     * shows a toast, and otherwise it shows the server message.
     */
    private void cancelIpo() {
        // The record's current apply quantity is sent with a constant first argument of 1 and a
        // null last argument.
        new IPOLoader().modifyIpo(1, applyId, ipoRecordInfo.getApplyQuantity(),
                null)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<ModifyIpoResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<ModifyIpoResult> result) {
                        super.onNext(result);
                        if (result.isSuccess()) {
                            // Only the IPO record is reloaded here, which brings the order status
                            // and the buttons up to date.
                            loadIpoRecord();
                            DialogHelper.showToast(getResources().getString(R.string.withdrawn_success));
                        } else {
                            if (result.getCode() == 100058) {
                                // Verify again, then retry the request
                                UserUtil.verifyTradeAccess(NewStockSubscribeRecordDetailActivity.this, new UserUtil.TradeCallback() {
                                    @Override
                                    public void onSuccess() {
                                        cancelIpo();
                                    }
                                });
                            } else {
                                DialogHelper.showToast(result.getMsg());
                            }
                        }
                    }
                });
    }

}
