/*
 * Runs a single-stock order ticket: it takes a Stock (and optionally a side, an order type or an
 * OrderPriceInfo) from the launching Intent, shows the live quote, lets the user choose order
 * type, price mode, quantity and validity, and submits an entrust order through the presenter.
 * Quotes arrive through onQuoteState, which seeds price and quantity on the first complete quote
 * and keeps follow-price modes in step on later ones, while text watchers on the price and count
 * inputs recompute total, tips, step sizes and button state. Grey-market stocks switch the screen
 * into greyMode, where two broker tabs each receive their own quotes and only the quote of the
 * selected broker (greyBroker) updates shared state. The tabs below the form hold an optional
 * stall page plus holdings and today's orders, and tabOffset (0 or -1) maps tab indexes onto the
 * fragment list depending on whether the stall page exists. initViews must run before
 * initListeners, which binds every view and then wires all listeners.
 */
package com.fentalor.stock.module.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.HoldRecordEvent;
import com.fentalor.stock.bean.event.StockSelectEvent;
import com.fentalor.stock.bean.event.TodayOrderRecordEvent;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.fentalor.stock.module.trade.bean.TradeQuantityBean;
import com.fentalor.stock.module.trade.follow.FollowPrice;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.module.trade.follow.QuoteHelper;
import com.fentalor.stock.module.trade.follow.RiskTipDialog;
import com.fentalor.stock.module.trade.hold.HoldRecordFragment;
import com.fentalor.stock.module.trade.hold.listener.HoldActionListener;
import com.fentalor.stock.module.trade.order.OrderPageHost;
import com.fentalor.stock.module.trade.order.OrderPriceInfo;
import com.fentalor.stock.module.trade.order.StallFragment;
import com.fentalor.stock.module.trade.order.TodayOrderFragment;
import com.fentalor.stock.module.trade.order.TradeFragmentPagerAdapter;
import com.fentalor.stock.module.trade.order.TradeOrderListener;
import com.fentalor.stock.module.trade.order.TradeOrderOperations;
import com.fentalor.stock.module.trade.order.TradeOrderPresenter;
import com.fentalor.stock.module.trade.order.TradeOrderViewHelper;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView;
import com.fentalor.stock.module.trade.views.KeyboardPriceTypeView;
import com.fentalor.stock.module.trade.views.MaxBuySellTipsLayout;
import com.fentalor.stock.module.trade.views.OrderTypePopup;
import com.fentalor.stock.module.trade.views.StallConditionPopup;
import com.fentalor.stock.module.trade.views.TradeGreyListPopup;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.common.rx.NextObserver;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradePasswordHelper;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.LimitDatePickView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.fentalor.stock.views.keyboard.Keyboard;
import com.fentalor.stock.views.keyboard.KeyboardBinder;
import com.fentalor.stock.views.keyboard.KeyboardLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Marker;
import com.yx.basic.base.contract.Tag;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.cache.GreyQuoteConfig;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.response.GreyStockListResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TradeOrderActivity extends BaseActivity implements OrderPageHost, TradeOrderListener, Toggleable, Tag,
        Marker {
    /**
     * Static, so one value is shared by every instance in the process: once the user clicks a
     * marquee item of type 1 it becomes false, and showMarqueeNotice stops showing the quote-level
     * notice for any later ticket until the process restarts.
     */
    private static boolean showMarqueeTip = true;
    private TextView stockNameTv;
    private StallFragment stallFragment;
    private TextView stockCodeTv;
    private HoldRecordFragment holdFragment;
    private TextView dropDownTv;
    private TodayOrderFragment todayOrderFragment;
    private OrderTypePopup stockPopup;
    private TradeFragmentPagerAdapter pagerAdapter;
    /**
     * Currently selected order type. Its code ("LMT", "ELMT", "AL", "AM", "MKT", "u") drives price
     * input visibility, the total, the tips and which buttons show, and most methods call
     * orderType.getType() without a null check.
     */
    private OrderTypePopup.OrderTypeItem orderType;
    /**
     * Set when a search picks a stock in another market, or after grey mode changed the stock; the
     * next onResume consumes it to rebuild the refresh icon, the stall tab and the market of the
     * holding and order pages.
     */
    private boolean resumeRefresh;
    private LinearLayout realTimeLayout;
    /**
     * True after enterGreyMarketMode. It forces the next search selection to redo the order-type
     * setup even when the new stock is in the same market; setStock clears it for stocks that are
     * not grey-listed.
     */
    private boolean stockChanged;
    private TextView nowPriceTv;
    private TextView changeTv;
    private TextView rocTv;
    private TextView huiliPriceTv;
    private TextView huiliChangeTv;
    /**
     * Set by onPause and onDismiss and cleared by a manual refresh; while it is true the refresh
     * animation cancels itself at its next repeat.
     */
    private boolean paused;
    private TextView huiliRateTv;
    /**
     * True only between tapping the stock header to open search and the next onResume. The
     * StockSelectEvent handler ignores events otherwise, so selections posted from other screens
     * don't change this ticket.
     */
    private boolean searchPending;
    private TextView futuPriceTv;
    private String market;
    private TextView futuChangeTv;
    private Stock stock;
    private TextView futuRateTv;
    private QuoteInfo quoteInfo;
    private View greyBrokerLayout;
    private OrderPriceInfo tradeParam;
    private View huiliLayout;
    /**
     * Last quantity text, captured by the count watcher, so switchOrderType can write it back
     * after the order type changes; resetStockSelection empties it.
     */
    private String countText;
    private View futuLayout;
    private View huiliTabView;
    /**
     * 0 when the stall fragment is first in fragments, -1 when it is absent. Index math adds it,
     * so tabOffset + 1 is always the holdings page or title and tabOffset + 2 today's orders.
     */
    private int tabOffset;
    private RotateAnimation refreshAnimation;
    private View futuTabView;
    private TextView tradingStatusTv;
    /**
     * Order type passed in the Intent. While it is non-null it overrides the market default in
     * resolveOrderType, and onOrderTypeSelected clears it once the user picks a type.
     */
    private OrderTypePopup.OrderTypeItem initialOrderType;
    private TextView delayTv;
    /**
     * Latest max buy and max sell quantities from the presenter. It is null until loaded and is
     * reset to null by resetStockSelection, and the quick-quantity selectors do nothing while it
     * is null.
     */
    private TradeQuantityResponse quantityResponse;
    private ImageView refreshIv;
    private ImageView referQuoteIv;
    private StallConditionPopup priceTypePopup;
    private FrameLayout toastLayout;
    private TextView toastTextTv;
    private KeyboardPriceTypeView priceTypeView;
    private TradeInputView priceInput;
    private KeyboardBmpQuoteView bmpQuoteView;
    private TradeInputView countInput;
    private OrderTypePopup validityPopup;
    private MaxBuySellTipsLayout maxBuySellTips;
    private LinearLayout allowLayout;
    private RadioGroup allowRadioGroup;
    private LinearLayout notSupportLayout;
    private Button unlockTradeBtn;
    private Button buyBtn;
    private Button sellBtn;
    private AutoSizeAppCompatTextView totalPriceTv;
    private TextView totalPriceCurrencyTv;
    private TextView marginTipTv;
    private LinearLayout timeRangeTipLayout;
    private ImageView tipIv;
    private TextView timeRangeTipTv;
    private RelativeLayout greyLayout;
    private TextView greyStockTv;
    private String inviteChannel;
    private TextView greyNowTv;
    private TradeOrderOperations presenter;
    private LinearLayout tradeTipLayout;
    private TitleBar titleBar;
    private TextView tradeTipTv;
    private AppBarLayout appBarLayout;
    private TextView expiryDateTv;
    private YxSlidingTabLayout tabLayout;
    private Group expiryDateGroup;
    private ViewPager viewPager;
    private TextView validDateTv;
    private List<BaseFragment> fragments;
    private TextView validTimeTv;
    private List<String> tabTitles;
    private Group validDateGroup;
    /**
     * Side this ticket is limited to: 1 buy only, 2 sell only, any other value both sides, as read
     * by updateTradeButtons, updateHoldSelectViews, updateTitleForSide and the count defaults.
     */
    private int actionType = 0;
    /**
     * Index 0 is the max-buy quick selector and index 1 the sell-holding selector; initListeners
     * fills both before bindClicks or any quote handler reads them.
     */
    private HoldSelectView[] holdSelectViews = new HoldSelectView[2];
    private boolean greyMode = false;
    /**
     * Set once the user taps a broker tab. After that the first complete quote no longer re-enters
     * grey mode or resets the quick selectors and the margin flag on the tips.
     */
    private boolean greyBrokerChosen = false;
    /**
     * Selected grey-market broker: 0 none, 1 the huili tab, 2 the futu tab. It is compared with
     * QuoteInfo.getGreyMarket() to decide which incoming quotes may update quoteInfo, the stock
     * and the follow prices.
     */
    private int greyBroker = 0;
    /**
     * True until the first complete quote for the current stock and broker is handled in
     * onQuoteState; setStock and a broker change set it back so the one-time price, quantity and
     * tip setup runs again.
     */
    private boolean firstQuote = true;
    /**
     * Passed to priceInput.setRegex; onLoading sets it to 4 when the second price step is exactly
     * 0.0001 and to 3 for every other step.
     */
    private int priceRegex = 3;
    /**
     * Feeds the grey stock popup; onResume shows the grey entry layout only for the hk market and
     * only when this list is not empty.
     */
    private List<StockID> greyStockIds = new ArrayList<>();
    // Price type codes: "" custom, "1" follow bid 1, "3" follow ask 1, "5" latest price
    private StallConditionPopup.StallConditionItem priceType = new StallConditionPopup.StallConditionItem("",
            ResourceUtils.getString(R.string.custom_price));
    /**
     * Validity code last applied by updateValidity: "GTC", "GTD", or "" and any other code for a
     * day order.
     */
    private String validityType = "";
    /**
     * Expiry date for GTD orders in yyyy-MM-dd, seeded by setDefaultGtdDate and replaced by the
     * date picker through setValidDate.
     */
    private String validDate = "";

    /**
     * Shows at most one price warning in toastLayout, checked in a fixed order. Market-price types
     * hide the area with GONE; for the other types it starts INVISIBLE so the layout keeps its
     * space, and an empty price stops there with nothing shown.
     */
    private void checkPriceTip() {
        if (isMarketPriceType()) {
            toastLayout.setVisibility(View.GONE);
            return;
        }
        toastLayout.setVisibility(View.INVISIBLE);
        String price = priceInput.getText();
        if (TextUtils.isEmpty(price)) {
            return;
        }
        // Scales the price to whole ten-thousandths so the tick check can use long arithmetic,
        // e.g. "12.35" becomes 123500; any digits past the fourth decimal are dropped by
        // longValue.
        long actualPrice = new BigDecimal(price).multiply(new BigDecimal("10000")).longValue();
        // An inline warrant priced above 1 (more than 10000 ten-thousandths) has its price
        // replaced with "1" and the rule tip shown, and the remaining checks are skipped.
        if (stock != null && stock.isInlineWarrant() && actualPrice > 10000L) {
            priceInput.setText("1");
            toastLayout.setVisibility(View.VISIBLE);
            toastTextTv.setText(R.string.inline_warrant_price_rule);
            return;
        }
        // The five-percent deviation tip is skipped for type "u" orders, which get their own
        // near-limit check at the end.
        if (isPriceOverFivePercent() && !"u".equals(orderType.getType())) {
            toastLayout.setVisibility(View.VISIBLE);
            toastTextTv.setText(R.string.trading_price_over_five_percent);
            return;
        }
        // Tick check against the current price unit: with unit "0.05" the step is 500, so 123500
        // divides evenly and passes, while 12.37 gives 123700, leaves 200 and shows the tick tip.
        // A zero step skips the check, which also avoids a modulo by zero.
        long singleActualPrice = new BigDecimal(priceInput.getUnit()).multiply(new BigDecimal("10000")).longValue();
        if (singleActualPrice != 0L && actualPrice % singleActualPrice != 0L) {
            toastLayout.setVisibility(View.VISIBLE);
            toastTextTv.setText(String.format(getString(R.string.check_price_tip), priceInput.getUnit()));
        }
        // This branch has no return before it, so for type "u" orders its text replaces the tick
        // tip when both apply.
        if ("u".equals(orderType.getType()) && isPriceNearLimitUp()) {
            toastLayout.setVisibility(View.VISIBLE);
            toastTextTv.setText(R.string.fragmentary_tip);
        }
    }

    /**
     * Shows the trade tip only for stocks whose type3 is one of the two listed codes, and only
     * when the ticket is not sell-only and the order type is not "u"; the tip text is set for
     * those stocks even when it stays hidden, and every other stock hides the layout.
     */
    private void updateSpacTradeTip() {
        int visibility = View.GONE;
        if (stock != null && (10112 == stock.getType3() || 50105 == stock.getType3())) {
            if (actionType != 2 && !"u".equals(orderType.getType())) {
                visibility = View.VISIBLE;
            }
            tradeTipTv.setText(ResourceUtils.getString(R.string.spac_trade_tip));
        }
        tradeTipLayout.setVisibility(visibility);
    }

    /**
     * Clears the selected stock and every input that depends on it, returning the form to its
     * empty search state. refreshQuote only chooses whether the quote row stays visible
     * afterwards, and then only outside grey mode.
     */
    private void resetStockSelection(boolean refreshQuote) {
        countText = "";
        stock = null;
        presenter.clear();
        if (stallFragment != null) {
            stallFragment.reset();
        }
        stockNameTv.setHint(R.string.search_hint_trade);
        stockNameTv.setText("");
        stockCodeTv.setText("");
        dropDownTv.setEnabled(false);
        dropDownTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // This visibility choice still reads the old greyMode, because greyMode is reset only
        // further down.
        if (!refreshQuote) {
            realTimeLayout.setVisibility(View.GONE);
        } else if (!greyMode) {
            realTimeLayout.setVisibility(View.VISIBLE);
        } else {
            realTimeLayout.setVisibility(View.GONE);
        }
        nowPriceTv.setText("--");
        changeTv.setText("--");
        rocTv.setText("--");
        nowPriceTv.setTextColor(CommonUtils.getChangeColor(0.0));
        changeTv.setTextColor(CommonUtils.getChangeColor(0.0));
        rocTv.setTextColor(CommonUtils.getChangeColor(0.0));
        priceInput.setText("");
        countInput.setText("");
        priceInput.setEnable(false);
        countInput.setEnable(false);
        totalPriceTv.setText("");
        // Passing null clears quantityResponse and the max buy/sell tips through the same path a
        // fresh presenter response takes, and returns before the count or total is touched.
        onTradeQuantity(null);
        timeRangeTipLayout.setVisibility(View.GONE);
        greyMode = false;
        greyBroker = 0;
        buyBtn.setText(R.string.buy_now);
        sellBtn.setText(R.string.sell_now);
        tradeTipLayout.setVisibility(View.GONE);
    }

    /**
     * Info dialog explaining time in force, with a single button that only closes it and the
     * message aligned to the start.
     */
    private void showTimeInForceTip(View view) {
        DialogHelper.createDialog(this, ResourceUtils.getString(R.string.time_in_force),
                ResourceUtils.getString(R.string.gtc_gtd_expiry_date_tips),
                ResourceUtils.getString(R.string.get_it), () -> {
                }, null, null, 0, true, Gravity.START);
    }

    /**
     * Entry point for a ticket opened on a given side. A stock without a market is rejected with a
     * toast, because order types, currency, steps and tabs all key off the market; the extra keys
     * match those read in initViews.
     */
    public static void startForStock(Context context, Stock stock, int actionType) {
        if (stock != null && !TextUtils.isEmpty(stock.getMarket())) {
            Intent intent = new Intent(context, TradeOrderActivity.class);
            intent.putExtra("key_action_type", actionType);
            intent.putExtra("key_stock", stock);
            context.startActivity(intent);
            return;
        }
        DialogHelper.showToast(R.string.must_has_market_info);
    }

    /**
     * Builds the entrust request from the current inputs and hands it to the presenter together
     * with the dialog, which the presenter receives for handling after submission. The count is
     * parsed as a whole number, and the price is left out for market-price types; requestId comes
     * from showOrderConfirmDialog and is the same for every confirm tap in that dialog.
     */
    private void submitEntrustOrder(String entrustSide, long requestId, CommonDialog dialog) {
        EntrustOrderRequest request = new EntrustOrderRequest();
        // Trading period "AB" is requested only when the pre/after option is shown and set to
        // allow, and never for "MKT" orders, matching what the confirmation dialog displays.
        if (allowLayout.getVisibility() == View.VISIBLE && allowRadioGroup.getCheckedRadioButtonId() == R.id.allow_rb
                && !"MKT".equals(orderType.getType())) {
            request.setTradePeriod("AB");
        }
        request.setEntrustQty(Long.parseLong(countInput.getText()));
        if (!isMarketPriceType()) {
            request.setEntrustPrice(Double.parseDouble(priceInput.getText()));
        }
        request.setEntrustProp(orderType.getType());
        request.setEntrustSide(entrustSide);
        // Market codes are kept lowercase in this screen ("hk", "us") and sent uppercase in the
        // request.
        request.setMarket(stock.getMarket().toUpperCase());
        request.setSymbol(stock.getCode());
        presenter.submitOrder(entrustSide, requestId, request, dialog);
    }

    /**
     * Opens the ticket prefilled from tradeParam. No action type is passed, so initViews defaults
     * it to 0 and both sides are offered; a null stock or null tradeParam shows a toast instead.
     */
    public static void startWithTradeParam(Context context, Stock stock, OrderPriceInfo tradeParam) {
        if (stock != null && tradeParam != null) {
            Intent intent = new Intent(context, TradeOrderActivity.class);
            intent.putExtra("key_stock", stock);
            intent.putExtra("key_trade_param", tradeParam);
            context.startActivity(intent);
            return;
        }
        DialogHelper.showToast(R.string.no_paras);
    }

    /**
     * Reads the best bid and best ask, the first entry of the position list, for the follow-bid
     * and follow-ask price modes; it returns null when the quote has no quote data, no position
     * data or an empty list.
     */
    private TradeQuantityBean buildFollowPrice(QuoteInfo info) {
        if (info.getQuote_data() != null && QuoteFormatter.getPositionData(info) != null) {
            List<PositionQuoteData.PositionItem> list = QuoteFormatter.getPositionData(info).getPosition_list();
            if (list != null && list.size() > 0) {
                TradeQuantityBean bean = new TradeQuantityBean();
                PositionQuoteData.PositionItem item = list.get(0);
                bean.setBidPrice(item.getBid_price());
                bean.setAskPrice(item.getAsk_price());
                return bean;
            }
        }
        return null;
    }

    /**
     * Dismiss handler for the order type popup: puts back the down arrow that showStockPopup
     * replaced with an up arrow.
     */
    private void restoreDropDownIcon() {
        Drawable drawable = com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_down);
        dropDownTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Every price mode change goes through here so a new quote is requested; onQuoteState then
     * writes the followed price into the input.
     */
    private void setPriceType(StallConditionPopup.StallConditionItem item) {
        priceType = item;
        onOrderChanged();
    }

    /**
     * Currency comes from the stock info first, then from tradeParam, and falls back to 0 when
     * neither exists.
     */
    private int getCurrencyType() {
        if (stock != null && stock.getInfo() != null) {
            return stock.getInfo().getCurrency();
        }
        if (tradeParam != null) {
            return tradeParam.getCurrency();
        }
        return 0;
    }

    /**
     * Sell-only shows just the holding selector and switches the tips to sell mode; buy-only shows
     * just the max-buy selector; every other side shows both.
     */
    private void updateHoldSelectViews() {
        if (actionType == 2) {
            holdSelectViews[0].setVisibility(View.GONE);
            holdSelectViews[1].setVisibility(View.VISIBLE);
            maxBuySellTips.updateTips(2, market, false, false, isGgtStock());
            return;
        }
        if (actionType == 1) {
            holdSelectViews[0].setVisibility(View.VISIBLE);
            holdSelectViews[1].setVisibility(View.GONE);
            return;
        }
        holdSelectViews[0].setVisibility(View.VISIBLE);
        holdSelectViews[1].setVisibility(View.VISIBLE);
    }

    /**
     * With stock info present the stock's stc value is returned; otherwise hk counts as 1 and
     * every other market, or no stock, as 0, e.g. an hk stock without info returns 1.
     */
    private int getMarketType() {
        int marketType = stock != null && "hk".equals(stock.getMarket()) ? 1 : 0;
        return stock != null && stock.getInfo() != null ? stock.getStc() : marketType;
    }

    /**
     * The popup is built once, set up with the market, side and grey mode of that moment; later
     * changes reach it through updateMarket or setup calls elsewhere. Showing it flips the arrow
     * up and its dismiss listener flips it back.
     */
    private void showStockPopup(View anchor) {
        if (stockPopup == null) {
            stockPopup = new OrderTypePopup(this);
            stockPopup.setup(stock.getMarket(), actionType, greyMode);
            stockPopup.setOnItemSelectedListener((position, item) -> onOrderTypeSelected(position, item));
            stockPopup.setOnDismissListener(() -> restoreDropDownIcon());
        }
        stockPopup.showAsDropDown(anchor);
        Drawable drawable = com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_up);
        dropDownTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Quantity step for the count input: 1 for type "u" orders or when stock info is missing,
     * otherwise the stock's trading unit.
     */
    private double getTradingUnit() {
        if (orderType.getType().equals("u")) {
            return 1.0;
        }
        if (stock != null && stock.getInfo() != null) {
            return stock.getInfo().getTrading_unit();
        }
        return 1.0;
    }

    /**
     * Applies the selected order type to the form. It resets the price mode to custom first, so
     * any follow-price mode ends on every type change, then recomputes total and buttons before
     * adjusting the per-type views, and finally refreshes selectors, steps, tips, validity and the
     * pre/after option, all of which read orderType.
     */
    private void applyOrderType(String type) {
        dropDownTv.setText(orderType.getName());
        priceInput.setTitle(getString(R.string.price));
        countInput.setTitle(getString(R.string.amount));
        priceType = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
        priceInput.getEntrustPriceTv().setText(priceType.getName());
        updateTotalAmount();
        updateTradeButtons();
        updateConfirmButtons();
        // Hidden by default; the cases below set INVISIBLE to reserve the row's space, and
        // onSystemConfigLoaded makes it VISIBLE when a tip arrives.
        timeRangeTipLayout.setVisibility(View.GONE);
        switch (type) {
            case "AL":
                priceInput.setVisibility(View.VISIBLE);
                timeRangeTipLayout.setVisibility(View.INVISIBLE);
                break;
            case "AM":
            case "MKT":
                // Market-price types have no price input, so the total shows "--" in the muted
                // color.
                priceInput.setVisibility(View.GONE);
                totalPriceTv.setTextColor(ResourceUtils.getContextColor(this, R.color.third_text_color));
                totalPriceTv.setText("--");
                timeRangeTipLayout.setVisibility(View.INVISIBLE);
                break;
            case "LMT":
                priceInput.setVisibility(View.VISIBLE);
                // In grey mode a limit order builds a config response locally with orderSwitch 1,
                // which onSystemConfigLoaded shows in its normal, non-warning style; the text
                // chosen depends on whether grey_flag is 1.
                if (greyMode) {
                    SystemConfigResponse response = new SystemConfigResponse();
                    response.setContent(getString(stock.getGrey_flag() == 1
                            ? R.string.grey_mkt_order_tip
                            : R.string.grey_mkt_order_tip2));
                    response.setOrderSwitch(1);
                    onSystemConfigLoaded(response);
                    maxBuySellTips.showGreyTips(actionType, market, false);
                }
                break;
            case "ELMT":
                priceInput.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        updateHoldSelectViews();
        updateEntrustPriceVisibility();
        // checkPriceTip runs before onLoading, so the tick check here still uses the step units
        // from the previous onLoading call.
        checkPriceTip();
        onLoading();
        updateSpacTradeTip();
        updateExpiryDateView();
        updateAllowPreAfterLayout();
    }

    /**
     * Shows a one-line marquee for quote levels 0 and 1 while showMarqueeTip is still true, each
     * level with its own text; any other level, or a tip already clicked, hides it. The click
     * listener is set on every call and clears showMarqueeTip when an item of type 1 is clicked.
     */
    private void showMarqueeNotice() {
        if (stock == null) {
            return;
        }
        int quoteLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        if (showMarqueeTip && (quoteLevel == 1 || quoteLevel == 0)) {
            List<MessageResponse.ResponseMessage> messages = new ArrayList<>();
            MessageResponse.ResponseMessage message = new MessageResponse.ResponseMessage();
            MessageStrategy strategy = new MessageStrategy();
            strategy.setClickClose(1);
            strategy.setClickResult(2);
            if (quoteLevel == 1) {
                message.setContent(ResourceUtils.getString(R.string.stock_bmp_tips));
                strategy.setResultSupplement(ResourceUtils.getString(R.string.stock_bmp_tips));
            } else {
                message.setContent(ResourceUtils.getString(R.string.tip_quote_permission_delay));
                strategy.setResultSupplement(ResourceUtils.getString(R.string.tip_quote_permission_delay));
            }
            message.setCustomContent(strategy);
            messages.add(message);
            titleBar.getNotificationBar().setMarqueeMaxLine(1);
            titleBar.getNotificationBar().showMessages(messages, 1);
        } else {
            titleBar.getNotificationBar().hideMarquee();
        }
        titleBar.getNotificationBar().setOnMarqueeListener(
                new NotificationBar.OnMarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onItemClick(NotificationBar.MarqueeItem item, int position) {
                if (item.getType() == 1) {
                    showMarqueeTip = false;
                }
            }
        });
    }

    private void applyPriceTypeSelection(StallConditionPopup.StallConditionItem item) {
        setPriceType(item);
    }

    /**
     * Switches the screen into grey-market limit ordering, but only when the current quoteInfo is
     * a grey market quote. It reapplies the remembered broker so the tab styling matches, makes
     * sure the stall title and fragment exist at index 0 with tabOffset 0, forces "LMT",
     * reconfigures the order type popup for grey mode and closes it if open, then reapplies the
     * order type.
     */
    private void enterGreyMarketMode() {
        if (!QuoteFormatter.isGreyMarket(quoteInfo)) {
            return;
        }
        // Marks the stock as changed so the next search selection re-runs the order type setup
        // even within the same market.
        stockChanged = true;
        greyMode = true;
        if (greyBroker == 2) {
            selectFutuBroker();
        } else if (greyBroker == 1) {
            selectHuiliBroker();
        }
        if (!tabTitles.contains(getString(R.string.stall))) {
            tabTitles.add(0, getString(R.string.stall));
        }
        if (!fragments.contains(stallFragment)) {
            stallFragment = StallFragment.newInstance(stock);
            pagerAdapter.addFragment(0, stallFragment);
        }
        tabOffset = 0;
        orderType = new OrderTypePopup.OrderTypeItem("LMT", getString(R.string.limit_price_order));
        if (stockPopup != null) {
            stockPopup.setup(market, actionType, true);
            if (stockPopup.isShowing()) {
                stockPopup.dismiss();
            }
        }
        applyOrderType(orderType.getType());
    }

    /**
     * The same currency name feeds the price input suffix and the parenthesised label next to the
     * total.
     */
    private void updateCurrencyUnit() {
        String currency = presenter.getCurrencyName(getCurrencyType(), market);
        priceInput.setCurrencyUnit(currency);
        totalPriceCurrencyTv.setText(String.format("(%s)", currency));
    }

    /**
     * For a grey stock on quote level 1, removes marquee message 1, which is the level 1 notice
     * added by showMarqueeNotice.
     */
    private void showGreyMarketTip(Stock stock) {
        if (stock != null) {
            int quoteLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
            if (stock.isGrey_flag() && quoteLevel == 1) {
                titleBar.getNotificationBar().removeMessage(1);
            }
        }
    }

    /**
     * Builds the fragment list in display order: stall (only with stall permission), holdings,
     * today's orders, and records in tabOffset whether the stall page is present. stallFragment is
     * created even without permission so grey mode and onResume can insert it later.
     */
    private void initFragments() {
        holdFragment = HoldRecordFragment.newInstance(UIUtil.dp2px(49.0F), 1, stock.getMarket());
        todayOrderFragment = new TodayOrderFragment();
        todayOrderFragment.onSelect(stock.getMarket());
        fragments = new ArrayList<>();
        stallFragment = StallFragment.newInstance(stock);
        if (QuoteFormatter.hasStallPermission(SingleManager.getUserInfo().getQuoteLevel(stock.getMarket()))) {
            fragments.add(stallFragment);
            tabOffset = 0;
        } else {
            tabOffset = -1;
        }
        fragments.add(holdFragment);
        fragments.add(todayOrderFragment);
    }

    private void showEntrustPricePopup(View view) {
        // Price mode popup anchored on the entrust-price label; the selection goes through
        // setPriceType so a quote is requested.
        showPriceTypeDropDown(priceInput.getEntrustPriceTv(), item -> applyPriceTypeSelection(item));
    }

    /**
     * Every call resets validity to the day option through updateValidity(""), so changing order
     * type discards a GTC or GTD choice.
     */
    private void updateExpiryDateView() {
        expiryDateGroup.setVisibility(View.VISIBLE);
        expiryDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isTimeInForceEnabled() ? ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down) : null, null);
        updateValidity("");
    }

    /**
     * Chooses the default order type: the Intent's type when given, otherwise enhanced limit for
     * hk and limit for us and A-share markets; any other market leaves orderType as it was.
     */
    private void resolveOrderType() {
        if (initialOrderType != null) {
            orderType = initialOrderType;
            return;
        }
        if ("hk".equals(stock.getMarket())) {
            orderType = new OrderTypePopup.OrderTypeItem("ELMT", getString(R.string.enhance_limit_price_order));
        } else if ("us".equals(stock.getMarket())) {
            orderType = new OrderTypePopup.OrderTypeItem("LMT", getString(R.string.limit_price_order));
        } else if (presenter.isAShareMarket(market)) {
            orderType = new OrderTypePopup.OrderTypeItem("LMT", getString(R.string.limit_price_order));
        }
    }

    /**
     * The price mode label shows only where shouldShowEntrustPrice allows it.
     */
    private void updateEntrustPriceVisibility() {
        if (shouldShowEntrustPrice()) {
            priceInput.getEntrustPriceTv().setVisibility(View.VISIBLE);
        } else {
            priceInput.getEntrustPriceTv().setVisibility(View.GONE);
        }
    }

    /**
     * Touching the price field drops any follow-price mode back to custom, so the next quote no
     * longer overwrites what the user types. Returning false leaves the touch unconsumed, so the
     * edit text still gets focus and the cursor.
     */
    private boolean onPriceTouch(View view, MotionEvent event) {
        if (!"".equals(priceType.getType())) {
            priceType = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
            priceInput.getEntrustPriceTv().setText(priceType.getName());
            priceInput.setTitle(getString(R.string.price));
        }
        return false;
    }

    /**
     * Shows the pre/after-hours option for US stocks only.
     */
    private void updateAllowPreAfterLayout() {
        // Defaults to the not-supported text with the option hidden and set to not allow; only a
        // limit order while QuoteHelper reports US trading shows the radio group preset to allow.
        // RadioGroup.check notifies the change listener, which updates the GTD expiry time text.
        if (stock != null && "us".equals(stock.getMarket())) {
            allowLayout.setVisibility(View.VISIBLE);
            notSupportLayout.setVisibility(View.VISIBLE);
            allowRadioGroup.setVisibility(View.GONE);
            allowRadioGroup.check(R.id.not_allow_rb);
            if ("LMT".equals(orderType.getType())) {
                if (quoteInfo != null && QuoteHelper.isUsTrading(quoteInfo)) {
                    notSupportLayout.setVisibility(View.GONE);
                    allowRadioGroup.setVisibility(View.VISIBLE);
                    allowRadioGroup.check(R.id.allow_rb);
                }
            }
            return;
        }
        allowLayout.setVisibility(View.GONE);
    }

    /**
     * Attaches the adapter only when the pager doesn't already use this one, creating it on first
     * use. The offscreen limit equals the fragment count, so every tab page stays alive when
     * switching.
     */
    private void setupPager() {
        if (viewPager.getAdapter() == null || viewPager.getAdapter() != pagerAdapter) {
            if (pagerAdapter == null) {
                pagerAdapter = new TradeFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            }
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Builds tab titles for the current quote level: stall only with permission, then holdings,
     * today's orders and smart order. The refresh icon is kept only for quote level 1.
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        int quoteLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        if (quoteLevel != 1) {
            refreshIv.setVisibility(View.GONE);
        }
        if (QuoteFormatter.hasStallPermission(quoteLevel)) {
            tabTitles.add(getString(R.string.stall));
        }
        tabTitles.add(getString(R.string.stock_hold));
        tabTitles.add(getString(R.string.today_order));
        tabTitles.add(getString(R.string.title_smart_order));
        setupPager();
    }

    /**
     * Quick-select handler for the buy selector; it does nothing until quantities have loaded and
     * lets the presenter fill countInput from the max buy quantity.
     */
    private void selectBuyQuantity(int position) {
        TradeQuantityResponse response = quantityResponse;
        if (response != null) {
            presenter.fillBuyQuantity(holdSelectViews, holdSelectViews[0], position, response.maxBuyQty, countInput);
        }
    }

    /**
     * A locked trading session shows only the unlock button; type "u" hides both order buttons;
     * otherwise actionType picks buy, sell or both.
     */
    private void updateTradeButtons() {
        if (!SingleManager.getUserInfo().isTradeUnlocked()) {
            unlockTradeBtn.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
            sellBtn.setVisibility(View.GONE);
            return;
        }
        unlockTradeBtn.setVisibility(View.GONE);
        if (orderType.getType().equals("u")) {
            buyBtn.setVisibility(View.GONE);
            sellBtn.setVisibility(View.GONE);
            return;
        }
        if (actionType == 1) {
            buyBtn.setVisibility(View.VISIBLE);
            sellBtn.setVisibility(View.GONE);
        } else if (actionType == 2) {
            buyBtn.setVisibility(View.GONE);
            sellBtn.setVisibility(View.VISIBLE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            sellBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title, buttons, selectors and tips all depend on the side, so they are refreshed together
     * whenever the side or order type changes.
     */
    private void updateTitleForSide() {
        int title = actionType == 1 ? R.string.trade_buy
                : actionType == 2 ? R.string.trade_sell : R.string.trade;
        titleBar.setTitle(ResourceUtils.getString(title));
        updateTradeButtons();
        updateHoldSelectViews();
        maxBuySellTips.updateTips(actionType, stock.getMarket(), isMarketPriceType(), false, isGgtStock());
    }

    /**
     * "AM" and "MKT" are the market-price types: no price input, a "--" total, and no price sent
     * with the order.
     */
    private boolean isMarketPriceType() {
        return "AM".equals(orderType.getType()) || "MKT".equals(orderType.getType());
    }

    /**
     * Sell counterpart of selectBuyQuantity, filling countInput from the max sellable quantity
     * once loaded.
     */
    private void selectSellQuantity(int position) {
        TradeQuantityResponse response = quantityResponse;
        if (response != null) {
            Long maxSellQty = response.maxSellQty;
            presenter.fillSellQuantity(holdSelectViews, holdSelectViews[1], position, maxSellQty, countInput, false);
        }
    }

    private boolean isGgtStock() {
        return stock != null && (stock.isGGT_SH() || stock.isGGT_SZ());
    }

    /**
     * True when the entered price is at least five percent away from the current price, read from
     * the simple quote in pre/after hours, e.g. now 10.00 and price 10.50 differ by 0.50, which
     * equals 10 × 0.05, so it returns true. A missing quote, an empty price or missing regular
     * quote data return false.
     */
    private boolean isPriceOverFivePercent() {
        if (quoteInfo == null) {
            return false;
        }
        String price = priceInput.getText();
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        double priceValue = Double.parseDouble(price);
        double nowPrice;
        if (quoteInfo.isSimpleQuoteHours()) {
            nowPrice = quoteInfo.getSimple_quote().getNow();
        } else {
            if (quoteInfo.getQuote_data() == null) {
                return false;
            }
            nowPrice = quoteInfo.getQuote_data().getNow();
        }
        return Math.abs(subtractPrice(priceValue, nowPrice)) >= nowPrice * 0.05;
    }

    /**
     * True when the entered price is above 97% of the current price, e.g. now 10.00 gives 9.70, so
     * 9.71 returns true and 9.70 false; missing data returns false as in isPriceOverFivePercent.
     */
    private boolean isPriceNearLimitUp() {
        if (quoteInfo == null) {
            return false;
        }
        String price = priceInput.getText();
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        double priceValue = Double.parseDouble(price);
        double nowPrice;
        if (quoteInfo.isSimpleQuoteHours()) {
            nowPrice = quoteInfo.getSimple_quote().getNow();
        } else {
            if (quoteInfo.getQuote_data() == null) {
                return false;
            }
            nowPrice = quoteInfo.getQuote_data().getNow();
        }
        return priceValue > multiplyPrice(nowPrice, 0.97);
    }

    private boolean isMarginStock() {
        return stock != null && stock.isSupportMargin();
    }

    /**
     * Dismiss handler for the price mode popup; restores the down arrow on whichever anchor the
     * popup was shown from.
     */
    private void restoreDropIcon(TextView anchor) {
        anchor.setCompoundDrawablesWithIntrinsicBounds(null, null,
                com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_down), null);
    }

    /**
     * Continuation for RiskTipDialog in checkBeforeBuy, opening the buy confirmation once the risk
     * tip is accepted.
     */
    private kotlin.Unit confirmBuyAction() {
        showOrderConfirmDialog("B");
        return null;
    }

    /**
     * Leaves the ticket for the stock's detail page; used by the post-submit dialog in onRetry.
     */
    private void openStockDetail() {
        StockDetailActivity.start(this, market, stock.getCode());
        finish();
    }

    /**
     * Runs when the user accepts the grey risk dialog: reports acceptance through UserLoader with
     * a loading indicator. On success it records the flag locally, closes the risk dialog and
     * continues to the confirmation for the same side; otherwise it shows the server message and
     * leaves the dialog open.
     */
    private void confirmGreyRisk(CommonDialog riskDialog, String entrustSide, View anchor) {
        new UserLoader().updateGreyRiskStatus().compose(new LoadingTransformer<>(this))
                .subscribe(new NextObserver<BaseResponse<Object>>() {
            @Override
            public void onNext(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    // Mark the grey market risk disclosure as read locally
                    UserAccount userInfo = SingleManager.getUserInfo();
                    userInfo.setRiskFlags(userInfo.getRiskFlags() | 0x20);
                    riskDialog.dismiss();
                    showOrderConfirmDialog(entrustSide);
                } else {
                    DialogHelper.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Hands the user to an external app through a VIEW intent restricted to one package, passing a
     * page name from the scheme record. If no activity resolves, only an error is logged; the
     * ticket finishes either way.
     */
    private void openExternalApp() {
        String url = "https://m.aastocks.com/tsp/bchkredirect?com=USSL&source="
                + SingleManager.getSchemeRecord().getParam("AAStockPageName");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.setPackage("com.aastocks.dzh");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            AppLog.error(logTag, "返回AASTOCKS出错，找不到匹配intent的组件");
        }
        finish();
    }

    /**
     * Continuation passed to FollowPrice.checkLoginThen in onResume; it runs the pre-buy checks.
     */
    private kotlin.Unit buyAfterCheck() {
        checkBeforeBuy();
        return null;
    }

    private void onReferQuoteClick(View view) {
        QuoteFormatter.showReferQuoteTip(this);
    }

    /**
     * Validity popup selection handler; the item's type code becomes the validity code.
     */
    private void updateValidityFromItem(int position, OrderTypePopup.OrderTypeItem item) {
        updateValidity(item.getType());
    }

    /**
     * Picking a grey stock loads it as a both-sides ticket and then tries grey mode; a null pick
     * leaves the popup open.
     */
    private void onGreyStockPicked(TradeGreyListPopup greyListPopup, QuoteInfo info) {
        if (info != null) {
            setStock(info.getStock(), 0, false);
            enterGreyMarketMode();
            greyListPopup.dismiss();
        }
    }

    private void restoreExpiryIcon() {
        expiryDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_down), null);
    }

    /**
     * A new popup is built on each tap from greyStockIds and is anchored on greyLayout, whichever
     * view was clicked.
     */
    private void showGreyPopup(View anchor) {
        TradeGreyListPopup popup = new TradeGreyListPopup(this, greyStockIds);
        popup.setOnStockSelectedListener(info -> onGreyStockPicked(popup, info));
        popup.showAsDropDown(greyLayout);
    }

    /**
     * Decimal arithmetic through String.valueOf avoids binary rounding, e.g. 10.5 - 10.0 gives
     * exactly 0.5 for the five-percent comparison.
     */
    private double subtractPrice(double left, double right) {
        return new BigDecimal(String.valueOf(left)).subtract(new BigDecimal(String.valueOf(right))).doubleValue();
    }

    /**
     * Same for the 97% threshold: 10.0 × 0.97 is computed as exactly 9.7 before converting back to
     * double.
     */
    private double multiplyPrice(double base, double ratio) {
        return new BigDecimal(String.valueOf(base)).multiply(new BigDecimal(String.valueOf(ratio))).doubleValue();
    }

    /**
     * Manual broker taps set greyBrokerChosen, which stops later first quotes from re-entering
     * grey mode over the user's choice.
     */
    private void onFutuClick(View view) {
        greyBrokerChosen = true;
        selectFutuBroker();
    }

    /**
     * Keeps tab titles in step with counts posted on the bus: holdings sit at tabOffset + 1 and
     * today's orders at tabOffset + 2, e.g. without stall permission the titles are holdings,
     * today, smart and tabOffset -1 puts holdings at 0. A zero count restores the plain title.
     * Called from every onResume.
     */
    private void subscribeRxBus() {
        SingleManager.getRxBus().toAutoLifecycleObservable(this, HoldRecordEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<HoldRecordEvent>() {
            @Override
            public void onNext(HoldRecordEvent event) {
                if (event.getMHoldAmount() == 0) {
                    tabTitles.set(tabOffset + 1, getString(R.string.stock_hold));
                } else {
                    tabTitles.set(tabOffset + 1,
                            getString(R.string.hold_amount, event.getMHoldAmount()));
                }
                tabLayout.notifyDataSetChanged();
            }
        });
        SingleManager.getRxBus().toAutoLifecycleObservable(this, TodayOrderRecordEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<TodayOrderRecordEvent>() {
            @Override
            public void onNext(TodayOrderRecordEvent event) {
                if (event.getTotalAmount() == 0) {
                    tabTitles.set(tabOffset + 2, getString(R.string.today_order));
                } else {
                    tabTitles.set(tabOffset + 2, getString(R.string.today_order_amount,
                            event.getNotFinalAmount(), event.getTotalAmount()));
                }
                tabLayout.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the presenter for buy/sell quantities at the price that will be used: the current price
     * (or "0" without one) for market-price types, otherwise the typed text, which may be empty.
     */
    private void refreshPreviewRequest() {
        String text = priceInput.getText();
        String price = isMarketPriceType()
                ? QuoteHelper.nowPrice(quoteInfo) != null
                ? String.valueOf(QuoteHelper.nowPrice(quoteInfo)) : "0" : text;
        presenter.requestTradeQuantity(price, orderType.getType(), stock);
    }

    private void onHuiliClick(View view) {
        greyBrokerChosen = true;
        selectHuiliBroker();
    }

    /**
     * Selecting an already selected tab does nothing. Otherwise it restyles both tabs (medium font
     * and main color for the chosen one) and, only when the broker value actually changes, resets
     * firstQuote and requests a quote so the first-quote setup runs for that broker.
     */
    private void selectFutuBroker() {
        if (!futuTabView.isSelected()) {
            futuTabView.setSelected(true);
            huiliTabView.setSelected(false);
            Typeface medium = ResourceUtils.getFont(R.font.dinpro_medium);
            futuPriceTv.setTypeface(medium);
            futuChangeTv.setTypeface(medium);
            futuRateTv.setTypeface(medium);
            ((TextView) findViewById(R.id.text_futu))
                    .setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            ((TextView) findViewById(R.id.text_huili))
                    .setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color));
            Typeface regular = ResourceUtils.getFont(R.font.dinpro_regular);
            huiliPriceTv.setTypeface(regular);
            huiliChangeTv.setTypeface(regular);
            huiliRateTv.setTypeface(regular);
            // Callers that set greyBroker to 2 beforehand get the styling only, with no new quote
            // request.
            if (greyBroker != 2) {
                firstQuote = true;
                greyBroker = 2;
                onOrderChanged();
            }
        }
    }

    /**
     * Mirror of selectFutuBroker for broker 1, with the same rule that an unchanged greyBroker
     * only restyles.
     */
    private void selectHuiliBroker() {
        if (!huiliTabView.isSelected()) {
            huiliTabView.setSelected(true);
            futuTabView.setSelected(false);
            ((TextView) findViewById(R.id.text_futu))
                    .setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color));
            ((TextView) findViewById(R.id.text_huili))
                    .setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            Typeface medium = ResourceUtils.getFont(R.font.dinpro_medium);
            huiliPriceTv.setTypeface(medium);
            huiliChangeTv.setTypeface(medium);
            huiliRateTv.setTypeface(medium);
            Typeface regular = ResourceUtils.getFont(R.font.dinpro_regular);
            futuPriceTv.setTypeface(regular);
            futuChangeTv.setTypeface(regular);
            futuRateTv.setTypeface(regular);
            if (greyBroker != 1) {
                greyBroker = 1;
                firstQuote = true;
                onOrderChanged();
            }
        }
    }

    /**
     * Opens the validity popup only when time in force is enabled.
     */
    private void onExpiryClick(View view) {
        if (!isTimeInForceEnabled()) {
            return;
        }
        showValidityPopup();
    }

    /**
     * Wires every control once, after initListeners has bound the views. Most button taps go
     * through RxView with throttleFirst of 500 ms, so a second tap inside that window is dropped.
     */
    private void bindClicks() {
        io.reactivex.rxjava3.core.Observable<kotlin.Unit> refreshClicks = com.jakewharton.rxbinding4.view.RxView.clicks(refreshIv);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        refreshClicks.throttleFirst(500L, unit).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                // A manual refresh stops polling, forces a quote and spins the icon; polling
                // restarts when the spin ends.
                presenter.stopPolling();
                paused = false;
                presenter.requestQuote(stock, true);
                if (refreshAnimation == null) {
                    refreshAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F);
                    refreshAnimation.setInterpolator(new LinearInterpolator());
                    refreshAnimation.setDuration(500L);
                    // 500 ms per turn repeated 30 times, so up to 31 turns or about 15.5 seconds.
                    // The animation and its listener are created on the first tap and reused
                    // afterwards.
                    refreshAnimation.setRepeatCount(30);
                    refreshAnimation.setAnimationListener(new com.gongwen.marqueen.util.AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            refreshIv.setEnabled(true);
                            presenter.startPolling();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            super.onAnimationRepeat(animation);
                            // Leaving the screen cancels the spin at its next turn; cancelling a
                            // running animation ends it, so onAnimationEnd re-enables the icon and
                            // restarts polling.
                            if (paused) {
                                animation.cancel();
                            }
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            // The icon stays disabled while spinning so taps can't start
                            // overlapping refreshes.
                            refreshIv.setEnabled(false);
                        }
                    });
                }
                refreshIv.startAnimation(refreshAnimation);
            }
        });
        referQuoteIv.setOnClickListener(view -> onReferQuoteClick(view));
        com.jakewharton.rxbinding4.view.RxView.clicks(findViewById(R.id.stock_layout)).throttleFirst(500L, unit)
                .subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                // Marks that a search result from this ticket is awaited; the StockSelectEvent
                // handler below ignores events unless this is set.
                searchPending = true;
                Intent intent = new Intent(TradeOrderActivity.this, SearchActivity.class);
                intent.putExtra("key_search_type", 1);
                ArrayList<String> markets = new ArrayList<>();
                markets.add("us");
                markets.add("hk");
                intent.putStringArrayListExtra("key_search_markets", markets);
                startActivity(intent);
            }
        });
        // Applies a stock picked in search. setStock always loads it as a both-sides ticket; order
        // type, popup market and marquee are redone only when the market changed or grey mode
        // altered the stock, and then resumeRefresh lets onResume rebuild the tabs. Pages are told
        // the market and orders are refreshed only when the pager already uses pagerAdapter.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, StockSelectEvent.class)
                .subscribe(new NextObserver<StockSelectEvent>() {
            @Override
            public void onNext(StockSelectEvent event) {
                if (!searchPending) {
                    return;
                }
                if (stallFragment != null) {
                    // The stall page is told it is no longer showing before its stock changes.
                    stallFragment.setShowing(false);
                }
                Stock selected = event.getStock();
                if (selected != null) {
                    setStock(selected, 0, false);
                    // market still holds the previous market here, because setStock doesn't change
                    // it; it is updated only inside this branch.
                    if (!market.equals(selected.getMarket()) || stockChanged) {
                        stockChanged = false;
                        resumeRefresh = true;
                        market = selected.getMarket();
                        if (stockPopup != null) {
                            stockPopup.updateMarket(market, actionType);
                        }
                        resolveOrderType();
                        applyOrderType(orderType.getType());
                        dropDownTv.setText(orderType.getName());
                        showMarqueeNotice();
                    }
                    if (viewPager.getAdapter() == pagerAdapter) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof HoldActionListener) {
                                ((HoldActionListener) fragment).onSelect(market);
                            }
                        }
                        presenter.refreshOrders();
                    }
                }
            }
        });
        dropDownTv.setOnClickListener(view -> showStockPopup(view));
        // A price edit updates, in order: the total, the step units (only for manual typing with a
        // stock), the follow mode after +/- taps, the tip, the button state, the stall page and a
        // new quantity preview.
        priceInput.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateTotalAmount();
                if (priceInput.isManualInput() && stock != null) {
                    onLoading();
                }
                resetCustomPriceIfEdited();
                checkPriceTip();
                updateConfirmButtons();
                if (stallFragment != null) {
                    stallFragment.onPriceChanged();
                }
                refreshPreviewRequest();
            }
        });
        priceInput.getEntrustPriceTv().setOnClickListener(view -> showEntrustPricePopup(view));
        priceInput.getEditText().setOnTouchListener((view, event) -> onPriceTouch(view, event));
        // A count edit updates total and buttons, remembers the text for switchOrderType, and
        // clears both quick-quantity selections.
        countInput.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                super.onTextChanged(sequence, start, before, count);
                updateTotalAmount();
                updateConfirmButtons();
                countText = countInput.getText();
                for (HoldSelectView view : holdSelectViews) {
                    view.setSelectPosition(-1);
                }
            }
        });
        holdSelectViews[0].setOnItemClickListener(position -> selectBuyQuantity(position));
        holdSelectViews[1].setOnItemClickListener(position -> selectSellQuantity(position));
        // Unlock either verifies the existing trade password or, when none exists, offers to set
        // one; a successful verify or set refreshes the buttons.
        com.jakewharton.rxbinding4.view.RxView.clicks(unlockTradeBtn).throttleFirst(500L, unit).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                if (SingleManager.getUserInfo().hasTradePassword()) {
                    TradePasswordHelper.verifyTradePassword(TradeOrderActivity.this, new TradePasswordHelper.Callback() {
                        @Override
                        public void onSuccess() {
                            updateTradeButtons();
                        }
                    });
                } else {
                    Activity activity = TradeOrderActivity.this;
                    DialogHelper.showDialogNoTitle(activity, activity.getString(R.string.no_trade_password),
                            new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            TradePasswordHelper.setTradePassword(TradeOrderActivity.this,
                                    new TradePasswordHelper.Callback() {
                                @Override
                                public void onSuccess() {
                                    updateTradeButtons();
                                }
                            });
                        }
                    }, getString(R.string.ok));
                }
            }
        });
        // Buy first passes the agreement check for the market, then checkBeforeBuy.
        com.jakewharton.rxbinding4.view.RxView.clicks(buyBtn).throttleFirst(500L, unit).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                FollowPrice.checkBcanAgreement(TradeOrderActivity.this, market, () -> {
                    checkBeforeBuy();
                    return null;
                });
            }
        });
        // Sell checks in order: the grey risk disclosure for grey-mode users who haven't read it,
        // then the stock's risk tip, then the confirmation.
        com.jakewharton.rxbinding4.view.RxView.clicks(sellBtn).throttleFirst(500L, unit).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                if (stock != null && greyMode && !SingleManager.getUserInfo().hasReadGreyRisk()) {
                    showGreyRiskDialog("S");
                    return;
                }
                if (QuoteFormatter.needsRiskDisclosure(stock)) {
                    RiskTipDialog.show(TradeOrderActivity.this, () -> {
                        showOrderConfirmDialog("S");
                        return null;
                    });
                } else {
                    showOrderConfirmDialog("S");
                }
            }
        });
        greyLayout.setOnClickListener(view -> showGreyPopup(view));
        futuLayout.setOnClickListener(view -> onFutuClick(view));
        huiliLayout.setOnClickListener(view -> onHuiliClick(view));
        expiryDateTv.setOnClickListener(view -> onExpiryClick(view));
        validDateTv.setOnClickListener(view -> onValidDateClick(view));
        allowRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onAllowChanged(group, checkedId));
        findViewById(R.id.pre_after_title_tv).setOnClickListener(view -> showPreAfterDescription(view));
        findViewById(R.id.expiry_date_title).setOnClickListener(view -> showTimeInForceTip(view));
    }

    /**
     * Maps a validity code to its label: "GTC" hides the date row, "GTD" shows it with the default
     * date and the expiry time, and any other code means a day order. Each GTD selection resets
     * the date to the default.
     */
    private void updateValidity(String timeForce) {
        validityType = timeForce;
        switch (timeForce) {
            case "GTC":
                expiryDateTv.setText(ResourceUtils.getString(R.string.good_till_cancelled));
                validDateGroup.setVisibility(View.GONE);
                break;
            case "GTD":
                expiryDateTv.setText(ResourceUtils.getString(R.string.good_till_date));
                validDateGroup.setVisibility(View.VISIBLE);
                setDefaultGtdDate();
                updateValidTimeText();
                break;
            default:
                expiryDateTv.setText(ResourceUtils.getString(R.string.good_for_the_day));
                validDateGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Function1 target for the date picker; stores and shows the picked yyyy-MM-dd date.
     */
    private kotlin.Unit setValidDate(String date) {
        validDate = date;
        validDateTv.setText(date);
        return null;
    }

    /**
     * Shows name, code in parentheses and an enabled order type drop-down for a stock with market
     * and code; otherwise falls back to resetStockSelection(false), which also hides the quote
     * row.
     */
    private void updateStockHeader() {
        if (stock != null && !TextUtils.isEmpty(stock.getMarket()) && !TextUtils.isEmpty(stock.getCode())) {
            stockNameTv.setText(stock.getName());
            stockNameTv.setHint("");
            stockCodeTv.setText(String.format("(%s)", stock.getCode()));
            dropDownTv.setEnabled(true);
            Drawable drawable = com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_down);
            dropDownTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            return;
        }
        resetStockSelection(false);
    }

    /**
     * The default GTD date is 179 days from today, the same upper bound the date picker allows;
     * the chained assignment both stores it in validDate and shows it.
     */
    private void setDefaultGtdDate() {
        String date = validDate = DateUtils.convertFormat(DateUtils.offsetDays(179, new Date()), "yyyyMMddHHmmss",
                "yyyy-MM-dd");
        validDateTv.setText(date);
    }

    private void onValidDateClick(View view) {
        showDatePicker(validDate, this::setValidDate);
    }

    /**
     * Expiry time for GTD orders: hk 16:00, us 20:00 when pre/after trading is allowed and 16:00
     * otherwise, any other market 15:00.
     */
    private void updateValidTimeText() {
        if ("hk".equals(market)) {
            validTimeTv.setText(String.format("16:00 %s", ResourceUtils.getString(R.string.expired)));
            return;
        }
        if ("us".equals(market)) {
            if (allowLayout.getVisibility() == View.VISIBLE
                    && allowRadioGroup.getCheckedRadioButtonId() == R.id.allow_rb) {
                validTimeTv.setText(String.format("20:00 %s %s", ResourceUtils.getString(R.string.us_time),
                        ResourceUtils.getString(R.string.expired)));
                return;
            }
            validTimeTv.setText(String.format("16:00 %s %s", ResourceUtils.getString(R.string.us_time),
                    ResourceUtils.getString(R.string.expired)));
            return;
        }
        validTimeTv.setText(String.format("15:00 %s", ResourceUtils.getString(R.string.expired)));
    }

    private void onAllowChanged(RadioGroup group, int checkedId) {
        updateValidTimeText();
    }

    /**
     * Bottom sheet date picker limited to today through 179 days ahead, opened on selectedDate
     * when given in yyyy-MM-dd. Confirm passes the picked date string to onDateSelected before
     * dismissing; cancel only dismisses.
     */
    private void showDatePicker(String selectedDate, kotlin.jvm.functions.Function1<String, kotlin.Unit> onDateSelected) {
        CommonDialog dialog = CommonDialog.createBuilder(this).setLayoutRes(R.layout.order_valid_date_selector)
                .setCancelable(true).build();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LimitDatePickView datePickerView = dialog.findViewById(R.id.date_picker_view);
        Date startDate = new Date();
        datePickerView.setDateRange(startDate,
                DateUtils.parse(DateUtils.offsetDays(179, startDate), "yyyyMMddHHmmss"));
        datePickerView.setCyclic(false);
        if (!TextUtils.isEmpty(selectedDate)) {
            datePickerView.setCurrentDate(DateUtils.parse(selectedDate, "yyyy-MM-dd"));
        }
        datePickerView.setTextStyle(ResourceUtils.getColorStateList(this, R.color.selector_textcolor_date_dark), 14,
                ResourceUtils.getColor(R.color.dividerColor));
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.confirm_tv).setOnClickListener(view -> {
            onDateSelected.invoke(datePickerView.getCurrentDateString());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * One price mode popup is shared across anchors; its listeners are rebound on each call, so
     * the latest anchor and callback receive the choice. Clearing the +/- flags first keeps
     * resetCustomPriceIfEdited from dropping the newly chosen mode when the follow price is
     * written.
     */
    private void showPriceTypeDropDown(TextView anchor, PriceTypeCallback callback) {
        if (priceTypePopup == null) {
            priceTypePopup = new StallConditionPopup(this, market);
        }
        priceInput.setClickedAdd(false);
        priceInput.setClickedSub(false);
        priceTypePopup.setOnItemSelectedListener((position, item) -> {
            anchor.setText(item.getName());
            callback.onSelected(item);
        });
        priceTypePopup.setOnDismissListener(() -> restoreDropIcon(anchor));
        priceTypePopup.setMarket(market);
        priceTypePopup.showAsDropDown(anchor);
        anchor.setCompoundDrawablesWithIntrinsicBounds(null, null,
                com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.ic_arrow_drop_up), null);
    }

    /**
     * Prefills the quote row and inputs from tradeParam when the ticket was opened with one, and
     * does nothing otherwise. Change and rate get a leading "+" only when the change is positive;
     * zero or negative values keep their own sign.
     */
    private void fillQuoteDetails() {
        if (tradeParam == null) {
            return;
        }
        double change = tradeParam.getChange();
        nowPriceTv.setTextColor(CommonUtils.getChangeColor(change));
        changeTv.setTextColor(CommonUtils.getChangeColor(change));
        rocTv.setTextColor(CommonUtils.getChangeColor(change));
        String changeText;
        String rateText;
        if (change > 0.0) {
            changeText = "+" + NumberFormatUtils.format(3, change);
            rateText = "+" + NumberFormatUtils.format(2, tradeParam.getRoc()) + "%";
        } else {
            changeText = NumberFormatUtils.format(3, change);
            rateText = NumberFormatUtils.format(2, tradeParam.getRoc()) + "%";
        }
        nowPriceTv.setText(NumberFormatUtils.format(3, tradeParam.getPrice()));
        changeTv.setText(changeText);
        rocTv.setText(rateText);
        // US prices above 1 are cut to two decimals rounding down, e.g. 12.349 becomes "12.34";
        // other prices go through formatInteger.
        if ("us".equals(market) && tradeParam.getPrice() > 1.0) {
            priceInput.setText(NumberFormatter.formatPattern(tradeParam.getPrice(), "0.##", RoundingMode.DOWN));
        } else {
            priceInput.setText(NumberFormatter.formatInteger(tradeParam.getPrice()));
        }
        priceInput.setCurrencyUnit(presenter.getCurrencyName(tradeParam.getCurrency(), market));
        totalPriceCurrencyTv.setText(String.format("(%s)", presenter.getCurrencyName(tradeParam.getCurrency(), market)));
        // The quantity starts at one trading unit.
        countInput.updateUnit(NumberFormatUtils.format(0, getTradingUnit()), null);
        countInput.setText(countInput.getUnit());
    }

    /**
     * Grey risk dialog: confirm stays disabled until the read checkbox is ticked, and the label
     * beside the box toggles it too; a null dialog or window returns without wiring anything.
     */
    private void showGreyRiskDialog(String entrustSide) {
        CommonDialog riskDialog = DialogHelper.createDialog(this, R.layout.grey_trade_risk_dialog, false);
        if (riskDialog == null) {
            return;
        }
        Window window = riskDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UIUtil.getScreenHeight(this) - UIUtil.dp2px(32.0F) * 2;
        window.setAttributes(params);
        ((TextView) riskDialog.findViewById(R.id.desc_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
        riskDialog.findViewById(R.id.cancel_btn).setOnClickListener(view -> riskDialog.dismiss());
        TextView confirmButton = riskDialog.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(view -> confirmGreyRisk(riskDialog, entrustSide, view));
        CheckBox tipCheckBox = riskDialog.findViewById(R.id.read_tip_cb);
        riskDialog.findViewById(R.id.checkbox_tv)
                .setOnClickListener(view -> tipCheckBox.setChecked(!tipCheckBox.isChecked()));
        tipCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> confirmButton.setEnabled(isChecked));
    }

    /**
     * Pre-buy checks: a required risk disclosure comes first and leads on to the confirmation.
     * Otherwise an HS stock outside both connect routes (GGT_SH, GGT_SZ) only gets an
     * informational dialog and no order.
     */
    private void checkBeforeBuy() {
        if (QuoteFormatter.needsRiskDisclosure(stock)) {
            RiskTipDialog.show(this, this::confirmBuyAction);
        } else {
            if (stock.isHSStock() && !stock.isGGT_SH() && !stock.isGGT_SZ()) {
                DialogHelper.buildDialog(this, "", ResourceUtils.getString(R.string.hs_trade_buy_tips),
                        ResourceUtils.getString(R.string.i_know), null, null, null, false);
                return;
            }
            showOrderConfirmDialog("B");
        }
    }

    private void showPreAfterDescription(View anchor) {
        CommonDialog descDialog = DialogHelper.createDialog(this, R.layout.dialog_outside_description, false);
        descDialog.findView(R.id.tv_confirm).setOnClickListener(view -> descDialog.dismiss());
        descDialog.show();
    }

    /**
     * Builds the bottom order confirmation for side "B" or "S". The requestId is drawn once per
     * dialog, so repeated confirm taps in one dialog submit with the same id. "AM" shows "--" for
     * price and amount, "MKT" shows the market price label and hides the order price layout, and
     * other types show the typed price and the current total with the currency.
     */
    private void showOrderConfirmDialog(String entrustSide) {
        long requestId = SingleManager.getSnowflakeIdTools().nextId();
        CommonDialog dialog = DialogHelper.createDialog(this, R.layout.order_confrim_dialog, true);
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.bottom_dialog_anim_style;
        window.setGravity(Gravity.BOTTOM);
        ((TextView) dialog.findViewById(R.id.dialog_stock_name_tv))
                .setText(String.format("%s (%s)", stock.getName(), stock.getCode()));
        TextView orderTypeTv = dialog.findViewById(R.id.dialog_order_type_tv);
        if ("B".equals(entrustSide)) {
            orderTypeTv.setText(String.format(getString(R.string.buy_str), orderType.getName()));
            orderTypeTv.setTextColor(getResources().getColor(R.color.buy));
        } else if ("S".equals(entrustSide)) {
            orderTypeTv.setText(String.format(getString(R.string.sale_str), orderType.getName()));
            orderTypeTv.setTextColor(getResources().getColor(R.color.sell));
        }
        // US orders also show whether pre/after trading is allowed, using the same condition as
        // submitEntrustOrder.
        if ("us".equals(market)) {
            dialog.findView(R.id.allow_pre_after_layout).setVisibility(View.VISIBLE);
            if (allowLayout.getVisibility() == View.VISIBLE
                    && allowRadioGroup.getCheckedRadioButtonId() == R.id.allow_rb
                    && !"MKT".equals(orderType.getType())) {
                ((TextView) dialog.findView(R.id.dialog_allow_pre_after)).setText(R.string.allow);
            } else {
                ((TextView) dialog.findView(R.id.dialog_allow_pre_after)).setText(R.string.not_allow);
            }
        }
        TextView entrustPriceTv = dialog.findViewById(R.id.dialog_entrust_price_tv);
        TextView orderMoneyTv = dialog.findViewById(R.id.dialog_order_money);
        String currencyUnit = presenter.getCurrencyName(getCurrencyType(), market);
        if ("AM".equals(orderType.getType())) {
            entrustPriceTv.setText("--");
            orderMoneyTv.setText("--");
            entrustPriceTv.setTextColor(ResourceUtils.getColor(R.color.informationTextColorHalf));
            orderMoneyTv.setTextColor(ResourceUtils.getColor(R.color.informationTextColorHalf));
        } else if ("MKT".equals(orderType.getType())) {
            entrustPriceTv.setText(R.string.market_price);
            dialog.findView(R.id.order_price_layout).setVisibility(View.GONE);
        } else {
            entrustPriceTv.setText(String.format("%s%s",
                    NumberFormatter.formatGroupedInteger(Double.valueOf(Double.parseDouble(priceInput.getText()))),
                    currencyUnit));
            orderMoneyTv.setText(String.format("%s%s", totalPriceTv.getText(), currencyUnit));
        }
        // The broker row appears only for grey quotes of style 2 and names broker 1 or 2 from
        // greyBroker.
        if (greyMode) {
            if (quoteInfo != null && quoteInfo.getGreyStyle() == 2) {
                View brokerLayout = dialog.findViewById(R.id.layout_grey_broker);
                brokerLayout.setVisibility(View.VISIBLE);
                if (greyBroker == 1) {
                    ((TextView) brokerLayout.findViewById(R.id.dialog_broker_name_tv))
                            .setText(ResourceUtils.getString(R.string.huili));
                } else if (greyBroker == 2) {
                    ((TextView) brokerLayout.findViewById(R.id.dialog_broker_name_tv))
                            .setText(ResourceUtils.getString(R.string.futu));
                }
            }
        }
        ((TextView) dialog.findViewById(R.id.dialog_entrust_count_tv)).setText(String.format(
                getString(R.string.stock_unit_str), NumberFormatUtils.formatCount(countInput.getText())));
        TextView confirmBtn = dialog.findViewById(R.id.confirm_btn);
        confirmBtn.setText("B".equals(entrustSide) ? R.string.confirm_buy : R.string.confirm_sell);
        if ("B".equals(entrustSide)) {
            confirmBtn.setBackgroundResource(R.drawable.selector_buy_btn);
        } else if ("S".equals(entrustSide)) {
            confirmBtn.setBackgroundResource(R.drawable.selector_sell_btn);
        }
        // Confirm taps are throttled to one per 500 ms; each accepted tap calls submitEntrustOrder
        // with this dialog's requestId.
        com.jakewharton.rxbinding4.view.RxView.clicks(confirmBtn).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<kotlin.Unit>() {
            @Override
            public void onNext(kotlin.Unit value) {
                submitEntrustOrder(entrustSide, requestId, dialog);
            }
        });
        dialog.findViewById(R.id.cancel_buy_btn).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.close_iv).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * The total is price × count with empty inputs read as 0, e.g. 12.5 × 200 shows 2500 formatted
     * with two decimals, while a zero product shows "--" in the muted color. Market-price types
     * always show "--" but still update the margin tip.
     */
    private void updateTotalAmount() {
        String priceText = priceInput.getText();
        String priceValue = TextUtils.isEmpty(priceText) ? "0" : priceText;
        String countValueText = countInput.getText();
        String countValue = !TextUtils.isEmpty(countValueText) ? countValueText : "0";
        BigDecimal price = new BigDecimal(priceValue);
        BigDecimal count = new BigDecimal(countValue);
        if (isMarketPriceType()) {
            totalPriceTv.setText("--");
            if (isMarginExceeded(count)) {
                marginTipTv.setVisibility(View.VISIBLE);
            } else {
                marginTipTv.setVisibility(View.GONE);
            }
            return;
        }
        if (price.multiply(count).doubleValue() == 0.0) {
            totalPriceTv.setTextColor(ResourceUtils.getContextColor(this, R.color.third_text_color));
            totalPriceTv.setText("--");
            marginTipTv.setVisibility(View.GONE);
        } else {
            totalPriceTv.setTextColor(ResourceUtils.getContextColor(this, R.color.dark_default_text_color));
            totalPriceTv.setText(NumberFormatUtils.formatAmount(2, Double.valueOf(price.multiply(count).doubleValue())));
            if (isMarginExceeded(count)) {
                marginTipTv.setVisibility(View.VISIBLE);
            } else {
                marginTipTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The validity popup is built once with the validity items; showing it flips the arrow up
     * until its dismiss listener restores it.
     */
    private void showValidityPopup() {
        if (validityPopup == null) {
            validityPopup = new OrderTypePopup(this);
            validityPopup.initValidityItems();
            validityPopup.setOnItemSelectedListener((position, item) -> updateValidityFromItem(position, item));
            validityPopup.setOnDismissListener(() -> restoreExpiryIcon());
        }
        validityPopup.showAsDropDown(expiryDateTv);
        expiryDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourceUtils.getDrawable(R.drawable.ic_arrow_drop_up), null);
    }

    /**
     * A follow-price mode falls back to custom only when the price changed after a +/- tap; prices
     * written by quotes leave the mode in place.
     */
    private void resetCustomPriceIfEdited() {
        if ("".equals(priceType.getType())) {
            return;
        }
        if (priceInput.isClickedAdd() || priceInput.isClickedSub()) {
            priceType = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
            priceInput.getEntrustPriceTv().setText(priceType.getName());
            priceInput.setTitle(getString(R.string.price));
        }
    }

    /**
     * A manual choice clears the Intent's order type, so later resolveOrderType calls use market
     * defaults.
     */
    private void onOrderTypeSelected(int position, OrderTypePopup.OrderTypeItem selectedItem) {
        initialOrderType = null;
        switchOrderType(selectedItem);
    }

    /**
     * The price mode label shows for LMT and ELMT only, and never for quote level 0 or when the
     * stock or its market is missing.
     */
    private boolean shouldShowEntrustPrice() {
        boolean show = false;
        if (stock != null && stock.getMarket() != null) {
            if (SingleManager.getUserInfo().getQuoteLevel(stock.getMarket()) == 0) {
                return false;
            }
            if ("LMT".equals(orderType.getType()) || "ELMT".equals(orderType.getType())) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Buy and sell enable together: the count must be non-empty and non-zero with a stock code,
     * and for priced types the price must be non-empty and non-zero as well.
     */
    private void updateConfirmButtons() {
        boolean enable = !TextUtils.isEmpty(countInput.getText())
                && !NumberFormatUtils.isZero(Double.parseDouble(countInput.getText()))
                && stock != null && !TextUtils.isEmpty(stock.getCode());
        if (!isMarketPriceType()) {
            enable = enable && !TextUtils.isEmpty(priceInput.getText())
                    && !NumberFormatUtils.isZero(Double.parseDouble(priceInput.getText()));
        }
        buyBtn.setEnabled(enable);
        sellBtn.setEnabled(enable);
    }

    /**
     * Writes now, change and rate into the given row and returns now for price seeding. In
     * pre/after hours it reads the simple quote and labels the session, otherwise it uses regular
     * quote data and hides the label; with neither all three values are 0. Outside grey mode it
     * also makes the main quote row visible.
     */
    private double bindQuote(QuoteInfo info, TextView nowView, TextView changeView, TextView rocView) {
        QuoteData quotes = info.getQuote_data();
        double now;
        double change;
        double roc;
        if (info.isSimpleQuoteHours()) {
            now = info.getSimple_quote().getNow();
            change = info.getSimple_quote().getChange();
            roc = info.getSimple_quote().getRoc();
            if (info.isSimpleQuotePreHours()) {
                tradingStatusTv.setText(R.string.before_plate);
            } else {
                tradingStatusTv.setText(R.string.after_plate);
            }
            tradingStatusTv.setVisibility(View.VISIBLE);
        } else if (quotes != null) {
            now = quotes.getNow();
            change = quotes.getChange();
            roc = quotes.getRoc();
            tradingStatusTv.setVisibility(View.GONE);
        } else {
            now = 0.0;
            change = 0.0;
            roc = 0.0;
        }
        if (realTimeLayout.getVisibility() != View.VISIBLE && !greyMode) {
            realTimeLayout.setVisibility(View.VISIBLE);
        }
        nowView.setTextColor(CommonUtils.getChangeColor(change));
        changeView.setTextColor(CommonUtils.getChangeColor(change));
        rocView.setTextColor(CommonUtils.getChangeColor(change));
        String changeText;
        String rateText;
        if (change > 0.0) {
            changeText = "+" + NumberFormatUtils.format(3, change);
            rateText = "+" + NumberFormatUtils.format(2, roc) + "%";
        } else {
            changeText = NumberFormatUtils.format(3, change);
            rateText = NumberFormatUtils.format(2, roc) + "%";
        }
        nowView.setText(NumberFormatUtils.format(3, now));
        changeView.setText(changeText);
        rocView.setText(rateText);
        return now;
    }

    @Override
    public void onPrepare() {
        // Presenter preparation finished; request quantities for the current inputs.
        refreshPreviewRequest();
    }

    /**
     * Switches to a new order type; a null item is ignored. orderType is set before
     * updateTitleForSide and applyOrderType because both read it. The remembered count is written
     * back and the count unit set for the new type, e.g. 1 for "u".
     */
    public void switchOrderType(OrderTypePopup.OrderTypeItem item) {
        if (item == null) {
            return;
        }
        dropDownTv.setText(item.getName());
        orderType = item;
        updateTitleForSide();
        applyOrderType(item.getType());
        refreshPreviewRequest();
        countInput.setText(countText);
        countInput.updateUnit(NumberFormatUtils.format(0, getTradingUnit()), null);
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Loads a stock into the ticket for a side. The form is cleared first (which nulls stock),
     * then the new stock is stored, its quote forgotten and firstQuote set so the next complete
     * quote reseeds the form. Grey-listed stocks get their supported markets and the broker
     * layout, others the normal quote row; hk stocks end on enhanced limit.
     */
    public void setStock(Stock stock, int type, boolean via) {
        actionType = type;
        if (stockPopup != null) {
            stockPopup.updateMarket(stock.getMarket(), actionType);
        }
        resetStockSelection(true);
        this.stock = stock;
        firstQuote = true;
        quoteInfo = null;
        // The market field is not changed here; marketCode only feeds the tips, the currency and
        // the hk check, so callers update market themselves.
        String marketCode = market;
        if (stock != null) {
            marketCode = stock.getMarket();
        }
        updateEntrustPriceVisibility();
        priceType = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
        priceInput.getEntrustPriceTv().setText(priceType.getName());
        GreyStockListResponse.ListBean greyInfo = GreyQuoteConfig.getInstance().getGreyStock(this.stock);
        if (greyInfo != null) {
            this.stock.setSupportGreyMarkets(greyInfo.getSupportGreyMarkets());
            enterGreyMarketMode();
            greyMode = true;
            realTimeLayout.setVisibility(View.GONE);
            greyBrokerLayout.setVisibility(View.VISIBLE);
        } else {
            stockChanged = false;
            greyMode = false;
            greyBrokerLayout.setVisibility(View.GONE);
            realTimeLayout.setVisibility(View.VISIBLE);
        }
        if (this.stock != null && stallFragment != null) {
            stallFragment.setStock(this.stock);
        }
        updateTitleForSide();
        maxBuySellTips.bindQuantity(type, null, marketCode, false, isGgtStock());
        updateStockHeader();
        onOrderChanged();
        updateCurrencyUnit();
        appBarLayout.setExpanded(true, false);
        if ("hk".equals(marketCode)) {
            switchOrderType(new OrderTypePopup.OrderTypeItem("ELMT",
                    ResourceUtils.getString(R.string.enhance_limit_price_order)));
        }
        setupPager();
        updateAllowPreAfterLayout();
    }

    /**
     * Stock, broker and price mode changes end here; the request is not forced, unlike the refresh
     * button and the keyboard's refresh action.
     */
    @Override
    public void onOrderChanged() {
        presenter.requestQuote(stock, false);
    }

    /**
     * Shows the order-time tip; empty content leaves the row as it was. orderSwitch 0 uses the
     * warning color and icon, 1 the normal ones, and any other value keeps the previous style.
     */
    @Override
    public void onSystemConfigLoaded(SystemConfigResponse response) {
        if (TextUtils.isEmpty(response.getContent())) {
            return;
        }
        if (response.getOrderSwitch() == 0) {
            timeRangeTipTv.setTextColor(ResourceUtils.getContextColor(this, R.color.textColorWarring));
            tipIv.setImageResource(R.drawable.ic_tip_waring);
        } else if (response.getOrderSwitch() == 1) {
            timeRangeTipTv.setTextColor(ResourceUtils.getContextColor(this, R.color.dark_third_text_color));
            tipIv.setImageResource(R.drawable.ic_tip_normal);
        }
        timeRangeTipTv.setText(response.getContent());
        timeRangeTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the count with a presenter-supplied quantity, ignoring empty text and the "--"
     * placeholder.
     */
    @Override
    public void showTip(CharSequence count) {
        if (!TextUtils.isEmpty(count) && !TextUtils.equals(count, "--")) {
            countInput.setText(count);
        }
    }

    @Override
    public void onSubmitted() {
        updateTradeButtons();
    }

    /**
     * Main quote handler, called for every quote. It recomputes greyMode, sets up the broker tabs
     * and picks which row to bind, keeps the latest-price mode in step, stores the quote only for
     * the selected broker, runs one-time setup on the first complete quote, then updates follow
     * bid/ask prices and any open keyboard bar.
     */
    @Override
    public void onQuoteState(QuoteInfo info, boolean complete) {
        // Grey mode needs both a grey quote and a non-zero trading markets value, and is
        // recomputed on every quote.
        greyMode = QuoteFormatter.isGreyMarket(info) && info.getGreyTradingMarkets() != 0;
        if (info.getGreyStyle() == 2 && greyMode) {
            greyBrokerLayout.setVisibility(View.VISIBLE);
            realTimeLayout.setVisibility(View.GONE);
            // Markets value 1 shows only broker 1, 2 only broker 2, and 3 both without changing
            // the selection. greyBroker is set before the select call, so that call only restyles
            // and doesn't reset firstQuote or request again.
            if (info.getGreyTradingMarkets() == 1) {
                greyBroker = 1;
                findViewById(R.id.layout_broker_huili).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.GONE);
                selectHuiliBroker();
            } else if (info.getGreyTradingMarkets() == 2) {
                greyBroker = 2;
                findViewById(R.id.layout_broker_huili).setVisibility(View.GONE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.VISIBLE);
                selectFutuBroker();
            } else if (info.getGreyTradingMarkets() == 3) {
                findViewById(R.id.layout_broker_huili).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_broker_futu).setVisibility(View.VISIBLE);
            }
        } else {
            if (greyMode) {
                if (info.getGreyTradingMarkets() == 1) {
                    greyBroker = 1;
                } else if (info.getGreyTradingMarkets() == 2) {
                    greyBroker = 2;
                }
            }
            greyBrokerLayout.setVisibility(View.GONE);
            realTimeLayout.setVisibility(View.VISIBLE);
        }
        double now;
        // Style 2 grey quotes fill the row of the broker that sent them; every other quote fills
        // the main quote row.
        if (info.getGreyMarket() == 1 && info.getGreyStyle() == 2 && greyMode) {
            now = bindQuote(info, huiliPriceTv, huiliChangeTv, huiliRateTv);
        } else if (info.getGreyMarket() == 2 && info.getGreyStyle() == 2 && greyMode) {
            now = bindQuote(info, futuPriceTv, futuChangeTv, futuRateTv);
        } else {
            now = bindQuote(info, nowPriceTv, changeTv, rocTv);
        }
        // Latest-price mode ("5") copies now into the price on every quote, writing only when the
        // formatted text differs, e.g. a US now of 12.349 becomes "12.34".
        if ("5".equals(priceType.getType())) {
            priceInput.setEnable(true);
            String price;
            if ("us".equals(market) && now > 1.0) {
                price = NumberFormatter.formatPattern(now, "0.##", RoundingMode.DOWN);
            } else {
                price = NumberFormatter.formatInteger(now);
            }
            if (!price.equals(priceInput.getText())) {
                priceInput.setText(price);
                priceInput.setCurrencyUnit(presenter.getCurrencyName(getCurrencyType(), market));
            }
        }
        // Ignore quotes of the broker that is not currently selected
        if (!greyMode || info.getGreyMarket() == greyBroker) {
            quoteInfo = info;
            // The stock is replaced by the quote's stock, and its name is shown when it differs
            // from the header.
            if (!(stock = info.getStock()).getName().equals(stockNameTv.getText().toString())) {
                stockNameTv.setText(stock.getName());
            }
            if (stallFragment != null && fragments.contains(stallFragment)) {
                stallFragment.setQuoteInfo(quoteInfo);
            }
        }
        // One-time setup per stock or broker, run only on a complete quote from the selected
        // broker.
        if (firstQuote && complete && (!greyMode || greyBroker == info.getGreyMarket())) {
            firstQuote = false;
            // Quote level 0 shows the delay tag and level 6 the reference quote icon; other levels
            // hide both.
            if (info.getQuote_level() == 0) {
                delayTv.setVisibility(View.VISIBLE);
            } else {
                delayTv.setVisibility(View.GONE);
            }
            if (info.getQuote_level() == 6) {
                referQuoteIv.setVisibility(View.VISIBLE);
            } else {
                referQuoteIv.setVisibility(View.GONE);
            }
            setupPager();
            // Unless a broker was tapped, a grey quote re-enters grey mode here, which forces a
            // limit order.
            if (QuoteFormatter.isGreyMarket(quoteInfo) && !greyBrokerChosen) {
                showGreyMarketTip(stock);
                enterGreyMarketMode();
            }
            // In custom mode an empty price is seeded from now while a typed price is kept.
            if ("".equals(priceType.getType())) {
                priceInput.setEnable(true);
                if (TextUtils.isEmpty(priceInput.getText())) {
                    if ("us".equals(market) && now > 1.0) {
                        priceInput.setText(NumberFormatter.formatPattern(now, "0.##", RoundingMode.DOWN));
                    } else {
                        priceInput.setText(NumberFormatter.formatInteger(now));
                    }
                }
                priceInput.setCurrencyUnit(presenter.getCurrencyName(getCurrencyType(), market));
            }
            totalPriceCurrencyTv.setText(String.format("(%s)", presenter.getCurrencyName(getCurrencyType(), market)));
            countInput.setEnable(true);
            countInput.updateUnit(NumberFormatUtils.format(0, getTradingUnit()), null);
            // Buy and both-sides tickets default an empty count to one trading unit; sell-only
            // tickets wait for onTradeQuantity to fill the max sellable quantity.
            if (actionType != 2 && TextUtils.isEmpty(countInput.getText())) {
                countInput.setText(countInput.getUnit());
            }
            if (!greyBrokerChosen) {
                updateHoldSelectViews();
                maxBuySellTips.setMarginEnabled(isMarginStock());
            }
            if (isGgtStock()) {
                maxBuySellTips.updateTips(actionType, stock.getMarket(), isMarketPriceType(), false, true);
            }
            updateSpacTradeTip();
            updateAllowPreAfterLayout();
            // Prices set by code leave the steps as they were: they follow this quote's price and stc here.
            onLoading();
        }
        if (!greyMode || greyBroker == info.getGreyMarket()) {
            String followType = priceType.getType();
            // Follow bid 1 and follow ask 1 take the first depth level on each quote, with the
            // same US two-decimal rule as latest price; with no depth the price is cleared.
            if ("1".equals(followType) || "3".equals(followType)) {
                TradeQuantityBean followPrice = buildFollowPrice(info);
                switch (followType) {
                    case "1":
                        if (followPrice != null) {
                            String price;
                            if ("us".equals(market) && followPrice.getBidPrice() > 1.0) {
                                price = NumberFormatter.formatPattern(followPrice.getBidPrice(), "0.##", RoundingMode.DOWN);
                            } else {
                                price = NumberFormatter.formatInteger(followPrice.getBidPrice());
                            }
                            if (!price.equals(priceInput.getText())) {
                                priceInput.setText(price);
                            }
                        } else {
                            priceInput.setText("");
                        }
                        priceInput.setEnable(true);
                        priceInput.setCurrencyUnit(presenter.getCurrencyName(getCurrencyType(), market));
                        break;
                    case "3":
                        if (followPrice != null) {
                            String price;
                            if ("us".equals(market) && followPrice.getAskPrice() > 1.0) {
                                price = NumberFormatter.formatPattern(followPrice.getAskPrice(), "0.##", RoundingMode.DOWN);
                            } else {
                                price = NumberFormatter.formatInteger(followPrice.getAskPrice());
                            }
                            if (!price.equals(priceInput.getText())) {
                                priceInput.setText(price);
                            }
                        } else {
                            priceInput.setText("");
                        }
                        priceInput.setEnable(true);
                        priceInput.setCurrencyUnit(presenter.getCurrencyName(getCurrencyType(), market));
                        break;
                    default:
                        break;
                }
            }
        }
        // The keyboard bars exist only while the price keyboard is open and are refreshed with
        // each new quote.
        if (priceTypeView != null) {
            priceTypeView.setData(FollowPrice.getFollowPriceItems(stock, quoteInfo));
        }
        if (bmpQuoteView != null) {
            bmpQuoteView.setPrices(NumberFormatter.formatScale(QuoteHelper.nowPrice(info), 3),
                    FollowPrice.getPriceSetting());
        }
    }

    /**
     * Price correction from the presenter: market-price types are left alone, otherwise any follow
     * mode is dropped and the given price written.
     */
    @Override
    public void showError(CharSequence priceText) {
        if (isMarketPriceType()) {
            return;
        }
        if (!"".equals(priceType.getType())) {
            priceType = new StallConditionPopup.StallConditionItem("", ResourceUtils.getString(R.string.custom_price));
            priceInput.getEntrustPriceTv().setText(priceType.getName());
            priceInput.setTitle(getString(R.string.price));
        }
        priceInput.setText(NumberFormatter.formatInteger(Double.parseDouble(priceText.toString())));
    }

    @Override
    protected void hideKeyboard(View view) {
        // The custom price keyboard is closed too, since the base call only handles the system
        // keyboard.
        super.hideKeyboard(view);
        Keyboard.dismissCurrent();
    }

    @Override
    protected void initViews() {
        // A missing stock toasts and finishes before any view is touched; initListeners checks
        // stock and returns early in that case.
        if ((stock = getIntent().getParcelableExtra("key_stock")) == null) {
            DialogHelper.showToast(R.string.no_paras);
            finish();
            return;
        }
        actionType = getIntent().getIntExtra("key_action_type", 0);
        inviteChannel = getIntent().getStringExtra("key_invite_channel");
        market = stock.getMarket();
        tradeParam = (OrderPriceInfo) getIntent().getParcelableExtra("key_trade_param");
        initialOrderType = (OrderTypePopup.OrderTypeItem) getIntent().getSerializableExtra("key_order_type");
        // The presenter is created before resolveOrderType because the A-share market check goes
        // through it.
        presenter = new TradeOrderPresenter(this);
        ((TradeOrderPresenter) presenter).setMarket(market);
        presenter.prepare("hk");
        resolveOrderType();
    }

    /**
     * Refreshes every page after the stall page (from tabOffset + 1) that implements
     * HoldActionListener, and only when the pager uses pagerAdapter.
     */
    @Override
    public void refreshOrders() {
        int index = tabOffset + 1;
        if (viewPager.getAdapter() == pagerAdapter) {
            for (; index < fragments.size(); index++) {
                if (fragments.get(index) instanceof HoldActionListener) {
                    ((HoldActionListener) fragments.get(index)).onConfirm();
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // initViews has already called finish when there is no stock, so no views are bound.
        if (stock == null) {
            return;
        }
        // Fragments are built before the views are bound, so setupTabs and setupPager can use the
        // list.
        initFragments();
        appBarLayout = findViewById(R.id.app_bar);
        titleBar = findViewById(R.id.title_bar);
        stockNameTv = findViewById(R.id.stock_name_tv);
        stockCodeTv = findViewById(R.id.stock_code_tv);
        dropDownTv = findViewById(R.id.drop_down_tv);
        realTimeLayout = findViewById(R.id.real_time_layout);
        nowPriceTv = findViewById(R.id.now_price_tv);
        changeTv = findViewById(R.id.change_tv);
        rocTv = findViewById(R.id.roc_tv);
        huiliPriceTv = findViewById(R.id.text_price_huili);
        huiliChangeTv = findViewById(R.id.text_price_change_huili);
        huiliRateTv = findViewById(R.id.text_rate_change_huili);
        futuPriceTv = findViewById(R.id.text_price_futu);
        futuChangeTv = findViewById(R.id.text_price_change_futu);
        futuRateTv = findViewById(R.id.text_rate_change_futu);
        greyBrokerLayout = findViewById(R.id.layout_grey_broker);
        huiliLayout = findViewById(R.id.layout_huili);
        futuLayout = findViewById(R.id.layout_futu);
        huiliTabView = findViewById(R.id.view_huili);
        futuTabView = findViewById(R.id.view_futu);
        tradingStatusTv = findViewById(R.id.trading_status_tv);
        delayTv = findViewById(R.id.tv_delay);
        refreshIv = findViewById(R.id.refresh_iv);
        referQuoteIv = findViewById(R.id.refer_quote_iv);
        tabLayout = findViewById(R.id.flay_tab_layout);
        viewPager = findViewById(R.id.view_pager);
        toastLayout = findViewById(R.id.toast_layout);
        toastTextTv = findViewById(R.id.toast_text_tv);
        priceInput = findViewById(R.id.price_et);
        countInput = findViewById(R.id.count_et);
        // The price mode label starts visible with the custom name; updateEntrustPriceVisibility
        // later hides it where it doesn't apply.
        priceInput.getEntrustPriceTv().setVisibility(View.VISIBLE);
        priceInput.getEntrustPriceTv().setText(priceType.getName());
        holdSelectViews[0] = findViewById(R.id.max_buy_select_view);
        holdSelectViews[1] = findViewById(R.id.sell_hold_select_view);
        maxBuySellTips = findViewById(R.id.max_buy_sell_tip_layout);
        allowLayout = findViewById(R.id.allow_layout);
        allowRadioGroup = findViewById(R.id.allow_rg);
        notSupportLayout = findViewById(R.id.not_support_layout);
        unlockTradeBtn = findViewById(R.id.unlock_trade_btn);
        buyBtn = findViewById(R.id.buy_btn);
        sellBtn = findViewById(R.id.sell_btn);
        totalPriceTv = findViewById(R.id.total_price_tv);
        totalPriceCurrencyTv = findViewById(R.id.total_price_currency_tv);
        marginTipTv = findViewById(R.id.margin_tip_tv);
        timeRangeTipLayout = findViewById(R.id.time_range_tip_layout);
        tipIv = findViewById(R.id.tip_iv);
        timeRangeTipTv = findViewById(R.id.time_range_tip_tv);
        greyLayout = findViewById(R.id.grey_layout);
        greyStockTv = findViewById(R.id.tv_grey_stock);
        greyNowTv = findViewById(R.id.tv_grey_now);
        tradeTipLayout = findViewById(R.id.trade_tip_layout);
        tradeTipTv = findViewById(R.id.trade_tip_tv);
        expiryDateTv = findViewById(R.id.expiry_date_tv);
        expiryDateGroup = findViewById(R.id.expiry_date_layout);
        validDateTv = findViewById(R.id.valid_date_tv);
        validTimeTv = findViewById(R.id.valid_time_tv);
        validDateGroup = findViewById(R.id.valid_date_layout);
        dropDownTv.setText(orderType.getName());
        updateTradeButtons();
        // A grey-listed stock picks its broker from what it supports: 1 when isSupportPmpGrey, 2
        // when isSupportFutuGrey, and grey_flag when both are supported.
        GreyStockListResponse.ListBean greyInfo = GreyQuoteConfig.getInstance().getGreyStock(stock);
        if (greyInfo != null) {
            stock.setSupportGreyMarkets(greyInfo.getSupportGreyMarkets());
            if (stock.isSupportPmpGrey()) {
                findViewById(R.id.layout_broker_huili).setVisibility(View.VISIBLE);
                greyBroker = 1;
            }
            if (stock.isSupportFutuGrey()) {
                findViewById(R.id.layout_broker_futu).setVisibility(View.VISIBLE);
                greyBroker = 2;
            }
            if (stock.isSupportFutuGrey() && stock.isSupportPmpGrey()) {
                greyBroker = stock.getGrey_flag();
            }
            enterGreyMarketMode();
            realTimeLayout.setVisibility(View.GONE);
        } else {
            realTimeLayout.setVisibility(View.VISIBLE);
        }
        setupTabs();
        updateCurrencyUnit();
        showMarqueeNotice();
        bindClicks();
        updateEntrustPriceVisibility();
        // Without an Intent order type only title and validity are set up; with one the full
        // applyOrderType runs so the per-type views match.
        if (initialOrderType == null) {
            updateTitleForSide();
            updateExpiryDateView();
        } else {
            applyOrderType(orderType.getType());
        }
        updateStockHeader();
        fillQuoteDetails();
        presenter.loadSystemConfig();
        // Binds the custom keyboard to the price field and adds a bar above it: a quote bar for
        // quote level 1, otherwise a follow-price bar. Dismiss and close drop both references, so
        // onQuoteState stops updating them.
        Keyboard.bind(priceInput.getEditText()).setListener(new KeyboardBinder.Listener() {
            private kotlin.Unit onBmpAction(KeyboardBmpQuoteView.BmpQuoteAction action) {
                // Clearing the +/- flags keeps the price written by the chosen action from being
                // treated as a manual step edit.
                priceInput.setClickedAdd(false);
                priceInput.setClickedSub(false);
                // Quotes opens the H5 quotes page in a web view and closes the keyboard, Last
                // switches to latest price, and Refresh forces a quote with the keyboard left
                // open.
                if (action == KeyboardBmpQuoteView.BmpQuoteAction.Quotes) {
                    CommonWebViewActivity.start(TradeOrderActivity.this, "",
                            UrlConfig.getH5Url("/transaction/marketing/quotes.html#/index"));
                    Keyboard.dismissCurrent();
                } else if (action == KeyboardBmpQuoteView.BmpQuoteAction.Last) {
                    setPriceType(new StallConditionPopup.StallConditionItem("5",
                            ResourceUtils.getString(R.string.latest_price)));
                    priceInput.getEntrustPriceTv().setText(priceType.getName());
                    Keyboard.dismissCurrent();
                } else if (action == KeyboardBmpQuoteView.BmpQuoteAction.Refresh) {
                    presenter.requestQuote(stock, true);
                }
                return null;
            }

            private kotlin.Unit onPriceTypeAction(FollowPrice.PriceTypeItem item) {
                priceInput.setClickedAdd(false);
                priceInput.setClickedSub(false);
                // Follow ask 1 maps to code "3", follow bid 1 to "1" and follow market to "5";
                // setPriceType requests a quote, which then fills the price.
                if (item.getType() == FollowPrice.PriceType.FollowAsk1) {
                    setPriceType(new StallConditionPopup.StallConditionItem("3",
                            ResourceUtils.getString(R.string.follow_stall_sell_1)));
                } else if (item.getType() == FollowPrice.PriceType.FollowBid1) {
                    setPriceType(new StallConditionPopup.StallConditionItem("1",
                            ResourceUtils.getString(R.string.follow_stall_buy_1)));
                } else if (item.getType() == FollowPrice.PriceType.FollowMarket) {
                    setPriceType(new StallConditionPopup.StallConditionItem("5",
                            ResourceUtils.getString(R.string.latest_price)));
                }
                priceInput.getEntrustPriceTv().setText(priceType.getName());
                Keyboard.dismissCurrent();
                return null;
            }

            @Override
            public void onDismiss() {
                priceTypeView = null;
                bmpQuoteView = null;
            }

            @Override
            public void onCreateExtend(KeyboardLayout layout) {
                if (SingleManager.getUserInfo().getQuoteLevel(market) == 1) {
                    bmpQuoteView = new KeyboardBmpQuoteView(TradeOrderActivity.this, this::onBmpAction);
                    bmpQuoteView.setPrices(NumberFormatter.formatScale(QuoteHelper.nowPrice(quoteInfo), 3),
                            FollowPrice.getPriceSetting());
                    layout.getExtendLayout().addView(bmpQuoteView);
                    return;
                }
                priceTypeView = new KeyboardPriceTypeView(TradeOrderActivity.this, this::onPriceTypeAction);
                priceTypeView.setData(FollowPrice.getFollowPriceItems(stock, quoteInfo));
                layout.getExtendLayout().addView(priceTypeView);
            }

            @Override
            public void onClose() {
                priceTypeView = null;
                bmpQuoteView = null;
            }
        });
    }

    @Override
    public void onTradeQuantity(TradeQuantityResponse response) {
        quantityResponse = response;
        int side = actionType;
        maxBuySellTips.bindQuantity(side, response, market, false, isGgtStock());
        TradeQuantityResponse current = quantityResponse;
        if (current == null) {
            return;
        }
        Long maxSellQty = current.maxSellQty;
        if (TextUtils.isEmpty(countInput.getText()) && actionType == 2 && maxSellQty != null && maxSellQty > 0L) {
            countInput.setText(String.valueOf(quantityResponse.maxSellQty));
        }
        updateTotalAmount();
    }

    @Override
    public void onLoading() {
        String priceValue = priceInput.getText();
        double[] steps;
        if (TextUtils.isEmpty(priceValue)) {
            if (presenter.isAShareMarket(market)) {
                if (stock != null && stock.getType3() == 20102) {
                    steps = new double[]{0.001, 0.001};
                } else {
                    steps = new double[]{0.01, 0.01};
                }
            } else if ("us".equals(market)) {
                steps = new double[]{0.0001, 0.0001};
            } else if (3 == getMarketType()) {
                steps = new double[]{0.05, 0.05};
            } else {
                steps = new double[]{0.001, 0.001};
            }
        } else {
            steps = presenter.getPriceSteps(Double.parseDouble(priceValue), getMarketType(), market, stock);
        }
        if (steps[1] == 0.0001) {
            priceRegex = 4;
        } else {
            priceRegex = 3;
        }
        priceInput.updateUnit(NumberFormatter.formatInteger(steps[0]), NumberFormatter.formatInteger(steps[1]));
        priceInput.setRegex(priceRegex);
    }

    @Override
    public void onTabChanged(int position) {
        int resolvedIndex = position + tabOffset;
        if (resolvedIndex >= 0 && resolvedIndex < fragments.size()) {
            viewPager.setCurrentItem(resolvedIndex);
            Fragment fragment = fragments.get(resolvedIndex);
            if (fragment instanceof HoldActionListener) {
                ((HoldActionListener) fragment).onConfirm();
            }
            refreshPreviewRequest();
        }
    }

    @Override
    public void setEnabled(boolean loading) {
        // The presenter's loading state toggles the title bar spinner.
        if (loading) {
            titleBar.showLoading();
        } else {
            titleBar.hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh spin if one was ever created.
        RotateAnimation animation = refreshAnimation;
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // Each resume re-subscribes the bus listeners, ends any search wait, requests a quote and
        // passes buyAfterCheck to FollowPrice.checkLoginThen. The rest runs only when a search
        // switched market or grey mode changed the stock.
        super.onResume();
        subscribeRxBus();
        searchPending = false;
        onOrderChanged();
        FollowPrice.checkLoginThen(this, this::buyAfterCheck);
        if (!resumeRefresh) {
            return;
        }
        resumeRefresh = false;
        // Rebuilds the quote-level parts for the new stock: refresh icon only for level 1, then
        // either a fresh stall fragment at index 0 with tabOffset 0, or no stall page with
        // tabOffset -1.
        int quoteLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        refreshIv.clearAnimation();
        if (quoteLevel == 1) {
            refreshIv.setVisibility(View.VISIBLE);
        } else {
            refreshIv.setVisibility(View.GONE);
        }
        if (QuoteFormatter.hasStallPermission(quoteLevel)) {
            if (!tabTitles.contains(getString(R.string.stall))) {
                tabTitles.add(0, getString(R.string.stall));
            }
            fragments.remove(stallFragment);
            StallFragment fragment = StallFragment.newInstance(stock);
            stallFragment = fragment;
            if (pagerAdapter != null) {
                pagerAdapter.addFragment(0, fragment);
            } else {
                fragments.add(0, fragment);
            }
            tabOffset = 0;
        } else {
            tabTitles.remove(getString(R.string.stall));
            if (fragments.contains(stallFragment)) {
                if (pagerAdapter != null) {
                    pagerAdapter.removeFragment(0);
                } else {
                    fragments.remove(stallFragment);
                }
            }
            tabOffset = -1;
        }
        holdFragment.onSelect(stock.getMarket());
        todayOrderFragment.onSelect(stock.getMarket());
        // The grey stock entry shows only for hk with grey stock ids present.
        if ("hk".equals(market) && CollectionUtils.isNotEmpty(greyStockIds)) {
            greyLayout.setVisibility(View.VISIBLE);
        } else {
            greyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dismissal from the presenter pauses like onPause, so a running refresh spin stops at its
     * next turn.
     */
    @Override
    public void onDismiss() {
        paused = true;
    }

    /**
     * Reports "-1" for market-price types, otherwise the raw price text, which may be empty.
     */
    @Override
    public String getCurrentMarket() {
        if (isMarketPriceType()) {
            return "-1";
        }
        return priceInput.getText();
    }

    /**
     * After a successful submit: for invite channel "1313" a dialog counts down from 5, updating
     * its confirm text each second, and at zero opens the stock detail and finishes; other
     * channels get a toast only.
     */
    @Override
    public void onRetry() {
        if ("1313".equals(inviteChannel)) {
            CommonDialog dialog = DialogHelper.buildDialog(this, "", getString(R.string.submit_success),
                    String.format(ResourceUtils.getString(R.string.trading_aa_stocks_skim), 5),
                    () -> openStockDetail(), getString(R.string.trading_aa_stocks_back), () -> openExternalApp(), false);
            if (dialog != null) {
                TextView confirmTv = dialog.findView(R.id.tv_confirm);
                // interval emits 0, 1, 2 and on each second and take(6) stops after tick 5, when 5
                // - tick reaches 0; the stream is bound to DESTROY so it stops with the activity.
                io.reactivex.rxjava3.core.Observable.interval(1L, TimeUnit.SECONDS).compose(bindUntilEvent(com.trello.rxlifecycle4.android.ActivityEvent.DESTROY)).take(6L)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        confirmTv.setText(String.format(ResourceUtils.getString(R.string.trading_aa_stocks_skim),
                                5L - tick.longValue()));
                        if (5L - tick.longValue() == 0L) {
                            StockDetailActivity.start(TradeOrderActivity.this, market, stock.getCode());
                            finish();
                        }
                    }
                });
            }
        } else {
            DialogHelper.showToast(R.string.submit_success);
        }
    }

    private boolean isTimeInForceEnabled() {
        return false;
    }

    private boolean isMarginExceeded(BigDecimal quantity) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_order;
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onQuoteLoaded(QuoteInfo quote) {
        // Quote and modify-range callbacks are handed to TradeOrderViewHelper together with this
        // activity.
        TradeOrderViewHelper.onQuoteUpdated(this, quote);
    }

    @Override
    public void onQuoteRefreshed(QuoteInfo quote) {
        TradeOrderViewHelper.onQuoteChanged(this, quote);
    }

    @Override
    public void onModifyRange(ModifyRangeResponse range) {
        TradeOrderViewHelper.onModifyRangeLoaded(this, range);
    }

    /**
     * Package-private forwards to the private continuations and date setter.
     */
    void checkBuyCallback() {
        buyAfterCheck();
    }

    void confirmBuyCallback() {
        confirmBuyAction();
    }

    void setValidDateFromPicker(String date) {
        setValidDate(date);
    }

    /**
     * Receives the actions of the keyboard bars above the price input.
     */
    interface TradeOrderHandler {
        void onQuoteAction(KeyboardBmpQuoteView.BmpQuoteAction action);

        void onPriceTypeSelected(FollowPrice.PriceTypeItem item);
    }

    interface TradeOrderCancelHandler {
        void handle();
    }

    interface TradeOrderResetHandler {
        void handle();
    }

    /**
     * Receives the item chosen in showPriceTypeDropDown after the anchor's text has been updated.
     */
    interface PriceTypeCallback {
        void onSelected(StallConditionPopup.StallConditionItem item);
    }
}
