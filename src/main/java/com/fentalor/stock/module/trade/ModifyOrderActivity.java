/*
 * Screen that edits the price and quantity of an existing order passed in the intent as a
 * TradeOrderItem, then submits a ModifyOrderRequest through the TradeOrderOperations presenter.
 * The presenter pushes quotes back through onQuoteState, which refreshes the quote area, the
 * grey-market broker tabs, follow-price inputs and lot units, and once per needRefreshOrder cycle
 * asks for the allowed modify range or an order preview. Each price edit runs a watcher chain that
 * recomputes the total, button state, price step, price checks and range, while each quantity edit
 * recomputes the total and buttons. A buy or sell tap may pass a best-price warning dialog before
 * the confirmation dialog that submits.
 */
package com.fentalor.stock.module.trade;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.fentalor.stock.module.trade.bean.TradeOrderItem;
import com.fentalor.stock.module.trade.bean.TradeQuantityBean;
import com.fentalor.stock.module.trade.follow.FollowPrice;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.module.trade.follow.QuoteHelper;
import com.fentalor.stock.module.trade.order.OrderPageHost;
import com.fentalor.stock.module.trade.order.StallFragment;
import com.fentalor.stock.module.trade.order.TradeHintHelper;
import com.fentalor.stock.module.trade.order.TradeOrderListener;
import com.fentalor.stock.module.trade.order.TradeOrderOperations;
import com.fentalor.stock.module.trade.order.TradeOrderPresenter;
import com.fentalor.stock.module.trade.order.TradeOrderViewHelper;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView;
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView;
import com.fentalor.stock.module.trade.views.ModifyOrderMaxBuySellTipsLayout;
import com.fentalor.stock.module.trade.views.StallConditionPopup;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.LimitDatePickView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.fentalor.stock.views.keyboard.Keyboard;
import com.fentalor.stock.views.keyboard.KeyboardHelper;
import com.fentalor.stock.views.keyboard.KeyboardLayout;
import com.fentalor.stock.views.keyboard.KeyboardManager;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 修改订单页面。
 */
public class ModifyOrderActivity extends BaseActivity
        implements OrderPageHost, TradeOrderListener, Toggleable {

    // ---- 入口参数 ----
    private TradeOrderItem orderParam;
    /**
     * 行情权限提示跑马灯是否仍需展示（用户点击关闭后不再展示）。
     */
    private static boolean showMarqueeTip = true;
    /**
     * Set by onPause and onDismiss and cleared right after a refresh spin starts; while true, the
     * refresh animation cancels itself at its next repeat instead of finishing all its turns.
     */
    private boolean isPaused;

    // ---- 标题栏 ----
    private TitleBar titleBar;
    /**
     * Manual quote refresh icon; it is made INVISIBLE unless the market's quote permission is 1,
     * and it is disabled while its spin animation runs so it can't be restarted mid-spin.
     */
    private ImageView refreshImage;

    // ---- 行情区 ----
    private RotateAnimation refreshAnimation;
    /**
     * Shown only when an updating quote reports quote level 6 while a refresh is pending; tapping
     * it opens the reference-quote tip.
     */
    private ImageView referQuoteImage;

    // ---- 提示区 ----
    private FrameLayout toastLayout;
    /**
     * Holds the inline price warning that checkPriceRange writes; toastLayout is hidden again at
     * the start of every check, so only the latest problem stays on screen.
     */
    private TextView toastText;


    /**
     * Shows price times quantity with two decimals, or "--" for market orders and for any zero
     * product.
     */
    private AutoSizeAppCompatTextView totalPriceText;
    private TextView totalPriceCurrencyText;
    /**
     * Its visibility is recomputed through isMarginTipVisible every time updateTotalPrice runs.
     */
    private TextView marginTipText;

    private TextView expiryDateText;
    private Group expiryDateGroup;
    /**
     * Shows the date picked in showValidDatePicker; the same text is kept in selectedValidDate.
     */
    private TextView validDateText;
    private TextView validTimeText;
    private Group validDateGroup;
    /**
     * Last date confirmed in the valid-date picker; when not empty it is reparsed with the
     * yyyy-MM-dd pattern to preselect that date when the picker reopens.
     */
    private String selectedExpiryDate = "";
    private String selectedValidDate = "";
    // 盘前盘后支持
    private LinearLayout allowLayout;

    /**
     * Shows allow or not allow from the order's channel flag, and only for US orders that are not
     * market orders (see fillOrderInfo).
     */
    private TextView preAfterSupportText;

    // ---- 暗盘双券商 Tab ----
    private View layoutHuili;
    private View layoutFutu;
    /**
     * Price, change and rate views of the broker-1 tab; updateQuoteViews fills them when a
     * grey-style-2 quote in broker mode carries grey market 1.
     */
    private TextView huiliPriceText;
    private TextView huiliChangeText;
    private TextView huiliRateText;
    /**
     * Price, change and rate views of the broker-2 tab, filled the same way for quotes carrying
     * grey market 2.
     */
    private TextView futuPriceText;
    private TextView futuChangeText;
    private TextView futuRateText;
    /**
     * The selected state of viewFutu and viewHuili records which tab is active; selectFutuTab and
     * selectHuiliTab return at once when their view is already selected.
     */
    private View viewFutu;
    private View viewHuili;
    /**
     * Recomputed from every quote in onQuoteState: true for a grey-market quote whose grey trading
     * markets value is non-zero. While true, only quotes whose grey market equals brokerMode reach
     * the order inputs, the stored quote and the order book.
     */
    private boolean isGreyBrokerMode;
    /** 当前选中的暗盘券商：1 为 huili，2 为 futu。 */
    private int brokerMode = 0;


    /**
     * Configured once in initOrderViews with side, order type, market and GGT flag, then fed every
     * ModifyRangeResponse and refreshed with the margin flag on matching quote updates.
     */
    private ModifyOrderMaxBuySellTipsLayout maxBuySellTipsLayout;

    // 首次填入委托价时不做价格校验
    private boolean isFirstTextChange = true;
    /**
     * Only the button matching the order's remark (B or S) is ever enabled; while trading is
     * locked the unlock button replaces both.
     */
    private Button buyButton;
    private Button sellButton;
    private Button unlockTradeButton;

    // ---- 委托条件 / 价格键盘 ----
    private StallConditionPopup priceTypePopup;
    /**
     * Order book fragment, created only when QuoteFormatter.hasStallPermission allows it; it stays
     * null otherwise, so every use is null-checked.
     */
    private StallFragment stallFragment;
    /**
     * Created in onCreate before any view work, since initOrderViews already calls formatOrderText
     * on it.
     */
    private TradeOrderOperations presenter;

    // ---- 摆盘 / 报价数据 ----
    private QuoteInfo quoteInfo;
    /**
     * One-shot flag: true at start and after a broker tab switch. The next quote for the selected
     * broker in onQuoteState consumes it to request the modify range, or an order preview for
     * market orders.
     */
    private boolean needRefreshOrder = true;
    /**
     * Starts as the intent's stock and is replaced by the quote's stock once a matching quote
     * arrives, so its info (currency, trading unit, stc) may be missing before the first quote.
     */
    private Stock stock;

    /** 委托价允许的小数位数：最小变动单位为 0.0001 时为 4，否则为 3。 */
    private int decimalDigits = 3;
    /**
     * Follow-price panel above the price keyboard, built only for users whose quote permission
     * isn't 1; it exists only while the keyboard is open and is nulled on close or confirm.
     */
    private KeyboardPriceTypeView priceTypeKeyboard;
    /** BMP 报价键盘扩展面板，仅行情权限为 1 时使用。见 {@link KeyboardBmpQuoteView}。 */
    private KeyboardBmpQuoteView bmpQuoteKeyboard;

    /**
     * Latest allowed quantity range. It is cleared before each new range request and for market
     * orders, so the quick-fill buttons do nothing until onModifyRange delivers a fresh one.
     */
    private ModifyRangeResponse modifyRange;
    /**
     * A one-element array so that loops over quick-fill selectors reach every selector; index 0 is
     * the max buy or max sell view.
     */
    private HoldSelectView[] maxBuySelectViews = new HoldSelectView[1];
    private TradeInputView priceInput;
    private TradeInputView countInput;
    private TextView dropDownText;
    private TextView nowPriceText;
    private TextView changeText;
    private TextView rocText;
    private TextView tradingStatusText;
    private TextView orderTypeTitleText;
    private TextView stockNameText;
    private TextView stockCodeText;
    private LinearLayout timeRangeTipLayout;
    private TextView timeRangeTipText;
    private ImageView tipImage;
    /**
     * Current price-type choice. Value "" means a typed custom price; "1", "3" and "5" are the
     * follow bid-one, follow ask-one and latest price choices, whose prices onQuoteState writes
     * into the price input.
     */
    private StallConditionPopup.StallConditionItem priceTypeSelection = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order to modify comes from the intent extra key_order; without it or without its
        // stock the screen toasts and closes before any view is built.
        orderParam = getIntent().getParcelableExtra("key_order");
        if (orderParam == null || orderParam.getStock() == null) {
            DialogHelper.showToastResIdLong(R.string.no_paras);
            finish();
            return;
        }
        stock = orderParam.getStock();
        // The presenter must exist before initOrderViews because that method calls formatOrderText
        // on it.
        presenter = new TradeOrderPresenter(this);
        ((TradeOrderPresenter) presenter).updateKeepRefreshing(orderParam.getStock().getMarket());
        presenter.showMessage(orderParam.getStock().getMarket());
        // Views are bound before listeners, and listeners before fillOrderInfo, so setting the
        // original price runs the full price watcher chain; the first range check in that chain is
        // skipped through isFirstTextChange.
        initOrderViews();
        bindListeners();
        updateEntrustPriceVisibility();
        priceInput.getEntrustPriceTv().setVisibility(View.VISIBLE);
        priceInput.getEntrustPriceTv().setText(priceTypeSelection.getLabel());

        // Sets titles, total, buttons and price input visibility by price type and side before
        // fillOrderInfo writes the original price and quantity.
        refreshOrderTypeUi();
        fillOrderInfo();
        presenter.resetQuantityInput();
    }

    private void initOrderViews() {
        setContentView(R.layout.activity_modify_order);
        titleBar = findViewById(R.id.title_bar);
        titleBar.getRightView().setCompoundDrawablePadding(0);
        stockNameText = findViewById(R.id.stock_name_tv);
        stockCodeText = findViewById(R.id.stock_code_tv);

        orderTypeTitleText = findViewById(R.id.order_type_title_tv);
        dropDownText = findViewById(R.id.drop_down_tv);
        // The order-type title and its dropdown are hidden here, and the dropdown loses its arrow
        // drawables.
        orderTypeTitleText.setVisibility(View.GONE);
        dropDownText.setVisibility(View.GONE);
        dropDownText.setCompoundDrawables(null, null, null, null);

        nowPriceText = findViewById(R.id.now_price_tv);
        changeText = findViewById(R.id.change_tv);
        rocText = findViewById(R.id.roc_tv);
        tradingStatusText = findViewById(R.id.trading_status_tv);
        timeRangeTipLayout = findViewById(R.id.time_range_tip_layout);
        tipImage = findViewById(R.id.tip_iv);
        timeRangeTipText = findViewById(R.id.time_range_tip_tv);
        refreshImage = findViewById(R.id.refresh_iv);
        referQuoteImage = findViewById(R.id.refer_quote_iv);

        toastLayout = findViewById(R.id.toast_layout);
        toastText = findViewById(R.id.toast_text_tv);

        priceInput = findViewById(R.id.price_et);
        countInput = findViewById(R.id.count_et);
        maxBuySelectViews[0] = findViewById(R.id.max_buy_select_view);

        maxBuySellTipsLayout = findViewById(R.id.max_buy_sell_tip_layout);
        buyButton = findViewById(R.id.buy_btn);
        sellButton = findViewById(R.id.sell_btn);
        unlockTradeButton = findViewById(R.id.unlock_trade_btn);

        totalPriceText = findViewById(R.id.total_price_tv);
        totalPriceCurrencyText = findViewById(R.id.total_price_currency_tv);
        marginTipText = findViewById(R.id.margin_tip_tv);

        expiryDateText = findViewById(R.id.expiry_date_tv);
        expiryDateGroup = findViewById(R.id.expiry_date_layout);
        validDateText = findViewById(R.id.valid_date_tv);
        validTimeText = findViewById(R.id.valid_time_tv);
        validDateGroup = findViewById(R.id.valid_date_layout);

        allowLayout = findViewById(R.id.allow_layout);
        preAfterSupportText = findViewById(R.id.pre_after_support_tv);
        // Quote permission for the stock's market decides the refresh icon (kept only for 1), the
        // order book fragment, and later the keyboard panel type and the marquee text.
        int sr = SingleManager.getUserInfo().getQuotePermission(orderParam.getStock().getMarket());
        if (sr != 1) {
            refreshImage.setVisibility(View.INVISIBLE);
        }
        if (QuoteFormatter.hasStallPermission(sr)) {
            stallFragment = StallFragment.newInstance(orderParam.getStock());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, stallFragment).commit();
        } else {
            findViewById(R.id.stall_layout).setVisibility(View.GONE);
        }

        // Currency code 0 is passed because no quote is loaded yet; onQuoteState recomputes the
        // unit from the stock's currency once a matching quote arrives.
        String unit = presenter.formatOrderText(0, orderParam.getStock().getMarket());
        priceInput.setCurrencyUnit(unit);
        totalPriceCurrencyText.setText(String.format("(%s)", unit));


        huiliPriceText = findViewById(R.id.text_price_huili);
        huiliChangeText = findViewById(R.id.text_price_change_huili);
        huiliRateText = findViewById(R.id.text_rate_change_huili);
        futuPriceText = findViewById(R.id.text_price_futu);
        futuChangeText = findViewById(R.id.text_price_change_futu);
        futuRateText = findViewById(R.id.text_rate_change_futu);

        layoutHuili = findViewById(R.id.layout_huili);
        layoutFutu = findViewById(R.id.layout_futu);
        viewHuili = findViewById(R.id.view_huili);
        viewFutu = findViewById(R.id.view_futu);
        // 无盘提示
        showMarqueeNotification();
        // Uses remark as the side and the intent's stock for isGgtStock, since no quote has
        // replaced stock at this point.
        maxBuySellTipsLayout.setOrder(orderParam.getRemark(), isMarketOrderType(), orderParam.getStock().getMarket(), isGgtStock());
        View greyBrokerLayout = findViewById(R.id.layout_grey_broker);
        // isGreyBrokerMode is only assigned by onQuoteState, so this branch reflects whether a
        // quote has already been handled; onQuoteState lays out the broker tabs again for every
        // quote anyway.
        if (isGreyBrokerMode) {
            greyBrokerLayout.setVisibility(View.VISIBLE);
            layoutHuili.setVisibility(View.GONE);
            selectFutuTab();
        } else {
            greyBrokerLayout.setVisibility(View.GONE);
        }
        // The real-time quote row and the broker tab row are shown one at a time.
        findViewById(R.id.real_time_layout).setVisibility(isGreyBrokerMode ? View.GONE : View.VISIBLE);
        // 委托价键盘扩展面板
        Keyboard.bindEditTexts(priceInput.getEditText()).setListener(new KeyboardManager.KeyboardListener() {

            @Override
            public void onLayoutReady(KeyboardLayout keyboardLayout) {
                // Permission 1 gets the BMP quote panel; any other permission value gets the
                // follow-price type panel.
                if (SingleManager.getUserInfo().getQuotePermission(stock.getMarket()) == 1){
                    bmpQuoteKeyboard = new KeyboardBmpQuoteView(ModifyOrderActivity.this, action -> {
                        // Clears the plus and minus pressed flags first, so the price write caused
                        // by the new price type isn't taken by resetCustomPriceType as a step
                        // press that would revert to custom price.
                        priceInput.setClickedAdd(false);
                        priceInput.setClickedSub(false);
                        if (action == KeyboardBmpQuoteView.BmpQuoteAction.Quotes) {
                            // Quotes opens the quotes web page and closes the keyboard.
                            CommonWebViewActivity.start(ModifyOrderActivity.this, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index"));
                            Keyboard.dismissCurrent();
                        } else if (action == KeyboardBmpQuoteView.BmpQuoteAction.Last) {
                            // Last switches to latest-price mode ("5"); setPriceType reloads the
                            // quote, and onQuoteState then writes the current price into the
                            // input.
                            setPriceType(new StallConditionPopup.StallConditionItem("5", ResourceUtils.getString(R.string.latest_price)));
                            priceInput.getEntrustPriceTv().setText(priceTypeSelection.getLabel());
                            Keyboard.dismissCurrent();
                        } else if (action == KeyboardBmpQuoteView.BmpQuoteAction.Refresh) {
                            // Refresh forces a quote reload and keeps the keyboard open.
                            presenter.onStockQuoteChanged(stock, true);
                        }
                        return null;
                    });
                    // The panel starts with the current price of the last stored quote at three
                    // decimals; onQuoteState keeps it updated while the panel exists.
                    bmpQuoteKeyboard.setPrices(NumberFormatter.formatScale(QuoteHelper.nowPrice(quoteInfo), 3), FollowPrice.getPriceSetting());
                    keyboardLayout.getExtendLayout().addView(bmpQuoteKeyboard);
                }else {
                    // Each follow item maps to a price-type value: ask-one to "3", bid-one to "1",
                    // market to "5"; any other type leaves the selection unchanged but still
                    // refreshes the label and closes the keyboard.
                    priceTypeKeyboard = new KeyboardPriceTypeView(ModifyOrderActivity.this, item -> {
                        priceInput.setClickedAdd(false);
                        priceInput.setClickedSub(false);
                        if (item.getType() == FollowPrice.PriceType.FollowAsk1) {
                            setPriceType(new StallConditionPopup.StallConditionItem("3", ResourceUtils.getString(R.string.follow_stall_sell_1)));
                        } else if (item.getType() == FollowPrice.PriceType.FollowBid1) {
                            setPriceType(new StallConditionPopup.StallConditionItem("1", ResourceUtils.getString(R.string.follow_stall_buy_1)));
                        } else if (item.getType() == FollowPrice.PriceType.FollowMarket) {
                            setPriceType(new StallConditionPopup.StallConditionItem("5", ResourceUtils.getString(R.string.latest_price)));
                        }
                        priceInput.getEntrustPriceTv().setText(priceTypeSelection.getLabel());
                        Keyboard.dismissCurrent();
                        return null;
                    });
                    // Items are built from the stock and the last stored quote, and rebuilt by
                    // onQuoteState for every quote while this panel exists.
                    priceTypeKeyboard.setData(FollowPrice.getFollowPriceItems(stock, quoteInfo));
                    keyboardLayout.getExtendLayout().addView(priceTypeKeyboard);
                }
            }

            @Override
            public void onHidden() {
                // When the keyboard hides, this listener registers itself again with
                // KeyboardHelper.
                KeyboardHelper.attachListener(this);
            }

            @Override
            public void onClose() {
                // Dropping the panel references stops onQuoteState from pushing data into panels
                // that are no longer on screen.
                priceTypeKeyboard = null;
                bmpQuoteKeyboard = null;
            }

            @Override
            public void onConfirm() {
                priceTypeKeyboard = null;
                bmpQuoteKeyboard = null;
            }
        });

    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        // Touches outside inputs hide the keyboard, and hideKeyboard also dismisses the custom
        // price keyboard so both close together.
        return true;
    }
    @Override
    protected void hideKeyboard(View v) {
        super.hideKeyboard(v);
        Keyboard.dismissCurrent();
    }

    private void bindListeners() {
        // Clicks within 500 ms of an accepted one are dropped; an accepted click forces a quote
        // reload and spins the icon.
        com.jakewharton.rxbinding4.view.RxView.clicks(refreshImage).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit unit) {
                presenter.onStockQuoteChanged(orderParam.getStock(), true);
                // The animation is built once and reused. It runs 500 ms per turn with 30 repeats,
                // about 15.5 s in all unless cancelled, and the icon stays disabled for that time.
                if (refreshAnimation == null) {
                    refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    refreshAnimation.setInterpolator(new LinearInterpolator());
                    refreshAnimation.setDuration(500);
                    refreshAnimation.setRepeatCount(30);
                    refreshAnimation.setAnimationListener(new com.gongwen.marqueen.util.AnimationListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            refreshImage.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            refreshImage.setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            super.onAnimationRepeat(animation);
                            // A pause or dialog dismissal during the spin ends it at the next turn
                            // rather than at once.
                            if (isPaused) {
                                animation.cancel();
                            }
                        }
                    });
                }
                refreshImage.startAnimation(refreshAnimation);
                // Cleared after starting so that a pause flag left from earlier doesn't cancel the
                // new spin at its first repeat.
                isPaused = false;
            }
        });
        referQuoteImage.setOnClickListener(this::onReferQuoteClick);
        // Order of the price chain: total and buttons first, then the price step via onLoading so
        // checkPriceRange sees the new step, then the custom-type reset, the range check, the
        // order book redraw and finally a new modify-range request.
        priceInput.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateTotalPrice();
                updateButtonsEnabled();
                onLoading();
                resetCustomPriceType();
                checkPriceRange();
                if (stallFragment != null) {
                    stallFragment.notifyAdapterChanged();
                }
                requestModifyRange();
            }
        });
        // Any touch on the price field leaves follow-price mode (see onPriceTouch).
        priceInput.getEditText().setOnTouchListener(this::onPriceTouch);
        priceInput.getEntrustPriceTv().setOnClickListener(this::onEntrustPriceClick);
        // A quantity change clears quick-fill highlights, since the typed value may no longer
        // match a preset fraction; selectHoldPositionQty sets its highlight after writing the
        // text, so its own choice survives.
        countInput.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateTotalPrice();
                updateButtonsEnabled();
                for (HoldSelectView maxBuySelectView : maxBuySelectViews) {
                    maxBuySelectView.setSelectPosition(-1);
                }
            }
        });
        maxBuySelectViews[0].setOnItemClickListener(this::onMaxBuySelect);
        // Opens the trade password dialog; on success only the buttons' visibility is refreshed.
        com.jakewharton.rxbinding4.view.RxView.clicks(unlockTradeButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit unit) {
                UserUtil.showTradePwdLoginDialog(ModifyOrderActivity.this, new UserUtil.TradeCallback() {
                    @Override
                    public void onSuccess() {
                        updateTradeButtons();
                    }
                });
            }
        });


        // For HK orders priced against the current price, a warning dialog comes first unless the
        // user opted out; otherwise the confirmation dialog opens directly.
        com.jakewharton.rxbinding4.view.RxView.clicks(buyButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit unit) {
                if (needsBestPriceTip("B")) {
                    showBestPriceTipDialog("B");
                    return;
                }
                showOrderConfirmDialog("B");
            }
        });
        com.jakewharton.rxbinding4.view.RxView.clicks(sellButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit unit) {
                if (needsBestPriceTip("S")) {
                    showBestPriceTipDialog("S");
                    return;
                }
                showOrderConfirmDialog("S");
            }
        });

        validDateText.setOnClickListener(this::onValidDateClick);

        // Opens a description dialog for the pre- and after-hours option.
        findViewById(R.id.pre_after_title_tv).setOnClickListener(v -> showPreAfterDescription(v));

        findViewById(R.id.expiry_date_title).setOnClickListener(this::onExpiryDateClick);
    }

    @Override
    public String getCurrentMarket() {
        // Market orders report "-1"; all other types report the raw price text, which may be
        // empty.
        return isMarketOrderType() ? "-1" : priceInput.getText();
    }

    @Override
    public void refreshOrders() {
        TradeHintHelper.clearHint(this);
    }

    @Override
    public void onQuoteLoaded(QuoteInfo quote) {
        TradeOrderViewHelper.onQuoteUpdated(this, quote);
    }

    @Override
    public void onQuoteRefreshed(QuoteInfo quote) {
        TradeOrderViewHelper.onQuoteChanged(this, quote);
    }

    @Override
    public void onSystemConfigLoaded(SystemConfigResponse systemConfig) {
        TradeOrderViewHelper.onSystemConfigLoaded(this, systemConfig);
    }

    @Override
    public void showTip(CharSequence message) {
        TradeHintHelper.showHint(this, message);
    }

    @Override
    public void onPrepare() {
        TradeOrderViewHelper.onRefresh(this);
    }

    @Override
    public void onTabChanged(int tab) {
        TradeOrderViewHelper.onQuantityChanged(this, tab);
    }

    /**
     * Despite its name this picks the price step. With an empty price it uses a default by market
     * and type, otherwise the presenter's step for the typed price; stepUnit[0] becomes the plus
     * step and stepUnit[1] the minus step, and the input's regex then allows decimalDigits
     * decimals.
     */
    @Override
    public void onLoading() {
        double[] stepUnit;
        String priceStr = priceInput.getText();
        if (TextUtils.isEmpty(priceStr)) {
            // Defaults: when presenter.checkPrice passes, 0.001 for type3 20102 and 0.01
            // otherwise; when it fails, 0.0001 for us, 0.05 for stock type 3 and 0.001 for the
            // rest.
            if (presenter.checkPrice(orderParam.getStock().getMarket())) {
                if (this.stock != null && this.stock.getType3() == 20102) {
                    stepUnit = new double[]{0.001, 0.001};
                } else {
                    stepUnit = new double[]{0.01, 0.01};
                }
            } else {
                if ("us".equals(orderParam.getStock().getMarket())) {
                    stepUnit = new double[]{0.0001, 0.0001};
                } else {
                    if (3 == getStockType()) {
                        stepUnit = new double[]{0.05, 0.05};
                    } else {
                        stepUnit = new double[]{0.001, 0.001};
                    }
                }
            }
        } else {
            // The typed price is parsed with Double.parseDouble, so the field must hold numeric
            // text whenever it is not empty.
            stepUnit = presenter.calculateQuantity(Double.parseDouble(priceStr), getStockType(), orderParam.getStock().getMarket(), stock);
        }
        // Exact double comparison: only a minus step equal to the literal 0.0001 gives 4 decimals.
        // For example a US stock with an empty price gets step 0.0001 and 4 digits, while a step
        // of 0.01 gives 3.
        if (stepUnit[1] == 0.0001) {
            decimalDigits = 4;
        } else {
            decimalDigits = 3;
        }
        String addUnit = NumberFormatter.formatInteger(stepUnit[0]);
        String subUnit = NumberFormatter.formatInteger(stepUnit[1]);
        priceInput.updateUnit(addUnit, subUnit);
        priceInput.setRegex(decimalDigits);
    }

    // 股票类型：优先取行情返回的 stc，否则港股为 1
    private int getStockType() {
        // HK defaults to 1 and other markets to 0, but once the stock has info the quote's stc
        // replaces the default for any market.
        int stockType = 0;
        if ("hk".equals(orderParam.getStock().getMarket())) {
            stockType = 1;
        }
        if (stock != null && stock.getInfo() != null) {
            // 以行情返回的数据为准
            stockType = stock.getStc();
        }
        return stockType;
    }

    private boolean isLimitOrderType() {
        // 无行情权限时不展示委托价类型
        int sr = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        if (sr == 0) {
            return false;
        } else if ("LMT".equals(orderParam.getPriceType()) || "ELMT".equals(orderParam.getPriceType())) {
            return true;
        }
        return false;
    }

    private void updateEntrustPriceVisibility() {
        if (isLimitOrderType()) {
            priceInput.getEntrustPriceTv().setVisibility(View.VISIBLE);
        } else {
            priceInput.getEntrustPriceTv().setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuoteState(QuoteInfo quote, boolean isQuoteUpdate) {
        // Broker mode needs a grey-market quote with a non-zero grey trading markets value.
        isGreyBrokerMode = QuoteFormatter.isGreyMarket(quote)
                && quote.getGreyTradingMarkets() != 0;
        // Grey style 2 shows the tab row. Trading markets 1 or 2 shows only that broker's tab and
        // selects it; 3 shows both and selects broker 2 only when none is chosen yet. A select
        // that really changes brokerMode sets needRefreshOrder and reloads the quote.
        if (quote.getGreyStyle() == 2 && isGreyBrokerMode) {
            findViewById(R.id.layout_grey_broker).setVisibility(View.VISIBLE);
            findViewById(R.id.real_time_layout).setVisibility(View.GONE);
            if (quote.getGreyTradingMarkets() == 1) {
                brokerMode = 1;
                findViewById(R.id.layout_broker_huili).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.GONE);
                selectHuiliTab();
            } else if (quote.getGreyTradingMarkets() == 2) {
                brokerMode = 2;
                findViewById(R.id.layout_broker_huili).setVisibility(View.GONE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.VISIBLE);
                selectFutuTab();
            } else if (quote.getGreyTradingMarkets() == 3) {
                findViewById(R.id.layout_broker_huili).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.VISIBLE);
                if (brokerMode == 0) {
                    selectFutuTab();
                }
            }
        } else {
            // Without the tab row the broker still follows trading markets 1 or 2, so the quote
            // filtering below keeps choosing the right broker.
            if (isGreyBrokerMode) {
                if (quote.getGreyTradingMarkets() == 1) {
                    brokerMode = 1;
                } else if (quote.getGreyTradingMarkets() == 2) {
                    brokerMode = 2;
                }
            }
            findViewById(R.id.layout_grey_broker).setVisibility(View.GONE);
            findViewById(R.id.real_time_layout).setVisibility(View.VISIBLE);
        }
        double nowPrice;
        // The target views depend on the quote's own grey market: 1 and 2 fill the matching tab,
        // anything else the normal real-time row. The returned price feeds latest-price mode and
        // market-order previews.
        if (quote.getGreyMarket() == 1 && quote.getGreyStyle() == 2 && isGreyBrokerMode) {
            nowPrice = updateQuoteViews(quote, huiliPriceText, huiliChangeText, huiliRateText);
        } else if (quote.getGreyMarket() == 2 && quote.getGreyStyle() == 2 && isGreyBrokerMode) {
            nowPrice = updateQuoteViews(quote, futuPriceText, futuChangeText, futuRateText);
        } else {
            nowPrice = updateQuoteViews(quote, nowPriceText, changeText, rocText);
        }
        // Latest-price mode writes the current price only from a quote of the selected broker. For
        // us prices above 1 the value is cut to two decimals, so 12.3456 becomes 12.34; comparing
        // with the current text avoids re-running the price watcher chain when nothing changed.
        if ("5".equals(priceTypeSelection.getValue()) && (!isGreyBrokerMode || quote.getGreyMarket() == brokerMode)) {
            priceInput.setEnable(true);
            String price = "";
            if ("us".equals(orderParam.getStock().getMarket()) && nowPrice > 1) {
                price = NumberFormatter.formatPattern(nowPrice, "0.##", RoundingMode.DOWN);
            } else {
                price = NumberFormatter.formatInteger(nowPrice);
            }
            if (!price.equals(priceInput.getText())) {
                priceInput.setText(price);
                // After the price write the currency unit is taken from the stock's info, which
                // needs a stock with info present.
                String unit = presenter.formatOrderText(stock.getInfo().getCurrency(), orderParam.getStock().getMarket());
                priceInput.setCurrencyUnit(unit);
            }
        }
        // Only a quote for the selected broker, or any quote outside broker mode, becomes the
        // stored quote and stock and reaches the order book; in broker mode the order type UI is
        // refreshed too.
        if (!isGreyBrokerMode || quote.getGreyMarket() == brokerMode) {
            quoteInfo = quote;
            stock = quoteInfo.getStock();
            if (null != stallFragment) {
                stallFragment.updateQuote(quoteInfo);
            }
            if (isGreyBrokerMode) {
                refreshOrderTypeUi();
            }
        }
        if (needRefreshOrder && isQuoteUpdate) {
            // The reference-quote icon is updated only on quote updates while a refresh is
            // pending.
            if (quote.getQuote_level() == 6) {
                referQuoteImage.setVisibility(View.VISIBLE);
            } else {
                referQuoteImage.setVisibility(View.GONE);
            }
        }
        // On an update of a matching quote while a refresh is pending, the count unit becomes the
        // stock's trading unit and onLoading recomputes the price step; the currency unit reaches
        // the price input only in custom mode, but always reaches the total label.
        if (needRefreshOrder && isQuoteUpdate && (!isGreyBrokerMode || brokerMode == quote.getGreyMarket())) {
            // countInput's unit is later parsed as a long for lot rounding and previews, so the
            // trading unit is formatted with zero decimals.
            String tradeUnitStr = NumberFormatUtils.format(0, stock.getInfo().getTrading_unit());
            countInput.updateUnit(tradeUnitStr, null);
            String unit = presenter.formatOrderText(stock.getInfo().getCurrency(), orderParam.getStock().getMarket());
            if ("".equals(priceTypeSelection.getValue())) {
                priceInput.setEnable(true);
                priceInput.setCurrencyUnit(unit);
            }
            totalPriceCurrencyText.setText(String.format("(%s)", unit));
            onError();
            onLoading();
            maxBuySellTipsLayout.refresh(supportsMargin());
        }
        // Consumes needRefreshOrder once per cycle: market orders clear the range and ask for a
        // preview with the current price, all other types request the modify range from the typed
        // price.
        if (needRefreshOrder && (!isGreyBrokerMode || brokerMode == quote.getGreyMarket())) {
            needRefreshOrder = false;
            if(isMarketOrderType()) {
                modifyRange = null;
                // The count input's unit, the trading lot, is passed as the quantity here.
                presenter.updateOrderPreview(orderParam.getOrderNo(), Long.parseLong(countInput.getUnit()), nowPrice, false);
            }else {
                requestModifyRange();
            }
        }
        if (!isGreyBrokerMode || brokerMode == quote.getGreyMarket()) {
            String priceTypeSelectionValue = priceTypeSelection.getValue();
            // Follow bid-one ("1") and ask-one ("3") modes copy the first order book level into
            // the price, with the same us two-decimal rule as latest-price mode; when no level
            // exists the price is cleared.
            if ("1".equals(priceTypeSelectionValue) || "3".equals(priceTypeSelectionValue)) {
                TradeQuantityBean bean = buildPositionPrice(quote);
                switch (priceTypeSelectionValue) {
                    case "1":
                        // 买一价
                        if (null != bean) {
                            String bidPrice = "";
                            if ("us".equals(orderParam.getStock().getMarket()) && bean.getPurchasePower() > 1) {
                                bidPrice = NumberFormatter.formatPattern(bean.getPurchasePower(), "0.##", RoundingMode.DOWN);
                            } else {
                                bidPrice = NumberFormatter.formatInteger(bean.getPurchasePower());
                            }
                            if (!bidPrice.equals(priceInput.getText())) {
                                priceInput.setText(bidPrice);
                            }
                        } else {
                            priceInput.setText("");
                        }
                        priceInput.setEnable(true);
                        priceInput.setCurrencyUnit(presenter.formatOrderText(getCurrencyType(), orderParam.getStock().getMarket()));
                        break;
                    case "3":
                        // 卖一价
                        if (null != bean) {
                            String askPrice = "";
                            if ("us".equals(orderParam.getStock().getMarket()) && bean.getMaxSellAmount() > 1) {
                                askPrice = NumberFormatter.formatPattern(bean.getMaxSellAmount(), "0.##", RoundingMode.DOWN);
                            } else {
                                askPrice = NumberFormatter.formatInteger(bean.getMaxSellAmount());
                            }
                            if (!askPrice.equals(priceInput.getText())) {
                                priceInput.setText(askPrice);
                            }
                        } else {
                            priceInput.setText("");
                        }
                        priceInput.setEnable(true);
                        priceInput.setCurrencyUnit(presenter.formatOrderText(getCurrencyType(), orderParam.getStock().getMarket()));
                        break;
                }
            }
        }
        // Open keyboard panels get fresh follow items or the current price from every quote,
        // whatever broker it belongs to.
        if (null != priceTypeKeyboard) {
            priceTypeKeyboard.setData(FollowPrice.getFollowPriceItems(stock, quoteInfo));
        }
        if (null != bmpQuoteKeyboard) {
            bmpQuoteKeyboard.setPrices(NumberFormatter.formatScale(QuoteHelper.nowPrice(quote), 3), FollowPrice.getPriceSetting());
        }
    }

    /**
     * Returns null when the quote has no quote data, no position data or an empty level list;
     * otherwise the first level's bid and ask prices, carried in the bean's purchasePower and
     * maxSellAmount fields.
     */
    private TradeQuantityBean buildPositionPrice(QuoteInfo quoteInfo) {
        TradeQuantityBean item = null;
        if (quoteInfo.getQuote_data() == null || QuoteFormatter.getPositionData(quoteInfo) == null) {
            return item;
        }
        List<PositionQuoteData.PositionItem> positionItems = QuoteFormatter.getPositionData(quoteInfo).getPosition_list();
        if (positionItems != null && positionItems.size() > 0) {
            item = new TradeQuantityBean();
            PositionQuoteData.PositionItem positionItem = positionItems.get(0);

            item.setPurchasePower(positionItem.getBid_price());
            item.setMaxSellAmount(positionItem.getAsk_price());
        }

        return item;
    }

    // 获取股票币种类型
    private int getCurrencyType() {
        // Returns 0 until the stock has info, which is before the first matching quote.
        if (stock != null && stock.getInfo() != null) {
            return stock.getInfo().getCurrency();
        }
        return 0;
    }
    @Override
    public void showError(CharSequence message) {
        // For non-market orders the message is treated as a price and written into the input, so
        // it must parse as a double; the write re-runs the whole price watcher chain.
        if (!isMarketOrderType()) {
            priceInput.setText(NumberFormatter.formatInteger(Double.parseDouble(message.toString())));
        }
    }
    @Override
    public void onTradeQuantity(TradeQuantityResponse response){
    }

    @Override
    public void onModifyRange(ModifyRangeResponse range) {
        // Stores the range used by the quick-fill buttons, shows it in the tips layout and
        // refreshes the total.
        modifyRange = range;
        maxBuySellTipsLayout.setData(range);
        updateTotalPrice();
    }

    @Override
    public void onSubmitted() {
        updateTradeButtons();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onRetry() {
        TradeOrderViewHelper.onSubmitSuccess(this);
    }

    @Override
    public void onDismiss() {
        // Marks the screen paused so a running refresh spin stops at its next turn.
        isPaused = true;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Enables or disables the title bar together with the presenter's busy state.
        if (enable) {
            titleBar.enable();
        } else {
            titleBar.disable();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the quote, so onQuoteState runs again with fresh data.
        onOrderChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a spin still in progress when the screen goes away.
        if (null != refreshAnimation) {
            refreshAnimation.cancel();
        }
    }

    /**
     * 选中 futu 暗盘 tab。
     */
    private void selectFutuTab() {
        // Does nothing when this tab is already selected. Otherwise it enlarges and switches to
        // medium weight this tab's text, shrinks the other tab to regular, and reloads the quote
        // when the broker really changes to 2.
        if (!viewFutu.isSelected()) {
            viewFutu.setSelected(true);
            viewHuili.setSelected(false);
            futuPriceText.setTextSize(18);
            futuChangeText.setTextSize(14);
            futuRateText.setTextSize(14);
            huiliPriceText.setTextSize(14);
            huiliChangeText.setTextSize(12);
            huiliRateText.setTextSize(12);
            Typeface medium = ResourceUtils.getTypeface(R.font.dinpro_medium);
            futuPriceText.setTypeface(medium);
            futuChangeText.setTypeface(medium);
            futuRateText.setTypeface(medium);
            Typeface regular = ResourceUtils.getTypeface(R.font.dinpro_regular);
            huiliPriceText.setTypeface(regular);
            huiliChangeText.setTypeface(regular);
            huiliRateText.setTypeface(regular);

            // brokerMode is checked on its own because onQuoteState may set it to 2 before calling
            // here; in that case no extra reload is made and needRefreshOrder is left as it was.
            if (brokerMode != 2) {
                needRefreshOrder = true;
                brokerMode = 2;
                onOrderChanged();
            }
        }
    }

    /**
     * 选中 huili 暗盘 tab。
     */
    private void selectHuiliTab() {
        // Mirror of selectFutuTab for broker 1: the selected view gets the large medium-weight
        // text and the other tab the smaller regular text.
        if (!viewHuili.isSelected()) {
            viewHuili.setSelected(true);
            viewFutu.setSelected(false);
            huiliPriceText.setTextSize(18);
            huiliChangeText.setTextSize(14);
            huiliRateText.setTextSize(14);
            futuPriceText.setTextSize(14);
            futuChangeText.setTextSize(12);
            futuRateText.setTextSize(12);
            Typeface medium = ResourceUtils.getTypeface(R.font.dinpro_medium);
            huiliPriceText.setTypeface(medium);
            huiliChangeText.setTypeface(medium);
            huiliRateText.setTypeface(medium);
            Typeface regular = ResourceUtils.getTypeface(R.font.dinpro_regular);
            futuPriceText.setTypeface(regular);
            futuChangeText.setTypeface(regular);
            futuRateText.setTypeface(regular);
            // onQuoteState may set brokerMode to 1 before calling here, and then no reload is
            // made; a tap-driven change sets needRefreshOrder and reloads the quote.
            if (brokerMode != 1) {
                brokerMode = 1;
                needRefreshOrder = true;
                onOrderChanged();
            }
        }
    }
    /** 刷新报价区（价格/涨跌/涨跌幅/盘前盘后）的显示，并返回可用于默认委托价的最新价。 */
    private double updateQuoteViews(QuoteInfo quote, TextView priceView,
                                    TextView changeTextView, TextView rocTextView) {
        // Pre- and after-hours simple quotes take precedence and show the before or after label;
        // otherwise the main quote data is used and the label hidden; with neither, price, change
        // and rate all stay 0.
        QuoteData quoteData = quote.getQuote_data();
        double nowPrice = 0;
        double change = 0;
        double roc = 0;
        if (quote.isSimpleQuoteHours()) {
            nowPrice = quote.getSimple_quote().getNow();
            change = quote.getSimple_quote().getChange();
            roc = quote.getSimple_quote().getRoc();
            if (quote.isSimpleQuotePreHours()) {
                tradingStatusText.setText(R.string.before_plate);
            } else {
                tradingStatusText.setText(R.string.after_plate);
            }
            tradingStatusText.setVisibility(View.VISIBLE);
        } else if (quoteData != null) {
            nowPrice = quoteData.getNow();
            change = quoteData.getChange();
            roc = quoteData.getRoc();
            tradingStatusText.setVisibility(View.GONE);
        }
        // All three views take the color for the sign of change; only a positive change gets a "+"
        // prefix, zero and negative values keep the formatter's own text.
        priceView.setTextColor(CommonUtils.getPriceColor(change));
        changeTextView.setTextColor(CommonUtils.getPriceColor(change));
        rocTextView.setTextColor(CommonUtils.getPriceColor(change));
        String chgStr;
        String rocStr;
        if (change > 0) {
            chgStr = "+" + NumberFormatUtils.format(3, change);
            rocStr = "+" + NumberFormatUtils.format(2, roc) + "%";
        } else {
            chgStr = NumberFormatUtils.format(3, change);
            rocStr = NumberFormatUtils.format(2, roc) + "%";
        }
        priceView.setText(NumberFormatUtils.format(3, nowPrice));
        changeTextView.setText(chgStr);
        rocTextView.setText(rocStr);

        return nowPrice;
    }

    private void fillOrderInfo() {
        // Writes the original order into the screen; for non-market orders onLoading runs first so
        // the price step and regex are in place before the price text is inserted.
        stockNameText.setText(orderParam.getStock().getName());
        stockCodeText.setText(String.format("(%s)", orderParam.getStock().getCode()));
        dropDownText.setText(orderParam.getPriceTypeName());
        if (!isMarketOrderType()) {
            onLoading();
            priceInput.setText(NumberFormatter.formatInteger(orderParam.getPrice()));
        }
        // Setting the quantity fires the quantity watcher, which recomputes the total and buttons
        // and clears quick-fill highlights.
        countInput.setText(String.valueOf(orderParam.getOrderTime()));
        // 美股非市价单展示是否允许盘前盘后
        if ("us".equals(orderParam.getStock().getMarket()) && !isMarketOrderType()) {
            allowLayout.setVisibility(View.VISIBLE);
            if (orderParam.isChannelAb()) {
                preAfterSupportText.setText(ResourceUtils.getString(R.string.allow));
            } else {
                preAfterSupportText.setText(ResourceUtils.getString(R.string.not_allow));
            }
        }
    }

    // region ---- 持仓 / 报价按钮点击 ----

    private void onReferQuoteClick(View view) {
        QuoteFormatter.showReferQuoteTip(this);
    }

    /**
     * 触摸委托价输入框时切回自定义价格
     */
    private boolean onPriceTouch(View v, MotionEvent event) {
        // Any touch on the price field in a follow mode resets the choice to custom price;
        // returning false lets the EditText still handle the touch as usual.
        if (!"".equals(priceTypeSelection.getValue())) {
            priceTypeSelection = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
            priceInput.getEntrustPriceTv().setText(priceTypeSelection.getLabel());
            priceInput.setTitle(getString(R.string.price));
        }
        return false;
    }

    private void onExpiryDateClick(View v) {
        // Shows an information dialog about time in force; its confirm action does nothing
        // further.
        DialogHelper.createDialog(this, ResourceUtils.getString(R.string.time_in_force), ResourceUtils.getString(R.string.gtc_gtd_expiry_date_tips), ResourceUtils.getString(R.string.get_it), () -> {

        }, null, null, 0, true, Gravity.START);
    }

    private void onEntrustPriceClick(View v) {
        // The popup's choice is applied through applyPriceType, which stores it and reloads the
        // quote.
        showPriceTypeMenu(priceInput.getEntrustPriceTv(), this::applyPriceType);
    }

    private void applyPriceType(StallConditionPopup.StallConditionItem item) {
        setPriceType(item);
    }

    private void setPriceType(StallConditionPopup.StallConditionItem item) {
        // Storing the selection and reloading the quote is how a follow price reaches the input:
        // onQuoteState writes it on the next quote.
        priceTypeSelection = item;
        onOrderChanged();
    }

    private void onValidDateClick(View v){
        // The picker opens on the last confirmed date, and its result goes to setValidDate.
        showValidDatePicker(selectedValidDate, this::setValidDate);
    }


    private boolean isMarketOrderType() {
        // Only AM and MKT count as market orders; they hide the price input and submit no price.
        return "AM".equals(orderParam.getPriceType()) || "MKT".equals(orderParam.getPriceType());
    }

    private void showPriceTypeMenu(TextView anchor, PriceTypeCallback callback) {
        // The popup is created once and reused; its listener and dismiss handler are set again on
        // every show so they use the current anchor and callback.
        if (priceTypePopup == null) {
            priceTypePopup = new StallConditionPopup(this, orderParam.getStock().getMarket());
        }
        // Clears the plus and minus pressed flags so a price written by the chosen type isn't
        // treated as a step press.
        priceInput.setClickedAdd(false);
        priceInput.setClickedSub(false);
        priceTypePopup.setListener((index, item) -> {
            anchor.setText(item.getLabel());
            callback.accept(item);
        });
        priceTypePopup.setOnDismissListener(() -> {
            resetPriceTypeArrow(anchor);
        });
        priceTypePopup.fillStallOptions(orderParam.getStock().getMarket());
        priceTypePopup.showAsDropDown(anchor);
        // The anchor's arrow points up while the popup is open; resetPriceTypeArrow turns it down
        // again on dismissal.
        anchor.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_up),
                null
        );
    }

    private void resetPriceTypeArrow(TextView anchor) {
        Drawable drawableRight = com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_down);
        anchor.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
        );


    }

    private void onMaxBuySelect(int position) {
        // Quick-fill works only after the modify range has arrived; its modified upper quantity is
        // the amount to divide.
        if (modifyRange != null) {
            selectHoldPosition(maxBuySelectViews[0], position, modifyRange.getModifiedUpperQty(), true);
        }
    }

    private void selectHoldPosition(HoldSelectView maxBuySelectView, int position, Long amount, boolean isBuy) {
        selectHoldPositionQty(maxBuySelectView, position, amount, isBuy, false);
    }

    private void selectHoldPositionQty(HoldSelectView maxBuySelectView, int position, Long amount, boolean isBuy, boolean isSet) {
        // Position 0 takes the whole amount, 1 half, 2 a third and 3 a quarter, each rounded down
        // to whole lots; for amount 1250 and lot 100, position 0 gives 1200 and position 1 gives
        // 625, then 600. With isSet position 0 skips the rounding.
        Long qty = amount;
        // Null, zero and negative amounts only toast that less than one lot is available.
        if (null == qty || qty <= 0L) {
            DialogHelper.showToastResId(R.string.not_enough_one_unit);
            return;
        }
        long unit = Long.parseLong(countInput.getUnit());
        switch (position) {
            case 0:
            default:
                if (!isSet) {
                    qty = qty / unit * unit;
                }
                break;
            case 1:
                qty = (qty / 2) / unit * unit;
                break;
            case 2:
                qty = (qty / 3) / unit * unit;
                break;
            case 3:
                qty = (qty / 4) / unit * unit;
                break;
        }
        // A fraction smaller than one lot, e.g. a quarter of 300 with lot 100 (75, then 0), also
        // only toasts.
        if (qty < unit) {
            DialogHelper.showToastResId(R.string.not_enough_one_unit);
            return;
        }
        // Buy results below the range's modified lower quantity are raised to that lower quantity.
        if (isBuy && null != modifyRange && qty < modifyRange.getModifiedLowerQty()) {
            qty = modifyRange.getModifiedLowerQty();
        }
        // Setting the text fires the quantity watcher, which clears every highlight; the loop
        // afterwards highlights this position on the chosen view only.
        countInput.setText(String.valueOf(qty));
        for (HoldSelectView view : maxBuySelectViews) {
            if (view != maxBuySelectView) {
                view.setSelectPosition(-1);
            } else {
                view.setSelectPosition(position);
            }
        }
    }


    private void refreshOrderTypeUi() {
        // Price input is shown for AL and ELMT and hidden for MKT and AM; AL, MKT and AM also set
        // the presenter's quantity tab to 0, and other types keep the input's current visibility.
        priceInput.setTitle(getString(R.string.price));
        countInput.setTitle(getString(R.string.amount));
        updateTotalPrice();
        updateTradeButtons();
        maxBuySelectViews[0].setVisibility(View.VISIBLE);
        switch (orderParam.getPriceType()) {
            case "AL":
                priceInput.setVisibility(View.VISIBLE);
                presenter.setQuantityTab(orderParam.getPriceType(), 0);
                break;
            case "MKT":
            case "AM":
                priceInput.setVisibility(View.GONE);
                totalPriceText.setText("--");
                presenter.setQuantityTab(orderParam.getPriceType(), 0);
                break;
            case "ELMT":
                priceInput.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Remark decides the side: B enables only buy and titles the selector max buy, S enables
        // only sell and titles it max sell.
        if (Objects.equals(orderParam.getRemark(), "B")) {
            buyButton.setEnabled(true);
            sellButton.setEnabled(false);
            maxBuySelectViews[0].setTitle(ResourceUtils.getString(R.string.max_buy));
        } else if (Objects.equals(orderParam.getRemark(), "S")) {
            buyButton.setEnabled(false);
            sellButton.setEnabled(true);
            maxBuySelectViews[0].setTitle(ResourceUtils.getString(R.string.max_sell));
        }
    }

    private void updateTradeButtons() {
        // Only visibility changes here; enabled state is handled by refreshOrderTypeUi and
        // updateButtonsEnabled.
        if (!SingleManager.getUserInfo().isTradeUnlocked()) {
            unlockTradeButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
            sellButton.setVisibility(View.GONE);
        } else {
            unlockTradeButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.VISIBLE);
            sellButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否港股通股票。
     */
    private boolean isGgtStock() {
        // False until a stock is set; true when it is flagged for either GGT channel.
        return stock != null && (stock.isGGT_SH() || stock.isGGT_SZ());
    }

    private void updateTotalPrice() {
        // Empty fields count as 0; for example price 12.5 and quantity 200 give 2500 shown with
        // two decimals, and any zero product shows "--". Both fields must hold plain numeric text
        // for BigDecimal.
        String priceStr = priceInput.getText();
        if (TextUtils.isEmpty(priceStr)) {
            priceStr = "0";
        }
        String countStr = countInput.getText();
        if (TextUtils.isEmpty(countStr)) {
            countStr = "0";
        }
        BigDecimal price = new BigDecimal(priceStr);
        BigDecimal count = new BigDecimal(countStr);
        // Market orders never show a total, since they carry no price.
        if (isMarketOrderType()) {
            totalPriceText.setText("--");
            if (isMarginTipVisible(count)) {
                marginTipText.setVisibility(View.VISIBLE);
            } else {
                marginTipText.setVisibility(View.GONE);
            }
            return;
        } else {
            if (price.multiply(count).doubleValue() == 0) {
                totalPriceText.setText("--");
                marginTipText.setVisibility(View.GONE);
            } else {
                totalPriceText.setText(NumberFormatUtils.formatAmount(2, price.multiply(count).doubleValue()));
                if (isMarginTipVisible(count)) {
                    marginTipText.setVisibility(View.VISIBLE);
                } else {
                    marginTipText.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean isPriceOverFivePercent() {
        // True when the typed price differs from the current price by at least 5% of it: current
        // 10 and price 10.5 give 0.5, which reaches 0.5, so true. Uses the simple quote in pre- or
        // after-hours; false without a quote, quote data or price.
        if (quoteInfo == null) return false;
        String priceStr = priceInput.getText();
        if (TextUtils.isEmpty(priceStr)) return false;
        double customerPrice = Double.parseDouble(priceStr);
        double now = 0;
        if (quoteInfo.isSimpleQuoteHours()) {
            now = quoteInfo.getSimple_quote().getNow();
        } else {
            if (quoteInfo.getQuote_data() == null) return false;
            now = quoteInfo.getQuote_data().getNow();
        }
        return Math.abs(subtractPrecise(customerPrice, now)) >= (now * 0.05D);
    }

    private double subtractPrecise(double a, double b) {
        // Subtracts through the decimal string forms, so 0.3 minus 0.1 gives exactly 0.2 instead
        // of the binary result 0.19999999999999998.
        BigDecimal c = new BigDecimal(String.valueOf(a));
        BigDecimal bd = new BigDecimal(String.valueOf(b));
        return c.subtract(bd).doubleValue();
    }

    private boolean supportsMargin() {
        return stock != null && stock.isSupportMargin();
    }

    private boolean isMarginTipVisible(BigDecimal count) {
        return false;
    }

    private void updateButtonsEnabled() {
        // Market orders need only a non-zero quantity, other types a non-zero price and quantity;
        // only the button for the order's side is toggled, the other keeps the state
        // refreshOrderTypeUi gave it.
        boolean missingInput = false;
        if (isMarketOrderType()) {
            missingInput = TextUtils.isEmpty(countInput.getText()) || NumberFormatUtils.isZero(Double.parseDouble(countInput.getText()));
        } else {
            missingInput = TextUtils.isEmpty(priceInput.getText())
                    || NumberFormatUtils.isZero(Double.parseDouble(priceInput.getText()))
                    || TextUtils.isEmpty(countInput.getText())
                    || NumberFormatUtils.isZero(Double.parseDouble(countInput.getText()));
        }
        if (Objects.equals(orderParam.getRemark(), "B")) {
            buyButton.setEnabled(!missingInput);
        } else if (Objects.equals(orderParam.getRemark(), "S")) {
            sellButton.setEnabled(!missingInput);
        }
    }

    interface PriceTypeCallback {
        /**
         * Receives the item chosen in the price-type popup.
         */
        void accept(StallConditionPopup.StallConditionItem item);
    }

    // 港股委托价偏离现价时是否需要提示
    private boolean needsBestPriceTip(String orderSide) {
        // HK only. The opt-out flag is stored per user and side; when it is set, or no quote is
        // stored, no tip is needed.
        if (!"hk".equals(orderParam.getStock().getMarket())) {
            return false;
        }
        String tipKey = Objects.equals(orderSide, "B")
                ? "key_user_trade_buy_best_price" + SingleManager.getUserInfo().getUserId()
                : "key_user_trade_sell_best_price" + SingleManager.getUserInfo().getUserId();
        if (SharedPrefsHolder.getSharedPrefs().getBoolean(tipKey) || quoteInfo == null) {
            return false;
        }
        double nowPrice;
        if (quoteInfo.isSimpleQuoteHours()) {
            nowPrice = quoteInfo.getSimple_quote().getNow();
        } else if (quoteInfo.getQuote_data() != null) {
            nowPrice = quoteInfo.getQuote_data().getNow();
        } else {
            return false;
        }
        String priceText = priceInput.getText();
        if (TextUtils.isEmpty(priceText)) {
            return false;
        }
        double orderPrice = Double.parseDouble(priceText);
        // Example: a buy at 10.2 while the current price is 10.0 needs the tip, and so does a sell
        // at 9.8.
        if (Objects.equals(orderSide, "B")) {
            // 买入价高于现价时需提醒
            return orderPrice > nowPrice;
        } else if (Objects.equals(orderSide, "S")) {
            // 卖出价低于现价时需提醒
            return orderPrice < nowPrice;
        }
        return false;
    }

    private void showBestPriceTipDialog(String orderSide) {
        CommonDialog buyBestPriceTipDialog = DialogHelper.showLayoutDialog(this, R.layout.best_price_tip_dialog, false);
        // A null dialog means none could be shown, and the order then goes no further.
        if (buyBestPriceTipDialog == null) {
            return;
        }
        TextView bestPriceTipTv = buyBestPriceTipDialog.findView(R.id.best_price_tip_tv);
        String tipKey;
        if (Objects.equals(orderSide, "B")) {
            bestPriceTipTv.setText(R.string.trading_buy_up_best_price);
            // The key must match the one read in needsBestPriceTip for the opt-out to take effect.
            tipKey = "key_user_trade_buy_best_price" + SingleManager.getUserInfo().getUserId();
        } else {
            bestPriceTipTv.setText(R.string.trading_sell_down_best_price);
            tipKey = "key_user_trade_sell_best_price" + SingleManager.getUserInfo().getUserId();
        }
        // Cancelling closes the dialog without opening the confirmation.
        buyBestPriceTipDialog.findView(R.id.cancel_tv).setOnClickListener(v -> buyBestPriceTipDialog.dismiss());
        buyBestPriceTipDialog.findView(R.id.confirm_tv).setOnClickListener(v -> {
            saveBestPriceTipAndConfirm(buyBestPriceTipDialog, tipKey, orderSide, v);
        });
    }

    private void saveBestPriceTipAndConfirm(CommonDialog buyBestPriceTipDialog, String tipKey, String orderSide, View v) {
        CheckBox tipCb = buyBestPriceTipDialog.findView(R.id.not_tip_later_cb);
        // Stores the checkbox state each time, so leaving it unchecked writes false and the tip
        // shows again next time; the confirmation dialog then opens.
        SharedPrefsHolder.getSharedPrefs().putBoolean(tipKey, tipCb.isChecked());
        showOrderConfirmDialog(orderSide);
        buyBestPriceTipDialog.dismiss();
    }

    /**
     * 校验委托价并展示相应提示
     */
    private void checkPriceRange(){
        // Market orders have no price to check.
        if (isMarketOrderType()) {
            return;
        }
        // Hidden first so an old warning never outlives a new price.
        toastLayout.setVisibility(View.INVISIBLE);

        // The first price write, the original order's price, is never checked.
        if (isFirstTextChange) {
            isFirstTextChange = false;
            return;
        }
        String customerPrice = priceInput.getText();
        if (TextUtils.isEmpty(customerPrice)) {
            return;
        }
        BigDecimal row = new BigDecimal(customerPrice);
        // Prices are compared in ten-thousandths as longs: 1.234 becomes 12340.
        long convertPrice = row.multiply(new BigDecimal("10000")).longValue();

        // An inline warrant priced above 1 is set back to "1". The setText re-enters the watcher,
        // whose nested check hides the toast and passes; the toast is shown after that call, so it
        // stays visible.
        if (stock != null && stock.isInlineWarrant() && convertPrice > 10000) {
            priceInput.setText("1");
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(R.string.inline_warrant_price_rule);
            return;
        }
        if (isPriceOverFivePercent()) {
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(R.string.trading_price_over_five_percent);
            return;
        }

        // The step comes from the price input's unit, set by onLoading. For example step 0.01
        // gives 100, and 12340 % 100 = 40, so the tip names the step; step 0.05 gives 500.
        BigDecimal tu = new BigDecimal(priceInput.getUnit());
        long unit = tu.multiply(new BigDecimal("10000")).longValue();
        // A zero step would make the modulo below fail, so no step check is made.
        if (unit == 0) {
            return;
        }
        long rowPrice = convertPrice;
        if (rowPrice % unit != 0) {
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(String.format(getString(R.string.check_price_tip), priceInput.getUnit()));
        }
    }
    private void requestModifyRange() {
        // Cleared first so quick-fill ignores the old range until onModifyRange delivers the new
        // one.
        modifyRange = null;
        String text = priceInput.getText();
        // An empty or zero price asks the presenter for onSubmitStart instead of a preview.
        if (TextUtils.isEmpty(text)) {
            presenter.onSubmitStart();
            return;
        }
        double realPrice = Double.parseDouble(text);
        if (realPrice == 0) {
            presenter.onSubmitStart();
            return;
        }
        // The count input's unit, the trading lot, is sent as the quantity together with the typed
        // price.
        presenter.updateOrderPreview(orderParam.getOrderNo(), Long.parseLong(countInput.getUnit()), realPrice, false);
    }

    private void showOrderConfirmDialog(String orderSide) {
        // One request id is created per dialog, so repeated confirm taps in the same dialog reuse
        // it.
        final long requestId = SingleManager.getSnowflakeIdTools().nextId();
        CommonDialog orderConfirmDialog = DialogHelper.showLayoutDialog(this, R.layout.order_confrim_dialog, true);
        if (orderConfirmDialog == null) {
            return;
        }
        Window window = orderConfirmDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Shown as a full-width bottom sheet with the bottom dialog animation.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        window.setGravity(Gravity.BOTTOM);
        TextView stockNameTv = orderConfirmDialog.findViewById(R.id.dialog_stock_name_tv);
        stockNameTv.setText(String.format("%s (%s)", orderParam.getStock().getName(), orderParam.getStock().getCode()));
        TextView entrustDirectionText = orderConfirmDialog.findViewById(R.id.dialog_order_type_title_tv);
        TextView entrustDirectionTv = orderConfirmDialog.findViewById(R.id.dialog_order_type_tv);
        entrustDirectionText.setText(R.string.entrust_direction);
        if (Objects.equals(orderSide, "B")) {
            entrustDirectionTv.setText(R.string.buy);
            entrustDirectionTv.setTextColor(getResources().getColor(R.color.buy));
        } else if (Objects.equals(orderSide, "S")) {
            entrustDirectionTv.setText(R.string.sale);
            entrustDirectionTv.setTextColor(getResources().getColor(R.color.sell));
        }
        // US orders show whether pre- and after-hours trading is allowed, from the order's channel
        // flag.
        if ("us".equals(orderParam.getStock().getMarket())) {
            orderConfirmDialog.findView(R.id.allow_pre_after_layout).setVisibility(View.VISIBLE);
            if (orderParam.isChannelAb()) {
                ((TextView) orderConfirmDialog.findView(R.id.dialog_allow_pre_after)).setText(R.string.allow);
            } else {
                ((TextView) orderConfirmDialog.findView(R.id.dialog_allow_pre_after)).setText(R.string.not_allow);
            }
        }
        TextView orderPriceTv = orderConfirmDialog.findViewById(R.id.dialog_entrust_price_tv);
        TextView orderMoneyTv = orderConfirmDialog.findViewById(R.id.dialog_order_money);
        String currencyUnit = presenter.formatOrderText(getCurrencyType(), orderParam.getStock().getMarket());
        // AM shows "--" and hides the price row, MKT shows the market price label and hides the
        // row, all other types show the price and the total, which are filled only in this last
        // case.
        if ("AM".equals(orderParam.getPriceType())) {
            orderPriceTv.setText("--");
            orderPriceTv.setTextColor(ResourceUtils.getColor(R.color.informationTextColorHalf));
            orderConfirmDialog.findView(R.id.order_price_layout).setVisibility(View.GONE);
        } else if ("MKT".equals(orderParam.getPriceType())) {
            orderPriceTv.setText(R.string.market_price);
            orderConfirmDialog.findView(R.id.order_price_layout).setVisibility(View.GONE);
        } else {
            // Parses the price text again, which the enabled buttons guarantee to be non-empty and
            // non-zero.
            orderPriceTv.setText(String.format("%s%s", NumberFormatter.formatGroupedInteger(Double.parseDouble(priceInput.getText())), currencyUnit));
            orderMoneyTv.setText(String.format("%s%s", totalPriceText.getText(), currencyUnit));
        }
        TextView tvEntrustCount = orderConfirmDialog.findViewById(R.id.dialog_entrust_count_tv);
        tvEntrustCount.setText(String.format(getString(R.string.stock_unit_str), NumberFormatUtils.formatCount(countInput.getText())));
        TextView confirmButton = orderConfirmDialog.findViewById(R.id.confirm_btn);
        if (Objects.equals(orderSide, "B")) {
            confirmButton.setText(R.string.confirm_buy);
            confirmButton.setBackgroundResource(R.drawable.selector_buy_btn);
        } else if (Objects.equals(orderSide, "S")) {
            confirmButton.setText(R.string.confirm_sell);
            confirmButton.setBackgroundResource(R.drawable.selector_sell_btn);
        }
        // Confirm taps within 500 ms of an accepted one are dropped; each accepted tap submits
        // with the same request id.
        com.jakewharton.rxbinding4.view.RxView.clicks(confirmButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit unit) {
                submitModifyOrder(requestId, orderConfirmDialog);
            }
        });
        orderConfirmDialog.findViewById(R.id.cancel_buy_btn).setOnClickListener(view -> orderConfirmDialog.dismiss());
        orderConfirmDialog.findViewById(R.id.close_iv).setOnClickListener(view -> orderConfirmDialog.dismiss());
    }

    /** 提交改单请求；市价单不带委托价。 */
    private void submitModifyOrder(long requestId, CommonDialog dialog) {
        // Both fields are parsed from text; the side buttons are enabled only when the needed
        // fields are non-empty and non-zero. The dialog is passed on to the presenter with the
        // request.
        ModifyOrderRequest param = new ModifyOrderRequest();
        param.setOrderId(orderParam.getOrderNo());
        if (!isMarketOrderType()) {
            param.setEntrustPrice(Double.parseDouble(priceInput.getText()));
        }
        param.setEntrustQty(Long.parseLong(countInput.getText()));
        presenter.modifyOrder3(requestId, param, dialog);
    }

    //报价提醒
    private void showMarqueeNotification() {
        // Permission 1 or 0 shows a one-line marquee with a text for that permission, unless the
        // static showMarqueeTip flag was cleared; any other permission clears the marquee.
        int sr = SingleManager.getUserInfo().getQuotePermission(orderParam.getStock().getMarket());
        if (showMarqueeTip && (sr == 1 || sr == 0)) {
            List<MessageResponse.ResponseMessage> messages = new ArrayList<>();
            MessageResponse.ResponseMessage message = new MessageResponse.ResponseMessage();
            MessageStrategy customContent = new MessageStrategy();
            customContent.setClickClose(1);
            customContent.setClickResult(2);
            if (sr == 1) {
                message.setContent(ResourceUtils.getString(R.string.stock_bmp_tips));
                customContent.setResultSupplement(ResourceUtils.getString(R.string.stock_bmp_tips));
            } else {
                message.setContent(ResourceUtils.getString(R.string.tip_quote_permission_delay));
                customContent.setResultSupplement(ResourceUtils.getString(R.string.tip_quote_permission_delay));
            }

            message.setCustomContent(customContent);
            messages.add(message);
            titleBar.getNotificationBar().setMarqueeMaxLine(1);
            titleBar.getNotificationBar().setMessages(messages, 1);
        } else {
            titleBar.getNotificationBar().clearMarquee();
        }
        titleBar.getNotificationBar().setOnMarqueeListener(new NotificationBar.MarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onItemClick(NotificationBar.MarqueeItem item, int status) {
                // The flag is static, so once an item of type 1 is clicked the marquee stays off
                // for every later instance of this screen in the same process.
                if (item.getType() == 1) showMarqueeTip = false;
            }
        });
    }


    /**
     * 点击委托价加减按钮后恢复自定义状态。
     * */
    private void resetCustomPriceType(){
        // Acts only in follow modes, and only when the change came from the plus or minus buttons;
        // the keyboard panels and popup clear those flags first so their own price writes don't
        // revert.
        if ("".equals(priceTypeSelection.getValue())) {
            return;
        }
        if (priceInput.isAddPressed() || priceInput.isSubPressed()) {
            priceTypeSelection = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
            priceInput.getEntrustPriceTv().setText(priceTypeSelection.getLabel());
            priceInput.setTitle(getString(R.string.price));
        }

    }
    /**
     * Returns null to satisfy the Function1 result type of Unit when called from Java.
     */
    private kotlin.Unit setValidDate(String selectedDate) {
        selectedValidDate = selectedDate;
        validDateText.setText(selectedDate);
        return null;
    }

    private void showPreAfterDescription(View v){
        // Shows the description layout with a confirm button that closes it.
        final CommonDialog descriptionDialog = DialogHelper.showLayoutDialog(this, R.layout.dialog_outside_description,false);
        descriptionDialog.findView(R.id.tv_confirm).setOnClickListener(view -> descriptionDialog.dismiss());
        descriptionDialog.show();
    }

    @Override
    public void onOrderChanged() {
        // Reloads the quote without forcing; the result comes back through onQuoteState.
        presenter.onStockQuoteChanged(orderParam.getStock(), false);
    }

    private void showValidDatePicker(String dateStr, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        final CommonDialog dialog = CommonDialog.createBuilder(this)
                .setLayoutRes(R.layout.order_valid_date_selector)
                .setCancelable(true)
                .build();
        // Shown as a full-width bottom sheet with the bottom dialog animation.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        LimitDatePickView picker = dialog.findViewById(R.id.date_picker_view);
        Date current = new Date();
        // Selectable dates run from today to 179 days later; the string from addDays is parsed
        // with the yyyyMMddHHmmss pattern.
        picker.setDateRange(current, DateUtils.parseDate(DateUtils.addDays(179, current), "yyyyMMddHHmmss"));
        picker.setCyclic(false);
        // Reopening starts on the previously chosen date, parsed as yyyy-MM-dd.
        if (!TextUtils.isEmpty(dateStr)) {
            picker.setCurrentDate(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
        }
        picker.setTextStyle(ResourceUtils.getColorStateList(this, R.color.selector_textcolor_date_dark), 14,
                ResourceUtils.getColor(R.color.dividerColor));
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            // Passes the picker's date string to the callback before closing the dialog.
            callback.invoke(picker.getCurrentDateString());
            dialog.dismiss();
        });
        dialog.show();
    }

    void onValidDateSelected(String date) {
        // Same effect as picking in showValidDatePicker: the date is stored and shown.
        setValidDate(date);
    }

    /**
     * Receives the actions of the keyboard bars above the price input.
     */
    interface ModifyOrderActions {
        void onQuoteAction(KeyboardBmpQuoteView.BmpQuoteAction action);

        void onPriceTypeSelected(FollowPrice.PriceTypeItem item);
    }
}
