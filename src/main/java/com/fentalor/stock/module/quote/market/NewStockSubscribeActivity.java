package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.ApplyIpoResult;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.api.bean.CaptitalAccountInfo;
import com.fentalor.stock.module.quote.api.bean.ECMRecordInfo;
import com.fentalor.stock.module.quote.api.bean.EcmInfo;
import com.fentalor.stock.module.quote.api.bean.IpoInfo;
import com.fentalor.stock.module.quote.api.bean.IpoRecordInfo;
import com.fentalor.stock.module.quote.api.bean.ModifyIpoResult;
import com.fentalor.stock.module.quote.api.response.BannerResponse;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.module.quote.market.view.SubscribeQtyPopup;
import com.fentalor.stock.module.quote.market.view.UsInternationalSubView;
import com.fentalor.stock.module.trade.api.response.ConfigListResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.DecimalInputWatcher;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.banner.CustomBanner;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.MathUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.LogUtils;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener, as the listener of both radio groups (sub mode and payment mode,
 * told apart by the checked id) and as the callback target of the international sub view.
 */
public class NewStockSubscribeActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, UsInternationalSubView.SubscribeViewListener {
    private TextView tipsText;
    private ImageView faqImage2;
    private LinearLayout availableLayout;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView subscribeNowText;
    private CheckBox agreementCheckBox;
    private ImageView faqImage3;
    private TextView subscribeMoneyText;
    private RadioGroup subscriptRadioGroup;
    private TextView tipsCrashNotEnoughText;
    private TextView availableValueText;
    private TextView moreAboutText;
    private EditText crashUseEdit;
    private CustomBanner bannerView;
    private RadioButton financeRadio;
    private TextView goRechargeText;
    private TextView totalFeeText;
    private ImageView faqImage1;
    private ImageView faqImage4;
    private TextView commissionOriginalText;
    private TextView financeAmountText;
    private TextView financeInterestRateText;
    private TextView commissionDiscountText;
    private View tipsLayout;
    private TextView financeUnitText;
    private TextView agreementText;
    private TextView crashUseUnitText;
    private View tipsCrashNotEnoughLayout;
    private RadioButton crashRadio;
    private TextView financeInterestText;
    private TextView financeDayText;
    private TextView financeRateText;
    private View financePropertyLayout;
    private View crashUseLayout;
    private RelativeLayout subModeLayout;
    private RadioGroup modeRadioGroup;
    private RadioButton publicRadio;
    private RadioButton internationalRadio;
    private TextView subModeTipsText;
    private View publicModeLayout;
    private UsInternationalSubView internationalSubView;
    private TitleBar titleBar;
    private List<BannerData> bannerList = new ArrayList<>();
    private IpoInfo ipoInfo;
    private IpoRecordInfo ipoRecordInfo;
    private ECMRecordInfo ecmRecordInfo;
    private String currencyName;
    private CaptitalAccountInfo capitalAccountInfo;
    private TextView subAmountKeyText;
    /**
     * Set only by applyModeAndTitle from the exchange type; note that value 0 corresponds to
     * switchSubscribeMode(1) and value 1 to switchSubscribeMode(2).
     */
    private int subscribeMode;//0公开发售  1国际分销

    private EcmInfo ecmInfo;
    private String ipoId;

    /**
     * Shared by the cash input and the international amount input; returning "" rejects the typed
     * text and returning null accepts it, which caps input at 9 integer digits and 2 decimal
     * digits.
     */
    private InputFilter amountInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A point typed into an empty field is turned into "0." so the value never starts with
            // a bare point.
            if(dest.length() == 0  && source.equals(".")){
                return "0.";
            }

            String etString = dest.toString();
            if (etString.contains(".")) {
                String[] arr = etString.split("\\.");
                if (arr.length > 1) {
                    // Once the fraction already holds two digits, any insertion after the point is
                    // rejected; for example with "12.34" in the field, typing at the end is
                    // refused, while typing before the point is still checked against the integer
                    // limit below.
                    if (arr[1].length() >= 2 && dstart > etString.indexOf(".")) {
                        return "";
                    } else if (arr[0].length() >= 9 && dstart <= etString.indexOf(".")) {//整数位数目前最大为9
                        return "";
                    }
                } else if (arr.length == 1) {
                    if (arr[0].length() >= 9 && dstart <= etString.indexOf(".")) {//整数位数目前最大为9
                        return "";
                    }
                }
            } else if(etString.length() >= 9 && !source.equals(".")){
                return "";
            }
            return null;
        }
    };

    /**
     * Formats the tier's share count, its amount with two decimals and the currency into one
     * string, then sizes three parts: everything up to and including the first closing parenthesis
     * (full-width or ASCII) at 10sp, the part between it and the currency name at 18sp, and the
     * currency name to the end at 12sp, so the resource text is expected to place a closing
     * parenthesis before the currency name.
     */
    private SpannableString buildSubscribeText(IpoInfo.QtyAndCharge qtyAndCharge) {
        String desc = String.format(Locale.ENGLISH, getResources().getString(R.string.subscribe_money_text),
                qtyAndCharge.getShared_applied(), NumberFormatUtils.formatDecimal(2, qtyAndCharge.getApplied_amount()), currencyName);
        int end = desc.indexOf(desc.contains("）") ? "）" : ")");
        int start = desc.indexOf(currencyName);
        SpannableString desc_span = new SpannableString(desc);
        desc_span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_10)),
                0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc_span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_18)),
                end + 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc_span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)),
                start, desc_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return desc_span;
    }

    /**
     * Requests system config entries for the given keys and, on a successful non-empty reply,
     * shows the content of the first entry only as a notice in the title bar; empty content is
     * dropped by showNoticeMessage.
     */
    private void loadSystemConfig(List<String> keys) {
        new IPOLoader()
                .getSystemConfigList(keys)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<ConfigListResponse>>() {
                    @Override
                    public void onResult(BaseResponse<ConfigListResponse> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            if (v.getData() != null) {
                                List<SystemConfigResponse> responseList = v.getData().getList();
                                if (responseList != null && !responseList.isEmpty()) {
                                    String content = responseList.get(0).getContent();
                                    showNoticeMessage(content);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the capital account for the international placement's currency; it needs ecmInfo, so
     * it is chained after loadEcmOrderInfo succeeds.
     */
    private void loadEcmCapitalAccount() {
        if(null == ecmInfo) return;
        Map<String, String> params = new HashMap<>();
        params.put("moneyType", ecmInfo.getMoneyType() + "");
        new IPOLoader()
                .fetchCapitalAccountInfo(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<CaptitalAccountInfo>>() {
                    @Override
                    public void onResult(BaseResponse<CaptitalAccountInfo> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            capitalAccountInfo = v.getData();
                            // Available cash depends on capitalAccountInfo, so it is pushed into
                            // ecmInfo only after the account is stored, and the view is rebound
                            // with the new value.
                            ecmInfo.setAvaiableUseMoney(getAvailableCash());
                            refreshEcmInfo();

                            // The submit button gets its click listener only here (and in
                            // loadIpoCapitalAccount), so it does nothing until an account has
                            // loaded.
                            subscribeNowText.setOnClickListener(NewStockSubscribeActivity.this);
                            refreshSubmitEnabled();
                        } else {
                            DialogHelper.showToastLong(v.getMsg());
                        }
                    }
                });
    }

    /**
     * Runs after applyModeAndTitle, which makes the international radio visible only for exchange
     * type 5; the ECM order load then chains into the ECM capital account load.
     */
    private void initInternationalMode() {
        if (internationalRadio.getVisibility() == View.VISIBLE) {
            if (ipoInfo != null && ipoInfo.getExchangeType() == 5) {
                loadEcmOrderInfo();
            }
        }
    }

    /**
     * Prepares the public offering form; it returns early unless applyModeAndTitle has shown the
     * public radio and the exchange type is 0.
     */
    private void initPublicMode() {
        if (publicRadio.getVisibility() != View.VISIBLE) {
            return;
        }
        if (ipoInfo == null || ipoInfo.getExchangeType() != 0) {
            return;
        }
        // Checking a radio notifies onCheckedChanged when the state changes, and switchPaymentMode
        // clears the cash input there; refreshIpoDisplay runs after these calls so a changed
        // order's cash value is written after that clearing.
        if (ipoRecordInfo == null) {//第一次申购
            crashRadio.setChecked(true);
            // When financing is unsupported or its window has closed, the finance radio is hidden
            // and the cash radio loses its background and button so it reads as a plain label
            // rather than a choice.
            if (!ipoInfo.isSupportFinance() || isFinancingClosed(ipoInfo.getFinancingEndTime(), ipoInfo.getServerTime())) {
                financeRadio.setVisibility(View.GONE);
                crashRadio.setBackground(null);
                crashRadio.setButtonDrawable(null);
            }
        } else {//改单
            // A changed order keeps its original payment type: apply type 1 locks the form to cash
            // and apply type 2 to financing, each time hiding the other radio.
            if (ipoRecordInfo.getApplyType() == Integer.valueOf("1")) {
                crashRadio.setChecked(true);
                financeRadio.setVisibility(View.GONE);
                crashRadio.setBackground(null);
                crashRadio.setButtonDrawable(null);
            } else if (ipoRecordInfo.getApplyType() == Integer.valueOf("2")) {
                financeRadio.setBackground(null);
                financeRadio.setButtonDrawable(null);
                financeRadio.setChecked(true);
                crashRadio.setVisibility(View.GONE);
            }
        }
        // The display must be filled before the account load, because the account callback
        // validates the cash input against the tier that refreshIpoDisplay stores.
        refreshIpoDisplay();
        loadIpoCapitalAccount();
    }

    /**
     * Hands bannerList itself to the banner, so showBanners can later refill that same list and
     * call notifyDataSetChanged; each page hides its description area and loads a rounded image
     * with a placeholder.
     */
    private void initBanner() {
        bannerView.setPages(
                new CustomBanner.BannerHolderCreator<BannerData>() {
                    @Override
                    public View createView(Context context, int bannerPos) {
                        return LayoutInflater.from(context)
                                .inflate(R.layout.item_info_banner, null);
                    }

                    @Override
                    public void bindView(Context context, View itemView, int position, BannerData bannerItem) {
                        ImageView imageView = itemView.findViewById(R.id.banner_image_iv);
                        itemView.findViewById(R.id.mBannerDesLayout).setVisibility(View.GONE);
                        BannerData itemData = bannerItem;
                        if (itemData != null) {
                            ImageLoader.loadRoundImage(NewStockSubscribeActivity.this, itemData.getPictureUrl(), UIUtil.dp2px(4), R.drawable.banner_placeholder_4_1,
                                    imageView);
                        }
                    }
                },bannerList);

        bannerView.setOnBannerClickListener(new CustomBanner.OnBannerClickListener<BannerData>() {
            @Override
            public void onBannerClick(int position, BannerData data) {
                // A tap forwards the item's jump type, step URL and news id to the common news
                // jump handler.
                CommonUtils.handleNewsJump(NewStockSubscribeActivity.this, data.getNewsJumpType(), data.getStepUrl(), data.getNewsId());
            }

            @Override
            public void onBannerSelected(int position, BannerData data) {

            }
        });

        // Pages turn every 5000 ms until showBanners stops turning for a single item.
        bannerView.startTurning(5000);
    }

    /**
     * Sets the banner height to a quarter of the screen height returned by UIUtil minus two common
     * margins; for example 1920 px with a 32 px margin gives (1920 - 64) / 4 = 464 px. The cast
     * requires the banner's parent to be a LinearLayout.
     */
    private void adjustBannerHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        int width = (int) (UIUtil.getScreenHeight(NewStockSubscribeActivity.this) - getResources().getDimension(R.dimen.common_margin) * 2);
        params.height = width / 4;
        bannerView.setLayoutParams(params);
    }

    /**
     * Shows or hides the warning under the cash input; it only applies to financing with a loaded
     * account, and refreshSubmitEnabled later reads the warning's visibility, so this must run
     * first.
     */
    private void checkInputAmount(String inputAmount, int multiplier) {
        if(!financeRadio.isChecked()) {
            tipsCrashNotEnoughLayout.setVisibility(View.GONE);
            return;
        }

        if(null == capitalAccountInfo) {
            tipsCrashNotEnoughLayout.setVisibility(View.GONE);
            return;
        }
        double leastMoney = 0;
        double input = TextUtils.isEmpty(inputAmount) ? 0 : Double.valueOf(inputAmount);
        leastMoney = getLeastCash((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag());
        double maxFinancing = calcMaxFinancing((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag());
        // The checks run in this order and the first match wins. Example with least cash 1000,
        // applied amount 10000, financing fee 100 and available 5000: any input gives the
        // not-enough warning only if available were below 1000; input 800 shows the minimum tip,
        // 12000 exceeds the maximum of 10100, 6000 exceeds available cash, and 3000 hides the
        // warning.
        if (getAvailableCash() < leastMoney) {
            // The multiplier is used only in this message, which shows even when the input is
            // still empty.
            tipsCrashNotEnoughText.setText(String.format(getResources().getString(R.string.crash_not_enough_tips),"" + NumberFormatUtils.formatScale(leastMoney, 2), multiplier));
            tipsCrashNotEnoughLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(inputAmount)) {
            tipsCrashNotEnoughLayout.setVisibility(View.GONE);
        } else if (input < leastMoney) {
            tipsCrashNotEnoughLayout.setVisibility(View.VISIBLE);
            tipsCrashNotEnoughText.setText(String.format(getString(R.string.least_input_num_tips), "" + NumberFormatUtils.formatScale(leastMoney, 2),
                    currencyName));
        } else if (input > maxFinancing) {
            tipsCrashNotEnoughLayout.setVisibility(View.VISIBLE);
            tipsCrashNotEnoughText.setText(String.format(getResources().getString(R.string.input_num_over_need), String.valueOf(maxFinancing)));
        } else if (input > getAvailableCash()) {
            tipsCrashNotEnoughLayout.setVisibility(View.VISIBLE);
            tipsCrashNotEnoughText.setText(getResources().getString(R.string.input_num_over_avaiable_cash_tips));
        } else {
            tipsCrashNotEnoughLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the content in a single message whose strategy sets the close and click fields and a
     * jump URL built from the app's webview scheme and the H5 path, then shows it in the title
     * bar's notification bar.
     */
    private void showNoticeMessage(String content){
        if(TextUtils.isEmpty(content)) return;

        MessageStrategy strategy = new MessageStrategy();
        strategy.setClickClose(0);
        strategy.setClickResult(3);
        String path = "/hqzx/market/pro-account-center.html?source=%s";
        String url = "fentaLor-goto://webview?url=" + UrlConfig.getH5Url(path);
        strategy.setJumpPageUrl(url);
        List<MessageResponse.ResponseMessage> msgList = new ArrayList<>();
        MessageResponse.ResponseMessage item = new MessageResponse.ResponseMessage();
        item.setContent(content);
        item.setMessageStrategy(strategy);
        msgList.add(item);
        titleBar.getNotificationBar().showMessages(msgList, 0);
    }

    /**
     * In international mode the sub view decides; in public mode the button stays disabled until
     * the account has loaded, cash mode is then always enabled, and financing mode additionally
     * needs no visible warning and an input of at least the tier's least cash.
     */
    private void refreshSubmitEnabled() {
        if(internationalRadio.isChecked()) {
            subscribeNowText.setEnabled(internationalSubView.canSubmit());
        } else {
            if(null == capitalAccountInfo) {
                subscribeNowText.setEnabled(false);
                return;
            }

            if(financeRadio.isChecked()) {
                double leastMoney = getLeastCash((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag());
                if(tipsCrashNotEnoughLayout.getVisibility() == View.VISIBLE) {
                    subscribeNowText.setEnabled(false);
                    return;
                }

                String input = crashUseEdit.getText().toString();
                // An empty input disables submission even when the least cash is 0, so financing
                // always needs some cash typed in.
                if(TextUtils.isEmpty(input) || leastMoney > Double.valueOf(input)) {
                    subscribeNowText.setEnabled(false);
                    return;
                }
            }

            subscribeNowText.setEnabled(true);
        }
    }

    /**
     * Picks the mode from the loaded IPO: exchange type 5 gives international, exchange type 0
     * with cash or financing support and remaining time above zero gives public, and anything else
     * closes the screen.
     */
    private void applyModeAndTitle() {
        if (ipoInfo == null) {
            return;
        }
        if (ipoInfo.getExchangeType() == 5) {
            subscribeMode = 1;
        } else if (ipoInfo.getExchangeType() == 0 && (ipoInfo.isSupportCash() || ipoInfo.isSupportFinance()) && ipoInfo.getIpoRemainingTime() > 0) {
            subscribeMode = 0;
        } else {
            finish();
            return;
        }
        // Only one mode radio is left visible; checking it notifies onCheckedChanged, which calls
        // switchSubscribeMode to show the matching layout.
        switch (subscribeMode) {
            case 0:
                publicRadio.setChecked(true);
                publicRadio.setVisibility(View.VISIBLE);
                publicRadio.setBackground(null);
                publicRadio.setPadding(0, 0, 0, 0);
                internationalRadio.setVisibility(View.GONE);
                titleBar.setTitle(getString(R.string.open_subscribe));
                break;
            case 1:
                internationalRadio.setChecked(true);
                publicRadio.setVisibility(View.GONE);
                internationalRadio.setVisibility(View.VISIBLE);
                internationalRadio.setBackground(null);
                titleBar.setTitle(getString(R.string.international_ration));
                break;
            default:
                break;
        }
    }

    /**
     * The badge bound to the right icon is unbound in onDestroy; tapping the icon opens the
     * message center.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(com.fentalor.stock.R.drawable.ic_message_black);
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(view -> {
            openMessageCenter(view);
        });
    }

    /**
     * Compares the server time, not the device clock, with the financing end time using the
     * pattern "yyyy-MM-dd HH:mm:ss"; reaching the end instant exactly counts as closed.
     */
    private boolean isFinancingClosed(String financeCloseTime, String server_time) {
        // Starts as closed, so an empty end time or any parse failure (caught and logged) leaves
        // financing treated as closed.
        boolean isClosed = true;
        if (!TextUtils.isEmpty(financeCloseTime)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date currentTime = format.parse(server_time);
                Date endFinanceTime = format.parse(financeCloseTime);
                isClosed = currentTime.getTime() >= endFinanceTime.getTime();
            } catch (Exception e) {
                LogUtils.logException(logTag, e);
            }
        }

        return isClosed;
    }

    private void openMessageCenter(View view) {
        MessageCenterActivity.openMessageCenter(this);
    }

    /**
     * Opens the deposit web page and then dismisses the dialog that offered it.
     */
    private void openDepositPage(com.afollestad.materialdialogs.MaterialDialog dialog, View v) {
        CommonWebViewActivity.start(NewStockSubscribeActivity.this, getString(R.string.op_deposit),
                UrlConfig.getH5Url("/transaction/open-account-sg/deposit.html#/"));
        dialog.dismiss();
    }

    /**
     * Called when the quantity popup returns a tier; a null tier is ignored.
     */
    private void onChargeSelected(IpoInfo.QtyAndCharge qtyAndCharge) {
        if (qtyAndCharge != null) {
            subscribeMoneyText.setText(buildSubscribeText(qtyAndCharge));
            // The tier is stored as the tag first, because every value below and the later
            // validation read it back from the tag.
            subscribeMoneyText.setTag(qtyAndCharge);
            String inputAmount = crashUseEdit.getText().toString().trim();
            crashUseEdit.setHint(String.format(getResources().getString(R.string.least_input_number), "" +
                    NumberFormatUtils.formatScale(getLeastCash(qtyAndCharge), 2)));
            // Recomputes the financing amount from whatever cash is already typed and stores it as
            // a Double tag; the rate, amount, interest and total fee are all derived from that
            // tag.
            crashUseEdit.setTag(calcFinancingAmount(qtyAndCharge,TextUtils.isEmpty(inputAmount) ? 0 : Double.valueOf(inputAmount)));
            financeInterestRateText.setText(NumberFormatUtils.formatDecimal(2, getFinancingInterestRate((Double) crashUseEdit.getTag()) * 100) + "%");
            financeAmountText.setText(NumberFormatUtils.formatNullable(2, (Double) crashUseEdit.getTag()));
            financeInterestText.setText(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, calcFinancingInterest((Double) crashUseEdit.getTag(),
                            ipoInfo.getInterestRate())), currencyName));
            refreshTotalFee(financeRadio.isChecked() ? "2" : "1", qtyAndCharge, (Double) crashUseEdit.getTag());

            // Validation runs before refreshSubmitEnabled because the button state depends on the
            // warning's visibility.
            checkInputAmount(crashUseEdit.getText().toString().trim(), ipoInfo.getFinancingMultiple());

            refreshSubmitEnabled();
        }
    }

    /**
     * Sends the change of an existing public order with the record's apply id, the selected tier's
     * share count and, only in financing mode, the typed cash; the loading transformer shows
     * progress while the call runs.
     */
    private void modifyIpo3() {
        new IPOLoader()
                .modifyIpo(0, ipoRecordInfo.getApplyId(),
                        ((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag()).getShared_applied(),
                        financeRadio.isChecked() ? crashUseEdit.getText().toString().trim() : null)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<ModifyIpoResult>>() {
                    @Override
                    public void onResult(BaseResponse<ModifyIpoResult> v) {
                        super.onResult(v);
                        // This code opens the trade password login dialog and, when it succeeds,
                        // calls this method again, so the same request is resent with the same
                        // form values.
                        if (v.getCode() == 100058) { //交易锁
                            UserUtil.showTradePwdLoginDialog(NewStockSubscribeActivity.this, new UserUtil.TradeCallback() {
                                @Override
                                public void onSuccess() {
                                    modifyIpo3();
                                }
                            });
                            return;
                        }

                        if(v.isSuccess()) {
                            // A reply with status 20 shows the server message and opens the
                            // subscription record only after the user acknowledges it; any other
                            // success opens the record, shows a toast and closes the screen at
                            // once.
                            if(v.getData() != null && v.getData().getStatus() == 20){
                                DialogHelper.showDialogNoTitle(NewStockSubscribeActivity.this, v.getMsg(),
                                        ()->{openSubscriptionRecord();}, ResourceUtils.getString(R.string.i_know));
                            }else {
                                CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 0)));
                                DialogHelper.showToastLong(getResources().getString(R.string.subscribe_commited));
                                finish();
                            }
                        } else if(v.getCode() == 406593 || v.getCode() == 409919) {
                            showBalanceNotEnoughDialog((IpoInfo.QtyAndCharge) totalFeeText.getTag());
                        } else {
                            DialogHelper.showToastLong(v.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    private void openSubscriptionRecord() {
                        CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 0)));
                        finish();
                    }
                });
    }

    /**
     * A null or empty list hides the banner; otherwise the shared list is replaced in place and
     * the banner is refreshed.
     */
    private void showBanners(List<BannerData> datas) {
        if(datas == null || datas.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerList.clear();
            bannerList.addAll(datas);
            // A single item stops turning and scrolling and uses the plain banner mode; two or
            // more resume turning every 5000 ms.
            if (datas.size() == 1) {
                bannerView.stopTurning();
                bannerView.setScroll(false);
                bannerView.setBannerMode(CustomBanner.BannerMode.NONE);
            } else {
                bannerView.startTurning(5000);
                bannerView.setScroll(true);
                bannerView.setBannerMode(CustomBanner.BannerMode.ORDINARY);
            }
            bannerView.notifyDataSetChanged();
        }
    }

    /**
     * Builds the available cash line from getAvailableCash, showing "0" when the value can't be
     * formatted.
     */
    private void refreshAvailableCash() {
        if(null == ipoInfo) return;

        double cash = getAvailableCash();
        String avail_value = String.format(getResources().getString(R.string.available_cash) +
                        " %s %s", NumberFormatUtils.formatOrDefault(2, cash, "0"),  currencyName);
        // With financing selected and the IPO reporting isEnableEnough as false, the line switches
        // to a vertical, end-aligned layout with the deposit tip that includes the financing
        // multiple; otherwise it shows the plain horizontal label.
        if (!ipoInfo.isEnableEnough() && financeRadio.isChecked()) {
            availableLayout.setOrientation(LinearLayout.VERTICAL);
            availableLayout.setGravity(Gravity.END);
            availableValueText.setText(String.format(getResources().getString(R.string.deposit_tips2),
                    NumberFormatUtils.formatOrDefault(2, cash, "0"), currencyName, "" + ipoInfo.getFinancingMultiple()));
            goRechargeText.setText(getResources().getString(R.string.deposit_tips1));
        } else {
            availableLayout.setOrientation(LinearLayout.HORIZONTAL);
            availableLayout.setGravity(Gravity.CENTER_VERTICAL);
            availableValueText.setText(avail_value);
            goRechargeText.setText(getResources().getString(R.string.deposit_money));
        }
    }

    /**
     * Chooses the fees for the pay mode: "1" uses the cash booking fee and its original text, any
     * other value the financing fee and its original text.
     */
    private void refreshFeeText(String payMode) {
        if (ipoInfo == null) {
            return;
        }
        String fee;
        double bookingFee;
        if ("1".equals(payMode)) {
            commissionOriginalText.setVisibility(View.VISIBLE);
            fee = ipoInfo.getBookFeeOriginal();
            bookingFee = ipoInfo.getBookingFee();
        } else {
            fee = ipoInfo.getBookFeeOriginalFinancing();
            bookingFee = ipoInfo.getFinancingFee();
        }
        // The charged fee is shown first in the normal color, so with no discount only this value
        // appears.
        commissionOriginalText.setTextColor(getResources().getColor(R.color.dark_default_text_color));
        commissionOriginalText.setText(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatDecimal(2, bookingFee), currencyName));
        // When an original fee is given and differs from the charged fee, the charged fee moves to
        // the discount view and the original is struck through in grey; for example original "100"
        // with fee 50 shows 50.00 as the discount and a struck 100.00.
        if (!TextUtils.isEmpty(fee) && Double.valueOf(fee) != bookingFee) {
            commissionDiscountText.setVisibility(View.VISIBLE);
            commissionDiscountText.setText(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatDecimal(2, bookingFee), currencyName));
            commissionOriginalText.setTextColor(getResources().getColor(R.color.textColorCancel));
            SpannableString spannableString = new SpannableString(String.format(getResources().getString(R.string.num_unit), NumberFormatUtils.formatText(2, fee), currencyName));
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan,0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commissionOriginalText.setText(spannableString);
        } else {
            commissionDiscountText.setVisibility(View.GONE);
        }
    }

    /**
     * Both radio groups report to onCheckedChanged; the cash input gets the AmountTextWatcher, and
     * the finance amount label gets a watcher that derives the financing ratio from the text
     * written into it.
     */
    private void bindListeners() {
        modeRadioGroup.setOnCheckedChangeListener(this);
        goRechargeText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        faqImage1.setOnClickListener(this);
        faqImage2.setOnClickListener(this);
        faqImage3.setOnClickListener(this);
        faqImage4.setOnClickListener(this);
        subscriptRadioGroup.setOnCheckedChangeListener(this);

        crashUseEdit.addTextChangedListener(new AmountTextWatcher(0, Integer.MAX_VALUE, crashUseEdit));
        financeAmountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-numeric text leaves the ratio view unchanged; a positive value shows
                // financing as a share of the applied amount, for example 9000 of 10000 shows
                // "90.00%", and zero hides it.
                if (NumberFormatUtils.isNumeric(s.toString().trim())) {
                    double financeValue = Double.valueOf(s.toString().trim());
                    if (financeValue > 0) {
                        financeRateText.setVisibility(View.VISIBLE);
                        if (subscribeMoneyText.getTag() != null) {
                            double applyAmount = ((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag()).getApplied_amount();
                            financeRateText.setText(String.format(getResources().getString(R.string.finance_real_rate), NumberFormatUtils.formatDecimal(2, financeValue * 100 / applyAmount) + "%"));
                        }
                    } else {
                        financeRateText.setVisibility(View.GONE);
                    }
                }
            }
        });
        moreAboutText.setOnClickListener(this);
    }

    /**
     * Picks the cash tips when the cash radio is checked, otherwise the financing tips, and
     * renders them as HTML; callers must have loaded ipoInfo.
     */
    private void refreshTips() {
        String tipsStr = crashRadio.isChecked() ? ipoInfo.getTips() : ipoInfo.getFinancingTips();
        if (TextUtils.isEmpty(tipsStr)) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsText.setText(Html.fromHtml(tipsStr));
        }
    }

    /**
     * Total = broker fee + applied amount + interest, where cash mode ("1") uses the booking fee
     * and no interest and financing uses the financing fee plus calcFinancingInterest; nothing is
     * drawn while the IPO or tier is missing.
     */
    private void refreshTotalFee(String payMode, IpoInfo.QtyAndCharge qtyAndCharge, double financingAmount) {
        if (ipoInfo == null || qtyAndCharge == null) {
            return;
        }

        double broker = payMode.equals("1") ? ipoInfo.getBookingFee() : ipoInfo.getFinancingFee();
        double interest = payMode.equals("1") ? 0 : calcFinancingInterest(financingAmount, ipoInfo.getInterestRate());
        // Example for financing: applied 10000, fee 100, financing 9000 at a 0.05 rate over 7 days
        // gives interest 9000 × 0.05 × 7 / 365 ≈ 8.63 and a total of about 10108.63.
        double totalFee = broker + qtyAndCharge.getApplied_amount() + interest;
        String total_fee = String.format(getResources().getString(R.string.total_subscribe_fee),
                NumberFormatUtils.formatAmount(2, totalFee), currencyName);
        int index = total_fee.indexOf(".");
        SpannableString ss = new SpannableString(total_fee);
        // Styling applies only when the text contains a point: text before the first space at
        // 12sp, from that space to the point at 20sp, the point and two digits at 16sp, and the
        // rest at 12sp, so the label is expected to end at a space before the amount.
        if (index != -1) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_default_text_color)), 0, total_fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, total_fee.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_20)), total_fee.indexOf(" "), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_16)), index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), index + 3, total_fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        totalFeeText.setText(ss);
        // The tier stored here is what showChargePopup and the balance shortfall dialogs read
        // back.
        totalFeeText.setTag(qtyAndCharge);
    }

    /**
     * Shows a bottom dialog with the amount needed, available cash and the shortfall, and offers
     * the deposit page.
     */
    private void showBalanceNotEnoughDialog(IpoInfo.QtyAndCharge qtyAndCharge) {
        com.afollestad.materialdialogs.MaterialDialog refreshDialog = DialogHelper.showCustomBottomDialog(NewStockSubscribeActivity.this,
                R.layout.ipo_balance_not_enough_dialog, false, false);
        GapLayout totalMoneyGap = (GapLayout) refreshDialog.findViewById(R.id.gap_subscribe_total_money);
        GapLayout financeInterest = (GapLayout) refreshDialog.findViewById(R.id.gap_finance_interest);
        GapLayout availableCash = (GapLayout) refreshDialog.findViewById(R.id.gap_available_money);
        GapLayout balanceNotEnough = (GapLayout) refreshDialog.findViewById(R.id.gap_margin_money);
        TextView cancelBtn = (TextView) refreshDialog.findViewById(R.id.cancel_btn);
        TextView depositBtn = (TextView) refreshDialog.findViewById(R.id.confirm_btn);
        if(ipoInfo == null || qtyAndCharge == null || capitalAccountInfo == null) {
            return;
        }

        // Financing needs the typed cash (0 when not numeric); cash mode needs the applied amount
        // plus the booking fee.
        double amount = 0;
        if(financeRadio.isChecked()) {
            String input = crashUseEdit.getText().toString().trim();
            amount = NumberFormatUtils.isNumeric(input) ? Double.valueOf(input) : 0.0;
        } else {
            amount = qtyAndCharge.getApplied_amount() + ipoInfo.getBookingFee();
        }
        double available = getAvailableCash();
        // Interest uses the financing amount held in the cash input's tag, which must already hold
        // a Double.
        double interest = calcFinancingInterest((double) crashUseEdit.getTag(), ipoInfo.getInterestRate());
        // Cash example: applied 10000, booking fee 100 and available 8000 show a need of 10100 and
        // a shortfall of 2100; in financing mode the shortfall is cash + interest - available.
        if(crashRadio.isChecked()) {
            totalMoneyGap.setKey(getResources().getString(R.string.subscribe_total_money));
            financeInterest.setVisibility(View.GONE);
            totalMoneyGap.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, amount), currencyName));
            availableCash.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, available), currencyName));
            balanceNotEnough.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, amount - available), currencyName));
        } else {
            totalMoneyGap.setKey(getResources().getString(R.string.sub_cash));
            financeInterest.setVisibility(View.VISIBLE);
            totalMoneyGap.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, amount), currencyName));
            financeInterest.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, interest), currencyName));
            availableCash.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, available), currencyName));
            balanceNotEnough.setValue1(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, amount + interest - available), currencyName));
        }

        cancelBtn.setOnClickListener(v -> {
            refreshDialog.dismiss();
        });
        depositBtn.setOnClickListener(v -> {
            openDepositPage(refreshDialog, v);
        });
    }

    /**
     * Opens the quantity popup with the current tier from the total fee tag, available cash and
     * pay mode; a chosen tier goes to onChargeSelected. It is anchored to the bottom of the root
     * layout.
     */
    private void showChargePopup() {
        SubscribeQtyPopup popup = new SubscribeQtyPopup(this, ipoInfo, capitalAccountInfo, (IpoInfo.QtyAndCharge) totalFeeText.getTag(), getAvailableCash(), financeRadio.isChecked() ? "2" : "1");
        popup.setListener((IpoInfo.QtyAndCharge qtyAndCharge) -> {
            onChargeSelected(qtyAndCharge);
        });

        popup.showAtLocation((View) findViewById(R.id.activity_stock_subscribe_root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Type 1 shows the public form and type 2 the international one; the submit state is
     * recomputed first, which is valid because the radio is already checked when this listener
     * runs.
     */
    private void switchSubscribeMode(int type) {
        refreshSubmitEnabled();
        if (type == 1) {
            publicModeLayout.setVisibility(View.VISIBLE);
            internationalSubView.setVisibility(View.GONE);

            // In public mode the total is redrawn for the checked payment type, using zero
            // financing for cash and the tag value for financing.
            if(ipoInfo != null) {
                if(crashRadio.isChecked()) {
                    refreshTotalFee("1", (IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(), 0);
                } else if(financeRadio.isChecked()) {
                    refreshTotalFee("2", (IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(),
                            (Double) crashUseEdit.getTag());
                }
            }
        } else if (type == 2) {
            publicModeLayout.setVisibility(View.GONE);
            internationalSubView.setVisibility(View.VISIBLE);

            EditText inputView = internationalSubView.findViewById(R.id.ecm_sub_money);
            // In international mode the total is rebuilt from the ECM input and fee and passed
            // through onFeeTextChanged, which writes it only while the international radio is
            // checked.
            if(ecmInfo != null) {
                SpannableString totalFee = internationalSubView.buildTotalFeeText(inputView.getText().toString().trim(), ecmInfo.getEcmFee());
                onFeeTextChanged(totalFee);
            }
        }
    }

    /**
     * Switches between cash ("1") and financing ("2"); the checks run on the old input before the
     * input is cleared.
     */
    private void switchPaymentMode(String payMode) {
        if(capitalAccountInfo != null) {
            checkInputAmount(crashUseEdit.getText().toString().trim(), ipoInfo.getFinancingMultiple());
            refreshSubmitEnabled();
        }

        if(ipoInfo != null) {
            refreshTips();
            // Clearing the input fires AmountTextWatcher, which recalculates financing for an
            // empty input and repeats the checks, so the form starts over for the new payment
            // type.
            crashUseEdit.setText("");
        }

        // Cash hides the cash input, financing details and the more-about link and uses zero
        // financing; financing shows them, makes two dividers invisible and uses the tag's
        // financing amount.
        switch (payMode) {
            case "1":
                faqImage1.setVisibility(View.GONE);
                crashUseLayout.setVisibility(View.GONE);
                financePropertyLayout.setVisibility(View.GONE);
                publicModeLayout.findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
                publicModeLayout.findViewById(R.id.divider_3).setVisibility(View.VISIBLE);
                if (ipoInfo != null) {
                    refreshFeeText("1");
                    refreshTotalFee("1", (IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(), 0);
                }
                moreAboutText.setVisibility(View.GONE);
                break;
            case "2":
                faqImage1.setVisibility(View.VISIBLE);
                crashUseLayout.setVisibility(View.VISIBLE);
                financePropertyLayout.setVisibility(View.VISIBLE);
                publicModeLayout.findViewById(R.id.divider_2).setVisibility(View.INVISIBLE);
                publicModeLayout.findViewById(R.id.divider_3).setVisibility(View.INVISIBLE);

                if (ipoInfo != null) {
                    refreshFeeText("2");
                    refreshTotalFee("2", (IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(), (Double)crashUseEdit.getTag());
                }
                moreAboutText.setVisibility(View.VISIBLE);
                break;
        }
    }

    //添加自选
    private boolean addToOptionalIfNeeded() {
        // Returns false without adding when the stock is already in the watchlist or the list is
        // full; it returns true only after adding.
        if (SingleManager.getOptStockManager().containsStock(Stock.newStock(ipoInfo.getMarket(), ipoInfo.getStockCode()))) {
             return false;
        }

        if (SingleManager.getOptStockManager().isFull()) {
            return false;
        }
        // Maps the market to a watchlist group: "us" to 2, "hk" to 1, "hs" to 3, and any other
        // market stays in group 0.
        int group = 0;
        switch (ipoInfo.getMarket()) {
            case "us":
                group = 2;
                break;
            case "hk":
                group = 1;
                break;
            case "hs":
                group = 3;
                break;
            default:
        }

        SingleManager.getOptStockManager().addStock(group, Stock.newStock(ipoInfo.getMarket(), ipoInfo.getStockCode()));
        return true;
    }

    /**
     * Builds the first-time order: quantity from the selected tier, apply type "1" for cash or "2"
     * for financing, the typed cash only for financing, and the IPO id.
     */
    private void applyIpo3() {
        Map<String, String> params = new HashMap<>();
        params.put("applyQuantity", "" + ((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag()).getShared_applied());
        params.put("applyType", crashRadio.isChecked() ? "1" : "2");
        if (financeRadio.isChecked()) {
            params.put("cash", crashUseEdit.getText().toString().trim());
        }
        params.put("ipoId", ipoInfo.getIpoId());
        new IPOLoader()
                .applyIpo(params)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(this))
                .subscribe(new ResponseCallback<BaseResponse<ApplyIpoResult>>() {
                    @Override
                    public void onResult(BaseResponse<ApplyIpoResult> v) {
                        super.onResult(v);
                        if (v.getCode() == 100058) { //交易锁
                            UserUtil.showTradePwdLoginDialog(NewStockSubscribeActivity.this, new UserUtil.TradeCallback() {
                                @Override
                                public void onSuccess() {
                                    applyIpo3();
                                }
                            });
                            return;
                        }

                        // The watchlist add runs for every reply except the trade lock, successful
                        // or not; its result only changes the toast text on success.
                        boolean addedToOpt = addToOptionalIfNeeded();
                        if(v.isSuccess()) {
                            // Status 20 shows the server message and waits for acknowledgement
                            // before opening the record; any other success opens the record, shows
                            // a toast that also mentions the watchlist when a stock was added, and
                            // closes the screen.
                            if(v.getData() != null && v.getData().getStatus() == 20) {
                                DialogHelper.showDialogNoTitle(NewStockSubscribeActivity.this, v.getMsg(),
                                        ()->{openSubscriptionRecord();}, ResourceUtils.getString(R.string.i_know));
                            } else {
                                CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 0)));
                                if(addedToOpt) {
                                    DialogHelper.showToastLong(String.format("%s\n%s", getResources().getString(R.string.subscribe_commited),
                                            getResources().getString(R.string.subscribe_add_opt)));
                                } else {
                                    DialogHelper.showToastLong(getResources().getString(R.string.subscribe_commited));
                                }
                                finish();
                            }
                        } else if(v.getCode() == 409919 || v.getCode() == 406593) {
                            showBalanceNotEnoughDialog((IpoInfo.QtyAndCharge) totalFeeText.getTag());
                        } else {
                            DialogHelper.showToastLong(v.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A transport failure still attempts the watchlist add.
                        addToOptionalIfNeeded();
                    }

                    private void openSubscriptionRecord() {
                        CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 0)));
                        finish();
                    }
                });
    }

    /**
     * Financing = applied amount + financing fee - typed cash, floored at 0; cash below the tier's
     * least cash gives 0. Example: applied 10000, fee 100 and cash 1000 with least cash 1000 give
     * 9100, cash 500 gives 0, and cash 12000 gives 0 after the floor.
     */
    private double calcFinancingAmount(IpoInfo.QtyAndCharge qtyAndCharge,double price) {
        if (ipoInfo == null) {
            return 0;
        }
        if (qtyAndCharge == null) {
            return 0;
        }
        if (price < getLeastCash(qtyAndCharge)) {
            return 0;
        }
        double result = MathUtils.subtract(MathUtils.add(qtyAndCharge.getApplied_amount(), ipoInfo.getFinancingFee()), price);
        return (result < 0 ? 0 : result);
    }

    /**
     * Uses the rate of the first tier whose range contains the amount (start inclusive, end
     * exclusive), otherwise the default rate, then simple interest over the IPO's interest days on
     * a 365-day year; zero or negative amounts give 0.
     */
    private double calcFinancingInterest(double financingAmount, double defaultRate) {
        if (ipoInfo == null) {
            return 0;
        }
        if (financingAmount <= 0) {
            return 0;
        }
        double interestRate = defaultRate;
        for (IpoInfo.IpoFinancingRatio ratio : ipoInfo.getIpoFinancingRatios()) {
            if (financingAmount >= ratio.getFinancing_amount_begin() && financingAmount < ratio.getFinancing_amount_end()) {
                interestRate = ratio.getInterest_rate();
                break;
            }
        }
        return interestRate * financingAmount * ipoInfo.getInterestDay() / 365;
    }

    /**
     * Same tier lookup as calcFinancingInterest but with no zero check, so an amount of 0 can
     * still match a tier starting at 0; without a match it falls back to the IPO's interest rate.
     * Callers multiply by 100 for display.
     */
    private double getFinancingInterestRate(double financingAmount) {
        if (ipoInfo == null) {
            return 0;
        }
        for (IpoInfo.IpoFinancingRatio ratio : ipoInfo.getIpoFinancingRatios()) {
            if (financingAmount >= ratio.getFinancing_amount_begin() && financingAmount < ratio.getFinancing_amount_end()) {
                return ratio.getInterest_rate();
            }
        }
        return ipoInfo.getInterestRate();
    }

    /**
     * The most cash the financing form accepts: applied amount plus financing fee, used as the
     * upper bound in checkInputAmount.
     */
    private double calcMaxFinancing(IpoInfo.QtyAndCharge qtyAndCharge) {
        if (ipoInfo == null) {
            return 0;
        }
        if(qtyAndCharge == null) {
            return 0;
        }
        return MathUtils.add(qtyAndCharge.getApplied_amount(), ipoInfo.getFinancingFee());
    }

    /**
     * Returns the tier's own least cash, or 0 when the IPO or tier is missing, which lets any
     * input pass the minimum check.
     */
    private double getLeastCash(IpoInfo.QtyAndCharge qtyAndCharge) {
        if (ipoInfo == null) {
            return 0;
        }
        if(qtyAndCharge == null) {
            return 0;
        }
        return qtyAndCharge.getLeastCash();
    }

    /**
     * Takes the currency from the ECM money type, replacing the IPO currency, and rebinds the
     * international view with the order, the record and the account.
     */
    private void refreshEcmInfo() {
        if(null == ecmInfo) return;
        currencyName = CommonUtils.getCurrencyName(this, ecmInfo.getMoneyType());
        internationalSubView.bindData(ecmInfo, ecmRecordInfo, capitalAccountInfo);
    }

    /**
     * Requires ipoInfo; fills the name, code, currency and fee, picks the tier to show and presets
     * the financing figures.
     */
    private void refreshIpoDisplay(){
        stockNameText.setText(NumberFormatUtils.safeText(ipoInfo.getStockName()));
        stockCodeText.setText(String.format("(%s)", NumberFormatUtils.safeText(ipoInfo.getStockCode())));
        currencyName = CommonUtils.getCurrencyName(this, ipoInfo.getMoneyType());

        refreshFeeText(crashRadio.isChecked() ? "1" : "2");

        List<IpoInfo.QtyAndCharge> qtyAndChargeList = ipoInfo.getQtyAndCharges();
        if (qtyAndChargeList.size() > 0) {
            IpoInfo.QtyAndCharge submitQtyCharge = null;
            // A new order shows the first tier; a changed order shows the tier whose share count
            // equals the record's applied quantity.
            if (ipoRecordInfo == null) {//首次申购
                submitQtyCharge = qtyAndChargeList.get(0);
            } else {
                for(Iterator<IpoInfo.QtyAndCharge> it = qtyAndChargeList.iterator(); it.hasNext();) {
                    IpoInfo.QtyAndCharge qtyAndCharge = it.next();
                    if (ipoRecordInfo.getApplyQuantity() == qtyAndCharge.getShared_applied()) {
                        submitQtyCharge = qtyAndCharge;
                    } else if (ipoRecordInfo.getApplyQuantity() > qtyAndCharge.getShared_applied() && ipoRecordInfo.getApplyType() == Integer.valueOf("2")) {//改单，股数超过融资最大份数
                        qtyAndCharge.setSelectable(false);
                        it.remove();
                    }
                }
            }
            // With no matching tier the method returns here, leaving the tips and unit labels
            // unset.
            if (submitQtyCharge == null) {
                return;
            }
            if (ipoInfo.isSupportFinance() && ipoRecordInfo != null) { //改单 融资
                // Setting the text fires AmountTextWatcher; the tag is assigned afterwards so the
                // record's financing balance replaces whatever the watcher computed.
                crashUseEdit.setText(NumberFormatUtils.formatDecimal(2, ipoRecordInfo.getCash()));
                crashUseEdit.setSelection(crashUseEdit.getText().length());
                crashUseEdit.setTag(ipoRecordInfo.getFinancingBalance());
                financeAmountText.setText(NumberFormatUtils.formatDecimal(2, ipoRecordInfo.getFinancingBalance()));
                financeInterestText.setText(String.format(getResources().getString(R.string.num_unit),
                        NumberFormatUtils.formatDecimal(2, ipoRecordInfo.getFinancingAmount()), currencyName));
                financeInterestRateText.setText(NumberFormatUtils.formatDecimal(2, ipoRecordInfo.getInterestRate() * 100) + "%");
                financeDayText.setText("" + ipoRecordInfo.getInterestDay());
            } else {
                // Otherwise the financing figures start at zero and the IPO's default rate and
                // interest days are shown.
                crashUseEdit.setTag(0.0);
                financeAmountText.setText("0.00");
                financeInterestText.setText(String.format(getResources().getString(R.string.num_unit), "0.00", currencyName));
                financeInterestRateText.setText(NumberFormatUtils.formatDecimal(2, ipoInfo.getInterestRate() * 100) + "%");
                financeDayText.setText("" + ipoInfo.getInterestDay());
            }
            float width = subAmountKeyText.getPaint().measureText(getResources().getString(R.string.subscribe_money));
            // Limits the amount label to the screen height returned by UIUtil minus two margins,
            // the width of the key label and the 6dp and 18dp gaps, so the value fits beside its
            // key.
            subscribeMoneyText.setMaxWidth((int) (UIUtil.getScreenHeight(this) - getResources().getDimension(R.dimen.common_margin) * 2 - width -
                    getResources().getDimension(R.dimen.dp_6) - getResources().getDimension(R.dimen.dp_18)));
            subscribeMoneyText.setText(buildSubscribeText(submitQtyCharge));
            subscribeMoneyText.setTag(submitQtyCharge);
            crashUseEdit.setHint(String.format(getResources().getString(R.string.least_input_number), "" +
                    NumberFormatUtils.formatScale(getLeastCash(submitQtyCharge), 2)));
            String payMode = crashRadio.isChecked() ? "1" : "2";
            // The total uses the record's financing balance for a changed order and zero for a new
            // one.
            refreshTotalFee(payMode, submitQtyCharge, ipoRecordInfo == null ? 0 : ipoRecordInfo.getFinancingBalance());
        }

        refreshTips();
        crashUseUnitText.setText(currencyName);
        financeUnitText.setText(currencyName);
    }

    /**
     * Returns 0 until the account loads; for a new order it is the account's IPO balance, and for
     * a changed order the existing order's amounts are added to that balance.
     */
    private double getAvailableCash() {
        if(null == capitalAccountInfo) {
            return 0;
        }

        if(null == ipoRecordInfo && null == ecmRecordInfo) { //第一次申购
            return Double.valueOf(capitalAccountInfo.getYxIpoBalance());
        }

        if(null != ipoRecordInfo) { //改单
            switch (ipoRecordInfo.getApplyType() + "") {
                // Cash order example: balance 5000 and previous applied amount 3000 give 8000.
                case "1": {//现金
                    return Double.valueOf(capitalAccountInfo.getYxIpoBalance()) + ipoRecordInfo.getApplyAmount();
                }
                // A financing order adds both the previous cash and the record's financing amount.
                case "2": {//融资申购
                    return Double.valueOf(capitalAccountInfo.getYxIpoBalance()) + ipoRecordInfo.getCash() + ipoRecordInfo.getFinancingAmount();
                }
                default:
                   return Double.valueOf(capitalAccountInfo.getYxIpoBalance());
            }
        } else {
            // With no public record but an ECM record, the ECM order's total amount is added
            // instead.
            return MathUtils.add(Double.parseDouble(capitalAccountInfo.getYxIpoBalance()), ecmRecordInfo.getTotalAmount());
        }
    }

    /**
     * Requests the banner list for position 18; a failure hides the banner, an unsuccessful reply
     * leaves it unchanged, and a success goes to showBanners.
     */
    private void loadBanner() {
        new IPOLoader().getBanner(18)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<BannerResponse>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        bannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResult(BaseResponse<BannerResponse> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            List<BannerData> data = v.getData().getBannerList();
                            showBanners(data);
                        }
                    }
                });
    }

    /**
     * Loads the account in the IPO's currency; it runs from initPublicMode and again from onResume
     * once the IPO info has loaded, refreshing the balance after the user returns to the screen.
     */
    private void loadIpoCapitalAccount() {
        Map<String, String> params = new HashMap<>();
        params.put("moneyType", ipoInfo.getMoneyType() + "");
        new IPOLoader()
                .fetchCapitalAccountInfo(params)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<CaptitalAccountInfo>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onResult(BaseResponse<CaptitalAccountInfo> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            capitalAccountInfo = v.getData();
                            refreshAvailableCash();

                            subscribeNowText.setOnClickListener(NewStockSubscribeActivity.this);
                            // Taps on the amount label are throttled to one per 500 ms and open
                            // the quantity popup only when the IPO has tiers.
                            com.jakewharton.rxbinding4.view.RxView.clicks(subscribeMoneyText)
                                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                                    .subscribe(new NextObserver<Unit>() {
                                        @Override
                                        public void onNext(Unit it) {
                                            if (ipoInfo.getQtyAndCharges() != null && ipoInfo.getQtyAndCharges().size() > 0) {
                                                showChargePopup();
                                            }
                                        }
                                    });
                            // Validation and the submit state are recomputed now that available
                            // cash is known.
                            checkInputAmount(crashUseEdit.getText().toString().trim(), ipoInfo.getFinancingMultiple());
                            refreshSubmitEnabled();

                            // When ECM info is also loaded, the same available cash is shared with
                            // the international view.
                            if(ecmInfo != null) {
                                ecmInfo.setAvaiableUseMoney(getAvailableCash());
                                internationalSubView.setAvailableCash(ecmInfo.getAvaiableUseMoney());
                            }
                        } else {
                            DialogHelper.showToastLong(v.getMsg());
                        }
                    }
                });
    }

    /**
     * Needs the IPO id; on success it stores the ECM order and chains the ECM account load, while
     * failures are only logged.
     */
    private void loadEcmOrderInfo() {
        if (TextUtils.isEmpty(ipoId)) {
            return;
        }
        new IPOLoader()
                .getEcmOrderInfo(ipoId)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<EcmInfo>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        LogUtils.logError(logTag, e.toString());
                    }

                    @Override
                    public void onResult(BaseResponse<EcmInfo> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            EcmInfo info = v.getData();
                            ecmInfo = info;

                            loadEcmCapitalAccount();
                        }
                    }
                });
    }

    /**
     * Loads the IPO by id; on success the mode is chosen and the matching form is prepared, and
     * any exchange type other than 0 or 5 hides the whole root layout.
     */
    private void loadIpoInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("ipoId", ipoId);
        new IPOLoader().getIPOInfo(param)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<IpoInfo>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        LogUtils.logError(logTag, e.toString());
                        super.onFailure(e);
                    }

                    @Override
                    public void onResult(BaseResponse<IpoInfo> v) {
                        super.onResult(v);
                        if(v.isSuccess()) {
                            ipoInfo = v.getData();
                            applyModeAndTitle();
                            if (ipoInfo.getExchangeType() == 0) {//公开发售
                                initPublicMode();
                            } else if (ipoInfo.getExchangeType() == 5) {//美股国际分销
                                initInternationalMode();
                            } else {
                                findViewById(R.id.activity_stock_subscribe_root_layout).setVisibility(View.GONE);
                            }
                            // With a financing account difference of 1 and a user who isn't pro, a
                            // config notice is loaded and shown in the title bar.
                            if(ipoInfo.getFinancingAccountDiff() == 1) {//PRO融资
                                if(!SingleManager.getUserInfo().isPro()) {//非PRO用户
                                    List<String> configList = new ArrayList<>();
                                    configList.add("PRO-IPO3");
                                    loadSystemConfig(configList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Ignored unless the international radio is checked, so the sub view can't overwrite the
     * public total.
     */
    @Override
    public void onFeeTextChanged(SpannableString totalFee) {
        if(internationalRadio.isChecked()) {
            totalFeeText.setText(totalFee);
        }
    }

    /**
     * The international view reports its own submit state, which is applied to the shared button
     * directly.
     */
    @Override
    public void onCanSubmitChanged(boolean canSubmit) {
        subscribeNowText.setEnabled(canSubmit);
    }

    /**
     * Runs the base decimal handling first, then recomputes everything that depends on the typed
     * cash; it does nothing until the IPO info has loaded.
     */
    class AmountTextWatcher extends DecimalInputWatcher {
        public AmountTextWatcher(int numberEdt, int index, EditText editText) {
            super(numberEdt, index, editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (ipoInfo == null) {
                return;
            }
            // An empty input counts as 0, which yields zero financing whenever the tier's least
            // cash is above 0; the result is stored as a Double tag for the lines below.
            crashUseEdit.setTag(calcFinancingAmount((IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(),
                    TextUtils.isEmpty(s.toString().trim()) ? 0 : Double
                            .valueOf(s.toString().trim())));
            financeInterestRateText.setText(NumberFormatUtils.formatDecimal(2,
                    getFinancingInterestRate((Double) crashUseEdit.getTag()) * 100) + "%");
            // Writing the financing amount also triggers the ratio watcher added in bindListeners.
            financeAmountText.setText(NumberFormatUtils.formatNullable(2, (Double) crashUseEdit.getTag()));
            financeInterestText.setText(String.format(getResources().getString(R.string.num_unit),
                    NumberFormatUtils.formatDecimal(2, calcFinancingInterest((Double) crashUseEdit.getTag(),
                            ipoInfo.getInterestRate())), currencyName));
            refreshTotalFee(financeRadio.isChecked() ? "2" : "1",
                    (IpoInfo.QtyAndCharge) subscribeMoneyText.getTag(),
                    (Double) crashUseEdit.getTag());

            // Validation must precede refreshSubmitEnabled because the button reads the warning's
            // visibility.
            checkInputAmount(s.toString().trim(), ipoInfo.getFinancingMultiple());

            refreshSubmitEnabled();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_stock_subscribe;
    }

    /**
     * Takes the IPO id from the "ipoID" extra, or from the public record and then the ECM record
     * passed for a change; without any id the screen closes.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Intent intent  = getIntent();
        ipoId = intent.getStringExtra("ipoID");
        // A non-null record here later selects the change path (modifyIpo3, or submitModify in
        // international mode) instead of a new order.
        ipoRecordInfo = (IpoRecordInfo) intent.getSerializableExtra("ipoRecordInfo");
        ecmRecordInfo = (ECMRecordInfo) intent.getSerializableExtra("ecmRecordInfo");
        if(TextUtils.isEmpty(ipoId) && ipoRecordInfo != null) {
            ipoId = ipoRecordInfo.getIpoId();
        }
        if(TextUtils.isEmpty(ipoId) && ecmRecordInfo != null) {
            ipoId = ecmRecordInfo.getIpoId();
        }

        if(TextUtils.isEmpty(ipoId)) {
            finish();
        }
    }

    /**
     * Finds all views, with the public form's views looked up inside the public layout, then wires
     * listeners and starts the loads.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        initTitleBar();

        totalFeeText = findViewById(R.id.tv_1);
        subscribeNowText = findViewById(R.id.tv_subscribe_now);
        bannerView = findViewById(R.id.banner);
        subModeLayout = findViewById(R.id.mSubModeLayout);
        modeRadioGroup = findViewById(R.id.mModeRadioGroup);
        publicRadio = findViewById(R.id.mPublicRb);
        internationalRadio = findViewById(R.id.mInternationalRb);
        subModeTipsText = findViewById(R.id.mSubModeTipsTv);
        publicModeLayout = findViewById(R.id.mPublicModeLayout);
        internationalSubView = findViewById(R.id.mInternationalModeLayout);
        // Registers this activity as the listener for fee and submit changes from the
        // international view.
        internationalSubView.setmIEcmSubView(this);
        stockNameText = publicModeLayout.findViewById(R.id.stock_name_tv);
        stockCodeText = publicModeLayout.findViewById(R.id.stock_code_tv);
        subscribeMoneyText = publicModeLayout.findViewById(R.id.tv_subscribe_money_value);
        subAmountKeyText = publicModeLayout.findViewById(R.id.mSubAmountKeyTv);
        commissionOriginalText = publicModeLayout.findViewById(R.id.tv_commission_charge_original);
        commissionDiscountText = publicModeLayout.findViewById(R.id.tv_commission_charge_discount);
        availableValueText = publicModeLayout.findViewById(R.id.tv_avail_value);
        availableLayout = publicModeLayout.findViewById(R.id.ll_avail);
        goRechargeText = publicModeLayout.findViewById(R.id.tv_go_recharge);
        agreementCheckBox = publicModeLayout.findViewById(R.id.checkbox_agreement);
        agreementText = publicModeLayout.findViewById(R.id.tv_agreement);
        tipsText = publicModeLayout.findViewById(R.id.mTipsTv);
        tipsLayout = publicModeLayout.findViewById(R.id.mTipsLayout);
        // The agreement box starts checked; submission in public mode stops with a toast if the
        // user unchecks it.
        agreementCheckBox.setChecked(true);
        financeAmountText = publicModeLayout.findViewById(R.id.mFinanceAmountValueTv);
        financeUnitText = publicModeLayout.findViewById(R.id.mFinanceAmountUnitTv);
        financeRateText = publicModeLayout.findViewById(R.id.mFinanceRateTv);
        financeInterestRateText = publicModeLayout.findViewById(R.id.mFinanceInterestRateValueTv);
        financeDayText = publicModeLayout.findViewById(R.id.mFinanceDayValueTv);
        financeInterestText = publicModeLayout.findViewById(R.id.mFinanceInterestValueTv);
        faqImage1 = publicModeLayout.findViewById(R.id.mFQAImage_1);
        faqImage2 = publicModeLayout.findViewById(R.id.mFQAImage_2);
        faqImage3 = publicModeLayout.findViewById(R.id.mFQAImage_3);
        faqImage4 = publicModeLayout.findViewById(R.id.mFQAImage_4);
        tipsCrashNotEnoughLayout = publicModeLayout.findViewById(R.id.tips_layout);
        tipsCrashNotEnoughText = publicModeLayout.findViewById(R.id.mTipsCrashNotEnoughTv);
        crashUseUnitText = publicModeLayout.findViewById(R.id.tv_crash_use_unit);
        crashUseEdit = publicModeLayout.findViewById(R.id.et_crash_use);
        subscriptRadioGroup = publicModeLayout.findViewById(R.id.mSubscriptRadioGroup);
        crashRadio = publicModeLayout.findViewById(R.id.mCrashRb);
        financeRadio = publicModeLayout.findViewById(R.id.mFinanceRb);
        financePropertyLayout = publicModeLayout.findViewById(R.id.finance_property_layout);
        crashUseLayout = publicModeLayout.findViewById(R.id.mCrashUseLayout);
        moreAboutText = publicModeLayout.findViewById(R.id.mGetMoreAboutTv);

        // The same filter instance serves both amount inputs; it keeps no state, so sharing it is
        // enough.
        crashUseEdit.setFilters(new InputFilter[]{amountInputFilter});
        EditText editText = internationalSubView.findViewById(R.id.ecm_sub_money);
        editText.setFilters(new InputFilter[]{amountInputFilter});
        // Listeners are bound before loadIpoInfo so the radio checks made when the IPO arrives
        // reach onCheckedChanged, and the banner is set up before loadBanner fills its list.
        adjustBannerHeight();
        bindListeners();
        initBanner();
        loadBanner();
        loadIpoInfo();
    }

    /**
     * Maps each radio id to its handler; payment changes also refresh the available cash line,
     * whose wording depends on financing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.mPublicRb:
                switchSubscribeMode(1);
                break;
            case R.id.mInternationalRb:
                switchSubscribeMode(2);
                break;
            case R.id.mCrashRb:
                switchPaymentMode("1");
                refreshAvailableCash();
                break;
            case R.id.mFinanceRb:
                switchPaymentMode("2");
                refreshAvailableCash();
                break;
            default:
                break;
        }
    }

    /**
     * The submit case only fires after an account load has attached the listener to the button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFQAImage_1:
            case R.id.mFQAImage_2:
            case R.id.mFQAImage_3:
            // Every FAQ icon opens the same explanation dialog, closed by its confirm button.
            case R.id.mFQAImage_4: {
                CommonDialog dialog = DialogHelper.showLayoutDialog(this, R.layout.finance_specification_dialog_layout, false);
                dialog.findViewById(R.id.mConfirmTv).setOnClickListener(listener->dialog.dismiss());
                break;
            }

            case R.id.mGetMoreAboutTv: {
                // The more-about page is chosen by the checked payment radio.
                if(crashRadio.isChecked()) {
                    CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url("/webapp/market/generator.html?key=XY020"));
                } else if(financeRadio.isChecked()) {
                    CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url("/webapp/market/generator.html?key=XY019"));
                }

                break;
            }

            case R.id.tv_agreement:
                CommonWebViewActivity.start(NewStockSubscribeActivity.this, "", UrlConfig.getH5Url("/webapp/market/generator.html?key=AGR0101"));
                break;
            case R.id.tv_go_recharge:
                CommonWebViewActivity.start(this, getString(R.string.op_deposit),
                        UrlConfig.getH5Url("/transaction/open-account-sg/deposit.html#/"));
                break;
            case R.id.tv_subscribe_now: {
                // International submit: the sub view validates first, then the typed amount is
                // copied into the ECM order and, for a change, into the record.
                if (internationalRadio.isChecked()) {
                    if (!internationalSubView.validateInput(subscribeNowText)) {
                        return;
                    }
                    EditText editText = internationalSubView.findViewById(R.id.ecm_sub_money);
                    if(ecmInfo != null) {
                        ecmInfo.setSubMoney(editText.getText().toString().trim());
                    }
                    if(ecmRecordInfo != null) {
                        ecmRecordInfo.setSubMoney(editText.getText().toString().trim());
                    }
                    // For exchange type 5 a risk dialog must be confirmed; after that a trade
                    // password is required, and the order is changed when the IPO reports
                    // getApplied as true and placed otherwise, either directly or after the user
                    // sets a password.
                    if (internationalSubView != null && ecmInfo != null && ecmInfo.getExchangeType() == 5) {
                        DialogHelper.buildDialog(this, getString(R.string.usStock_subs_risk_tip), getString(R.string.usStock_subs_risk_message),
                                getString(R.string.continue_subscribe), new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if(SingleManager.getUserInfo().hasTradePassword()) {
                                            if(ipoInfo.getApplied()) {
                                                internationalSubView.submitModify(ecmRecordInfo.getApplyId(), ecmInfo.getDefineName(), true);
                                            } else {
                                                internationalSubView.submitApply(ecmInfo.getEcmId(), ecmInfo.getDefineName(), true);
                                            }
                                        } else {
                                            UserUtil.showSetTradePwdDialog(NewStockSubscribeActivity.this, new UserUtil.TradeCallback() {
                                                @Override
                                                public boolean shouldShowErrorToast() {
                                                    return true;
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    if(ipoInfo.getApplied()) {
                                                        internationalSubView.submitModify(ecmRecordInfo.getApplyId(), ecmInfo.getDefineName(), true);
                                                    } else {
                                                        internationalSubView.submitApply(ecmInfo.getEcmId(), ecmInfo.getDefineName(), true);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, getString(R.string.cancel), new DialogHelper.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                }, false);
                    }
                } else {
                    // Public submit requires the agreement and a selected tier, then a trade
                    // password, and calls applyIpo3 for a new order or modifyIpo3 for a change,
                    // directly or after the password has been set.
                    if (!agreementCheckBox.isChecked()) {
                        DialogHelper.showToastResIdLong(R.string.apply_statement);
                        return;
                    }
                    if (subscribeMoneyText.getTag() == null) {
                        return;
                    }
                    if(SingleManager.getUserInfo().hasTradePassword()) {//是否已设置交易密码
                        if (ipoRecordInfo == null) {//首次申购
                            applyIpo3();
                        } else {//改单
                            modifyIpo3();
                        }
                    } else {
                        UserUtil.showSetTradePwdDialog(NewStockSubscribeActivity.this, new UserUtil.TradeCallback() {
                            @Override
                            public boolean shouldShowErrorToast() {
                                return true;
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }

                            @Override
                            public void onSuccess() {
                                if (ipoRecordInfo == null) {//首次申购
                                    applyIpo3();
                                } else {//改单
                                    modifyIpo3();
                                }
                            }
                        });
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the badge bound to the title bar icon in initTitleBar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }

    /**
     * Before the IPO info arrives this does nothing, since initPublicMode performs the first
     * account load itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ipoInfo != null) {
            this.loadIpoCapitalAccount();
        }
    }
}
