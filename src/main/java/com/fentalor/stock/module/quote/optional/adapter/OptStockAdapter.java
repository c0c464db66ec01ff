/*
 * Renders a watch list of stocks in a RecyclerView: one row per Stock, then a single trailing row
 * that offers adding stocks and shows empty-state and quote-permission tips. setStocks stores the
 * list, rebuilds an id-to-position map and records whether any Hong Kong stock is present, which
 * the trailing row reads when it refreshes. Each stock row pulls its quote and trend data from the
 * shared opt-stock manager at bind time. It then either shows a trading-status label or fills the
 * index box, price and change columns in the order chosen by mode. Clicks are throttled and
 * forwarded to an optional ItemActionListener.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.optional.views.FundTrendView;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.trend.TrendView;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class OptStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference as passed to setStocks; it may be null, in which case only
     * the add row is shown.
     */
    private List<Stock> stocks;
    private final LayoutInflater inflater;
    private final Context context;
    private final int groupType;
    /**
     * Column arrangement used by bindPriceViews: 1, 2 and 11 have their own layouts and any other
     * value uses the default one. It is changed through setMode, which rebinds every row.
     */
    private int mode = 0;
    private ItemActionListener listener;
    /**
     * Lock state of the opt-stock manager, read when the adapter is created and again on every
     * setStocks; while true, the add entry in the trailing row is hidden.
     */
    private boolean locked = false;
    /**
     * Maps a stock id to its position in stocks and is rebuilt in full by setStocks; when ids
     * repeat, the later position wins.
     */
    private final Map<String, Integer> indexById = new ConcurrentHashMap<>();
    /**
     * True when at least one stock in the current list is a Hong Kong stock; it gates the
     * tip_quote_permission_bmp tip in the add row.
     */
    private boolean hasHkStock = false;

    {
        // The instance initializer runs before the constructor body, so locked is set even if
        // setStocks is never called.
        locked = SingleManager.getOptStockManager().isLocked();
    }

    /**
     * groupType is passed to the manager when fetching quotes and trends, and it also hides or
     * restyles parts of the add row.
     */
    public OptStockAdapter(Context context, int groupType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupType = groupType;
    }

    /**
     * Callbacks for stock-row taps with the row position, index-box taps with the current mode,
     * and taps on the add entry.
     */
    public interface ItemActionListener {
        void onItemClick(int position);

        void onIndexClick(int mode);

        void onAddClick();
    }

    /**
     * 按当前展示模式填充指数框、价格和涨跌数据，美股盘前盘后时改为展示简要行情
     *
     * @param quoteInfo
     * @param low
     * @param mid
     * @param high
     */
    private void bindPriceViews(QuoteInfo quoteInfo, TextView low, TextView mid, TextView high) {
        // Widths and visibility are reset first because row views are recycled, and a previous
        // pre- or after-hours bind may have collapsed mid to 1dp and widened high.
        mid.setVisibility(View.VISIBLE);
        mid.getLayoutParams().width = UIUtil.dpToPx(46);
        high.getLayoutParams().width = UIUtil.dpToPx(46);
        // As called from bind, low is the index box, mid the price column and high the change
        // column. The default shows the change rate in the index box. Mode 1 swaps price and
        // change rate. Mode 2 puts the change amount in the index box and the rate in the change
        // column. Mode 11 shows alternative index and roc values and colours high itself.
        switch (mode) {
            default:
                mid.setText(QuoteFormatter.formatPrice(quoteInfo));
                high.setText(QuoteFormatter.formatChange(quoteInfo));
                low.setText(QuoteFormatter.formatChangeRate(quoteInfo));
                break;
            case 1:
                mid.setText(QuoteFormatter.formatChangeRate(quoteInfo));
                high.setText(QuoteFormatter.formatChange(quoteInfo));
                low.setText(QuoteFormatter.formatPrice(quoteInfo));
                break;
            case 2:
                mid.setText(QuoteFormatter.formatPrice(quoteInfo));
                high.setText(QuoteFormatter.formatChangeRate(quoteInfo));
                low.setText(QuoteFormatter.formatChange(quoteInfo));
                break;
            case 11:
                low.setText(QuoteFormatter.formatAltIndex(quoteInfo));
                mid.setText(QuoteFormatter.formatChangeRate(quoteInfo));
                high.setText(QuoteFormatter.formatAltRoc(quoteInfo));
                high.setTextColor(QuoteFormatter.getAltRocColor(quoteInfo));
                break;
        }
        // Extended-hours quotes override whichever mode was applied. mid shrinks to 1dp and high
        // grows to 91dp, so together they still take 92dp, the same as 46dp plus 46dp. The
        // pre-hours check runs first, and getSimple_quote must be non-null whenever either flag is
        // true.
        if (quoteInfo != null && quoteInfo.isSimpleQuotePreHours()) {
            mid.getLayoutParams().width = UIUtil.dpToPx(1);
            high.getLayoutParams().width = UIUtil.dpToPx(91);
            mid.setVisibility(View.INVISIBLE);
            high.setTextColor(QuoteFormatter.getChangeColor(quoteInfo.getSimple_quote().getChange()));//盘前涨跌幅颜色
            high.setText(String.format("%s %s", context.getString(R.string.before_plate), QuoteFormatter.formatSimpleQuote(quoteInfo.getSimple_quote())));//盘前
        } else if (quoteInfo != null && quoteInfo.isSimpleQuoteAfterHours()) {
            mid.getLayoutParams().width = UIUtil.dpToPx(1);
            high.getLayoutParams().width = UIUtil.dpToPx(91);
            mid.setVisibility(View.INVISIBLE);
            high.setTextColor(QuoteFormatter.getChangeColor(quoteInfo.getSimple_quote().getChange()));//盘后涨跌幅颜色
            high.setText(String.format("%s %s", context.getString(R.string.after_plate), QuoteFormatter.formatSimpleQuote(quoteInfo.getSimple_quote())));//盘后
        }

    }

    /**
     * Returns false for every index, so getItemViewType never yields GREY and bind always takes
     * the branch that hides the grey label.
     */
    public boolean isGreyAt(int index) {
        return false;
    }


    /**
     * Returns the position recorded by the last setStocks, or -1 for an unknown id; a null id
     * throws NullPointerException because ConcurrentHashMap rejects null keys.
     */
    public int getPositionById(String stockId) {
        Integer index = indexById.get(stockId);
        if (index != null) {
            return index;
        }
        return -1;
    }

    /**
     * View types: ITEM for stock rows and ADD for the trailing row; GREY falls through to a stock
     * row in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int ADD = 1;
    private static final int GREY = 2;

    /**
     * The position must be below stocks.size(), because the trailing add row has no backing Stock.
     */
    public Stock getStock(int position) {
        return stocks.get(position);
    }


    public boolean isAddItemAt(int position) {
        return getItemViewType(position) == ADD;
    }

    /**
     * Moves the item by adjacent swaps so the rows in between shift one step, which is what
     * notifyItemMoved describes. Example: moving from 1 to 3 swaps (1,2) then (2,3), so the item
     * at 1 ends at 3 and the items at 2 and 3 move to 1 and 2. Both positions must be below
     * stocks.size(), and the list must be mutable.
     */
    void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(stocks, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(stocks, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Replaces the list by reference, refreshes the lock state, then rebuilds indexById and
     * hasHkStock in one pass over the new list.
     */
    public void setStocks(final List<Stock> stocks) {
        this.stocks = stocks;
        refreshLocked();
        notifyDataSetChanged();
        indexById.clear();
        hasHkStock = false;
        // Each id must be non-null for ConcurrentHashMap.put, and a repeated id keeps the later
        // index; for example, ids A, B, A map A to 2 and B to 1.
        if (stocks != null && !stocks.isEmpty()) {
            for (int i = 0; i < stocks.size(); i++) {
                indexById.put(stocks.get(i).getId(), i);
                if (stocks.get(i).isHKStock()) {
                    hasHkStock = true;
                }
            }

        }
    }

    private void refreshLocked() {
        locked = SingleManager.getOptStockManager().isLocked();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add row, so the count is 1 for a null or empty list and 4 for
        // three stocks.
        return (stocks == null ? 0 : stocks.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the add row; with three stocks, positions 0 to 2 are ITEM
        // and 3 is ADD.
        if (position == getItemCount() - 1) {
            return ADD;
        }
        if (isGreyAt(position)) {
            return GREY;
        }
        return ITEM;
    }

    /**
     * Only the last row, the add row, gets a 60dp bottom margin; every other row has it reset to 0
     * because holders are recycled. Stock rows also receive their position, which bind passes to
     * isGreyAt.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, position == getItemCount() - 1 ? UIUtil.dpToPx(60) : 0);

        if (holder instanceof StockViewHolder) {
            ((StockViewHolder) holder).bind(stocks.get(position), position);
        } else if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).refresh();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // GREY and any unknown view type inflate a stock row; only ADD gets the add layout.
        switch (viewType) {
            case ADD:
                return new AddViewHolder(inflater.inflate(R.layout.optional_stock_add_item, parent, false));
            case ITEM:
            default:
                return new StockViewHolder(inflater.inflate(R.layout.optional_stock_item, parent, false));
        }
    }

    /**
     * Trailing row holding the add entry, the empty-state icon and text, and a quote-permission
     * tip, all recomputed in refresh from adapter state.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptyIcon;
        public TextView emptyTip;
        public RelativeLayout tipsLayout;
        public TextView quotePermissionTip;
        public TextView quotePermissionBtn;
        private View addLayout;

        public TextView quotePermissionTitle;
        public TextView addStockText;
        public TextView importStockText;
        private View addStockLayout;
        private View addPicLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            emptyIcon = itemView.findViewById(R.id.empty_iv);
            emptyTip = itemView.findViewById(R.id.empty_tip_tv);
            addLayout = itemView.findViewById(R.id.layout_add);
            quotePermissionTip = itemView.findViewById(R.id.tv_tip_for_quote_permission);
            quotePermissionBtn = itemView.findViewById(R.id.tv_btn_for_quote_permission);
            tipsLayout = itemView.findViewById(R.id.tips_layout);
            quotePermissionTitle = itemView.findViewById(R.id.tv_title_quote_permission);
            addStockText = itemView.findViewById(R.id.tv_add_stock);
            importStockText = itemView.findViewById(R.id.tv_import_stock);
            addPicLayout = itemView.findViewById(R.id.layout_add_pic);
            addStockLayout = itemView.findViewById(R.id.layout_add_stock);
            // throttleFirst passes the first tap and drops further taps within 500ms, so a double
            // tap starts the add flow once. With a null listener, taps do nothing.
            RxView.clicks(addLayout).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new NextObserver<Unit>() {
                        @Override
                        public void onNext(Unit unit) {
                            if (listener != null) {
                                listener.onAddClick();
                            }
                        }
                    });
            // Bottom padding is one fifth of the screen height, for example 400px on a 2000px-tall
            // screen.
            itemView.setPadding(0, 0, 0, UIUtil.getScreenHeight(itemView.getContext()) / 5);
        }

        /**
         * Runs on every bind, because locked, stocks, hasHkStock and the user's permission level
         * may have changed since the last one.
         */
        public void refresh() {

            addLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
            // Groups 4, 5 and 6 never show the add entry, whatever the lock state.
            if (groupType == 4 || groupType == 5 || groupType == 6) {
                addLayout.setVisibility(View.GONE);
            }
            if (stocks != null && !stocks.isEmpty()) {
                emptyIcon.setVisibility(View.GONE);
                emptyTip.setVisibility(View.GONE);
                quotePermissionBtn.setVisibility(View.GONE);
                // The first matching branch wins. Permission level 1 with any Hong Kong stock gets
                // the BMP tip, built from two strings joined by a newline. Level 0 gets the delay
                // tip unless the group is 2 or 3. Otherwise the tip block is hidden.
                if (SingleManager.getUserInfo().getQuotePermissionLevel() == 1 && hasHkStock) {
                    String bmpTip= ResourceUtils.getString(R.string.tip_quote_permission_bmp)+"\n";
                    String upgradeTip = ResourceUtils.getString(R.string.tip_quote_permission_bmp_upgrade);
                    tipsLayout.setVisibility(View.VISIBLE);
                    quotePermissionTip.setText(String.format("%s%s", bmpTip,upgradeTip));
                    quotePermissionTitle.setText(R.string.title_bmp_quote_permission);
                } else if (SingleManager.getUserInfo().getQuotePermissionLevel() == 0 &&
                        groupType != 2 && groupType != 3 && stocks.size()>0) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    quotePermissionTip.setText(R.string.tip_quote_permission_delay);
                    quotePermissionTitle.setText(R.string.title_delay_quote_permission);
                    // The delay tip text is chosen by login state, so logged-out users get the
                    // no-login variant.
                    if (SingleManager.getUserInfo().isLogin()) {
                        quotePermissionTip.setText(R.string.tip_quote_permission_delay);
                    }else {
                        quotePermissionTip.setText(R.string.tip_quote_permission_delay_no_login);
                    }
                } else {
                    tipsLayout.setVisibility(View.GONE);
                }
            } else {
                // For an empty or null list, only the empty icon and tip are shown.
                tipsLayout.setVisibility(View.GONE);
                emptyIcon.setVisibility(View.VISIBLE);
                emptyTip.setVisibility(View.VISIBLE);
            }
            // Group 8 overrides run last, so they win over the choices above, including the tip
            // visibility. groupType is fixed per adapter, so these changes never need undoing on a
            // recycled holder.
            if (groupType == 8) {
                addStockText.setText(ResourceUtils.getString(R.string.add_fund));
                addPicLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.GONE);
                emptyTip.setText(R.string.no_fund);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) addStockLayout.getLayoutParams();
                layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
                addStockLayout.setLayoutParams(layoutParams);
                addStockLayout.setPadding(UIUtil.dpToPx(50),0,UIUtil.dpToPx(50),0);
            }
        }

    }

    /**
     * Row for one Stock, filled in bind from the manager's quote and trend data.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        ImageView directionIcon;
        TextView stockName;
        TextView stockCode;
        TextView priceText;
        AppCompatTextView indexText;
        TextView rocText;
        TrendView trendView;
        FundTrendView fundTrendView;
        TextView delayText;
        TextView greyText;

        StockViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            directionIcon = itemView.findViewById(R.id.direction_iv);
            stockName = itemView.findViewById(R.id.stock_name);
            stockCode = itemView.findViewById(R.id.stock_code);
            priceText = itemView.findViewById(R.id.tv_price);
            indexText = itemView.findViewById(R.id.tv_index);
            rocText = itemView.findViewById(R.id.tv_roc);
            trendView = itemView.findViewById(R.id.trend_view);
            fundTrendView = itemView.findViewById(R.id.fund_trend_view);
            delayText = itemView.findViewById(R.id.tv_delay);
            greyText = itemView.findViewById(R.id.tv_grey);

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new NextObserver<Unit>() {
                        @Override
                        public void onNext(Unit unit) {
                            // The position is read when the tap arrives and skipped when it is
                            // NO_POSITION, which happens if the row was removed or is waiting to
                            // be rebound.
                            if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                                listener.onItemClick(getBindingAdapterPosition());
                            }
                        }
                    });

            RxView.clicks(indexText).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new NextObserver<Unit>() {
                        @Override
                        public void onNext(Unit unit) {
                            // Sends the mode in effect at tap time, not the one at bind time.
                            if (listener != null) {
                                listener.onIndexClick(mode);
                            }
                        }
                    });
        }

        /**
         * quote may be null; every direct use below checks for that, while QuoteFormatter and
         * QuoteDisplayHelper calls receive it as is.
         */
        public void bind(Stock stock, int position) {
            QuoteInfo quote = SingleManager.getOptStockManager().getQuoteInfo(stock, true, groupType);
            // OTC funds use the fund trend view and every other stock uses the regular trend view;
            // the view not in use is hidden.
            if (stock.isOtcFundStock()) {
                fundTrendView.setData(SingleManager.getOptStockManager().getFundTrendData(stock));
                fundTrendView.setVisibility(View.VISIBLE);
                trendView.setVisibility(View.GONE);
            } else {
                trendView.setData(SingleManager.getOptStockManager().getTrendData(stock,true, groupType));
                fundTrendView.setVisibility(View.GONE);
                trendView.setVisibility(View.VISIBLE);
            }

            String name = stock.getName();
            // Falls back to the quote's name when the stock carries none.
            if (TextUtils.isEmpty(name)) {
                name = QuoteFormatter.getStockName(quote);
            }
            stockName.setText(name);
            // US options show the bare code. Others get the code, a dot and the upper-cased
            // market; for example, code 00700 and market hk give 00700.HK. getMarket must be
            // non-null in that branch.
            if (stock.isUSStockOpt()) {
                stockCode.setText(stock.getCode());
            } else {
                stockCode.setText(String.format("%s%s%s", stock.getCode(), ".", stock.getMarket().toUpperCase()));
            }

            // 涨跌方向箭头
            if (quote != null && quote.getQuote_data() != null &&  quote.getQuote_data().getChange() != 0) {
                directionIcon.setVisibility(View.VISIBLE);
                directionIcon.setImageResource(quote.getQuote_data().getChange() > 0 ? R.drawable.ic_angle_up : R.drawable.ic_angle_down);
            }
            else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                directionIcon.setVisibility(View.INVISIBLE);
            }


            // Defaults are restored on every bind because holders are recycled, and a status
            // branch below may have hidden the price and change, changed the padding or allowed
            // two lines.
            indexText.setBackground(QuoteFormatter.getIndexBackground(quote, mode));
            indexText.setMaxLines(1);
            rocText.setTextColor(QuoteFormatter.getRocColor(quote));
            priceText.setTextColor(QuoteFormatter.getPriceColor(quote));
            rocText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            indexText.setPadding(UIUtil.dpToPx(24),0, UIUtil.dpToPx(6),0);
            // Status checks run in order and the first match wins. Each branch hides the arrow,
            // price and change, and shows a label in the index box with 6dp side padding. The
            // label text shrinks from 14sp down to 10sp in 1px steps.
            if (quote != null && quote.getQuote_data() != null) {
                QuoteData quoteData = quote.getQuote_data();
                if (quoteData.getTrading_status() == 1) {  //暂停交易
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.suspended);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else if (quoteData.getTrading_status() == 3 || QuoteDisplayHelper.isUsStatus7(quote)) { //未上市
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.unlisted);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else if (quoteData.getTrading_status() == 5) { //已退市
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.delisted);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else if (quoteData.getTrading_status() == 4) { //停牌
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.zanting);
                    // Only this status label may wrap onto two lines.
                    indexText.setMaxLines(2);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else if (QuoteDisplayHelper.isVolatilityPauseNotExtended(quote)) { //波动性暂停
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.volatility);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else if (QuoteDisplayHelper.isUsStatus8Pending(quote)) { //待开盘
                    directionIcon.setVisibility(View.GONE);
                    rocText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    indexText.setText(R.string.to_be_opened);
                    indexText.setPadding(UIUtil.dpToPx(6),0, UIUtil.dpToPx(6),0);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(14), 1, 0);
                } else {
                    // In normal trading, the columns are filled by mode and the index box text may
                    // grow to 16sp.
                    bindPriceViews(quote, indexText, priceText, rocText);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(16), 1, 0);
                }
            } else {
                // Without quote data, bindPriceViews still runs, so the formatters decide what to
                // show for the missing values.
                bindPriceViews(quote, indexText, priceText, rocText);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(indexText, UIUtil.spToPx(10), UIUtil.spToPx(16), 1, 0);
            }

            if (isGreyAt(position)) {
                greyText.setVisibility(View.VISIBLE);
                delayText.setVisibility(View.GONE);
            } else {
                greyText.setVisibility(View.GONE);

                // The delay label appears only for a non-null, non-fund quote whose level is 0;
                // INVISIBLE keeps its space.
                if (quote == null || stock.isOtcFundStock()) {
                    delayText.setVisibility(View.INVISIBLE);
                } else {
                    delayText.setVisibility(quote.getQuote_level() == 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }
}
