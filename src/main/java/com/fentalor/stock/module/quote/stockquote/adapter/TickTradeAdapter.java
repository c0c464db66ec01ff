/*
 * Shows a list of tick-by-tick trades, each row with time, price, volume and an optional direction
 * arrow. Incoming ticks are merged into a TreeMap keyed by time and sequence, so a repeated key
 * replaces the earlier tick and the list stays sorted. The shown list is always rebuilt from the
 * map's values. setItems does a full reload and may first drop the cached ticks, while the add
 * methods merge and animate changes through DiffUtil.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Tick成交记录列表
 */
public class TickTradeAdapter extends SimpleRecyclerAdapter<TickTradeAdapter.TickViewHolder, TickData> {
    /**
     * Together with sessionType, decides which reference price colours a US stock's trade price.
     */
    private String stockCode;
    private Integer sessionType;
    /**
     * Reference price for regular hours and for every non-US stock.
     */
    private double preClose;
    /**
     * Reference price for US trades outside regular hours, except pre-market trades when the
     * current session is not pre-market.
     */
    private double fallbackPrice;

    /**
     * Single source of truth for the rows; items is only a copy of its values in key order.
     */
    protected TreeMap<String, TickData> ticksByKey;

    /**
     * Number of decimals passed to formatDecimal for the price column.
     */
    private int precision = 3;
    /**
     * Read in the TickViewHolder constructor, so changing it only affects holders created
     * afterwards.
     */
    private boolean showDirection;

    /**
     * Colours and arrow drawables are resolved once here from the user's colour mode, so a later
     * mode change needs a new adapter.
     */
    public TickTradeAdapter(Context context) {
        super(context);
        initTickMap();
        int colorMode = SingleManager.getUserInfo().getColorMode();
        // color mode 2: rise shown in green, fall in red
        int resId = colorMode == 2 ? R.drawable.ic_tick_rise_green : R.drawable.ic_tick_rise_red;
        int resId1 = colorMode == 2 ? R.drawable.ic_tick_fall_red : R.drawable.ic_tick_fall_green;
        riseColor = CommonUtils.getRiseColor();
        riseDrawable = ResourceUtils.getDrawable(resId);
        fallColor = CommonUtils.getFallColor();
        fallDrawable = ResourceUtils.getDrawable(resId1);
        flatColor = ContextCompat.getColor(context, R.color.flat);
        flatDrawable = ResourceUtils.getDrawable(R.drawable.ic_tick_flat);
    }

    /**
     * Merges ticks by key, then animates the difference between the old and new sorted lists.
     */
    public void addTicks(List<TickData> ticks) {
        if (ticks != null) {
            for (TickData tick : ticks) {
                ticksByKey.put(tick.getKey(), tick);
            }
            List<TickData> newTicks = new ArrayList<>(ticksByKey.values());
            // The callback keeps a reference to items itself, so items must not be cleared until
            // after the diff is computed and dispatched.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TickDiffCallBack(items, newTicks));
            result.dispatchUpdatesTo(TickTradeAdapter.this);
            items.clear();
            items.addAll(newTicks);
        }
    }

    /**
     * Same merge as addTicks, but first reports how many rows were added.
     */
    public void addTicksWithCount(List<TickData> ticks, Consumer<Integer> consumer) {
        if (ticks != null) {
            for (TickData tick : ticks) {
                ticksByKey.put(tick.getKey(), tick);
            }
            List<TickData> newTicks = new ArrayList<>(ticksByKey.values());
            // Only new keys grow the list: with 50 items and 3 incoming ticks, one of them sharing
            // an existing key, the count is 52 - 50 = 2.
            int incrementCount = newTicks.size() - items.size();
            consumer.accept(incrementCount);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TickDiffCallBack(items, newTicks));
            result.dispatchUpdatesTo(TickTradeAdapter.this);
            items.clear();
            items.addAll(newTicks);
        }
    }

    /** The ticks shown, oldest first. */
    public List<TickData> getTicks() {
        return getItems();
    }

    /**
     * Empties only the key map; the rows already shown stay until the next setItems or add call
     * rebuilds items from the map.
     */
    public void clearTicks() {
        ticksByKey.clear();
    }

    /**
     * Maps the newest tick's direct code to +1 for 1, -1 for 2 and 0 otherwise; it expects at
     * least one item.
     */
    public double getLastDirection() {
        TickData tick = items.get(items.size() - 1);
        return tick.getDirect() == 1 ? 1 : tick.getDirect() == 2 ? -1 : 0;
    }

    private int riseColor;
    private android.graphics.drawable.Drawable riseDrawable;
    private int fallColor;
    private android.graphics.drawable.Drawable fallDrawable;
    private int flatColor;
    private android.graphics.drawable.Drawable flatDrawable;

    /**
     * Protected, so a subclass can supply another map ordering; it runs from the constructor
     * before any ticks arrive.
     */
    protected void initTickMap() {
        // keys are "time-seq"; order by time, then by sequence
        ticksByKey = new TreeMap<>((o1, o2) -> {
            // Each key must contain a '-' with a number after it, or comparing two keys with equal
            // time fails on s1[1].
            String[] s1 = o1.split("-");
            String[] s2 = o2.split("-");
            long a = Long.valueOf(s1[0]);
            long b = Long.valueOf(s2[0]);
            int c;
            if (a != b) {
                c = Long.compare(a, b);
            } else {
                // Numeric comparison keeps "100-2" before "100-10", which plain string order would
                // reverse.
                long a1 = Long.valueOf(s1[1]);
                long b1 = Long.valueOf(s2[1]);
                c = Long.compare(a1, b1);
            }
            return c;
        });
    }

    @Override
    protected void onBindItemViewHolder(TickViewHolder holder, int position) {
        AppLog.debug("TickTradeAdapter", "onBindView");
        final TickData tickData = items.get(position);
        holder.bindTick(tickData, position);
    }

    @Override
    protected TickViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        AppLog.debug("TickTradeAdapter", "onCreateView");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_five_hand, parent, false);
        return new TickViewHolder(view);
    }

    /**
     * The fallback price is used only by getReferencePrice for US trades outside regular hours.
     */
    public void setPrices(double preClose, double fallbackPrice) {
        setPreClose(preClose);
        this.fallbackPrice = fallbackPrice;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setShowDirection(boolean showDirection) {
        this.showDirection = showDirection;
    }

    /**
     * A null list is ignored, leaving the current rows in place.
     */
    @Override
    public void setItems(List<TickData> items) {
        if (items == null) {
            return;
        }
        if (ticksByKey.size() > 0) {
            TickData lastKeyTick = ticksByKey.lastEntry().getValue();
            if (items.size() > 0) {
                TickData first = items.get(0);
                TickData last = items.get(items.size() - 1);
                // Takes the newer of the two ends, so the check works whether the incoming list is
                // ascending or descending.
                TickData currentLast = first.getTime() < last.getTime() ? last : first;
                // Newer incoming data replaces the cache wholesale: cached last time 100 against
                // incoming newest 120 clears it, while incoming newest 90 is merged into it.
                if (lastKeyTick.getTime() < currentLast.getTime()) {
                    ticksByKey.clear();
                }
            } else {
                // An empty load keeps the cache only if its newest tick is from today.
                if (!DateUtils.isToday(lastKeyTick.getTime())) {
                    ticksByKey.clear();
                }
            }
        }
        for (TickData tick : items) {
            ticksByKey.put(tick.getKey(), tick);
        }
        List<TickData> allTicks = new ArrayList<>(ticksByKey.values());
        super.setItems(allTicks);
        notifyDataSetChanged();
    }

    class TickViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView countView;
        ImageView directionView;

        public TickViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            countView = itemView.findViewById(R.id.tv_count);
            directionView = itemView.findViewById(R.id.iv_direction);
            directionView.setVisibility(showDirection ? View.VISIBLE : View.GONE);
        }

        private double getReferencePrice(TickData data) {
            // Drops the last five digits and keeps the next four as hhmm: 1234094512345 / 100000 =
            // 12340945, and % 10000 = 945, which falls in regular hours.
            long hhmm = (data.getTime() / 100000) % 10000;
            if (Stock.isUSStock(stockCode)) {
                // Both ends are inclusive, so a 1600 trade still uses preClose.
                if (hhmm >= 930 && hhmm <= 1600) {
                    return preClose;
                }
                if (hhmm >= 400 && hhmm < 930) {
                    // Pre-market trades use fallbackPrice only while the current quote is a
                    // pre-market quote; otherwise they compare with preClose.
                    if (QuoteDisplayHelper.isPreMarketQuote(stockCode, sessionType)) {
                        return fallbackPrice;
                    }
                    return preClose;
                }
                return fallbackPrice;
            }
            return preClose;
        }

        public void bindTick(TickData item, int position) {
            nameView.setText(DateUtils.formatTime(item.getTime()));
            priceView.setText(NumberFormatUtils.formatDecimal(precision, item.getPrice()));
            // A zero volume is shown as "--" instead of a formatted zero.
            if (item.getVolume() == 0.0) {
                countView.setText("--");
            } else {
                countView.setText(QuoteFormatter.formatVolume(item.getVolume()));
            }
            // Only the sign of price minus reference price matters; it decides the rise, fall or
            // flat colour of the price text.
            CommonUtils.setRiseFallColor(item.getPrice() - getReferencePrice(item), priceView);
            // The direct code colours the volume and picks the arrow: 1 is rise, 2 is fall, and
            // any other value is flat.
            if (item.getDirect() == 1) {
                countView.setTextColor(riseColor);
                directionView.setImageDrawable(riseDrawable);
            } else if (item.getDirect() == 2) {
                countView.setTextColor(fallColor);
                directionView.setImageDrawable(fallDrawable);
            } else {
                countView.setTextColor(flatColor);
                directionView.setImageDrawable(flatDrawable);
            }
        }
    }

    /**
     * Two rows count as the same trade when time and sequence match, which mirrors the map key.
     */
    public static class TickDiffCallBack extends DiffUtil.Callback {
        private List<TickData> oldList;
        private List<TickData> newList;

        public TickDiffCallBack(List<TickData> oldList, List<TickData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            TickData tickOld = oldList.get(oldItemPosition);
            TickData tickNew = newList.get(newItemPosition);
            return tickOld.getTime() == tickNew.getTime() && tickOld.getSeqId() == tickNew.getSeqId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            TickData tickOld = oldList.get(oldItemPosition);
            TickData tickNew = newList.get(newItemPosition);
            if (tickOld.getTime() != tickNew.getTime()) {
                return false;
            }
            if (tickOld.getSeqId() != tickNew.getSeqId()) {
                return false;
            }
            if (tickOld.getPrice() != tickNew.getPrice()) {
                return false;
            }
            if (tickOld.getVolume() != tickNew.getVolume()) {
                return false;
            }
            if (tickOld.getDirect() != tickNew.getDirect()) {
                return false;
            }
            return true;
        }
    }

}
