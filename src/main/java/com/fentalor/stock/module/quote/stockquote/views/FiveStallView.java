/*
 * Builds the order-book list from a quote's position data: each level's bid and ask become price
 * points, asks stacked above bids, and the number of levels depends on the stock and the user's
 * quote level for its market. init wires the recycler to a FiveStallAdapter and creates the
 * StallController; setFiveStall then fills the adapter and records the quote, its time and the
 * levels shown.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.adapter.FiveStallAdapter;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * description 五档逻辑实现
 */
public abstract class FiveStallView extends BaseTickLayout implements Callback {

    private static final String TAG2 = FiveStallView.class.getSimpleName();

    protected RecyclerView fiveStallRecycler;

    protected FiveStallAdapter fiveStallAdapter;
    //五档数据
    private List<BaseTickLayout.PricePoint> stallItems;
    /** The tick list, which the landscape layouts show with the order book. */
    protected View tickLayout;
    protected StallController stallController;
    /** True when the last quote changed the depth shown, so a depth tab names the new number of levels. */
    protected boolean depthLabelEnabled;
    /** The last quote given to the order book, its time and the levels shown; setStock clears them. */
    protected QuoteInfo lastQuote;
    protected long lastStallTime;
    protected List<BaseTickLayout.PricePoint> stallCache;

    public FiveStallView(Context context) {
        this(context, null);
    }

    public FiveStallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveStallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        fiveStallRecycler = findViewById(R.id.fivestall_recycler_view);
        fiveStallRecycler.setLayoutManager(new LinearLayoutManager(context));
        fiveStallAdapter = new FiveStallAdapter(context);
        fiveStallRecycler.setAdapter(fiveStallAdapter);
        // tickLayout is the same view as the superclass's refreshLayout.
        tickLayout = refreshLayout;
        stallController = new StallController();
    }

    public void getStallData() {
    }

    public void getBrokenData() {
    }

    /**
     * 五档数据解析
     */
    @Override
    public void setFiveStall(QuoteInfo fiveBean) {
        super.setFiveStall(fiveBean);
        // Cleared first, so every early return below leaves it false.
        depthLabelEnabled = false;
        // When enabled is false nothing below runs, so lastQuote, lastStallTime and stallCache
        // keep their earlier values.
        if (!enabled) {
            return;
        }
        lastQuote = fiveBean;
        // getQuote_data() and the stock field must be non-null here, as both are dereferenced.
        lastStallTime = fiveBean.getQuote_data().getTime();
        int mStockMatchType = SingleManager.getUserInfo().getQuoteLevel(this.stock.getMarket());

        if (fiveBean.isSimpleQuoteAfterHours()) {
            // 当前盘后 昨收实际为当前收盘价
            fiveStallAdapter.setPreClosePrice(fiveBean.getQuote_data().getClose());
        } else {
            fiveStallAdapter.setPreClosePrice(fiveBean.getQuote_data().getPclose());
        }
        //数据为空则返回
        if (QuoteFormatter.getPositionQuoteData(fiveBean) == null) {
            return;
        }
        List<PositionQuoteData.PositionItem> positionList = QuoteFormatter.getPositionQuoteData(fiveBean).getPosition_list();
        if (positionList == null || positionList.size() <= 0) {
            return;
        }
        stallItems = new ArrayList<>();
        // Grey-flagged and isHSStock stocks get 5 levels; otherwise quote level 3 gives 10 and
        // levels 1, 2 and 5 give 1. Any other level keeps 0, so no rows are built, the stall count
        // is left unchanged and the adapter receives an empty list.
        int maxDataCount = 0; //便于显示5档/10档
        // 灰牌或沪深股票显示5档
        if (fiveBean.getStock().isGrey_flag() || fiveBean.getStock().isHSStock()) {
            maxDataCount = 5;
        } else {
            // 按行情等级决定显示档数
            if (mStockMatchType == 3) {
                maxDataCount = 10;
            } else if (mStockMatchType == 1 || mStockMatchType == 2 || mStockMatchType == 5) {
                maxDataCount = 1;
            }
        }

        // Each pass appends the bid and inserts the ask at the front. With two levels: after the
        // first pass [ask1, bid1], after the second [ask2, ask1, bid1, bid2], so asks run from
        // deepest to best above bids from best to deepest. Fewer positions than maxDataCount just
        // give fewer levels.
        for (int i = 0; i < positionList.size() && i < maxDataCount; i++) {
            PositionQuoteData.PositionItem position = positionList.get(i);
            BaseTickLayout.PricePoint buyStallBean = new BaseTickLayout.PricePoint(position.getBid_price(), position.getBid_size());
            BaseTickLayout.PricePoint sellStallBean = new BaseTickLayout.PricePoint(position.getAsk_price(), position.getAsk_size());
            // 生成列表
            stallItems.add(buyStallBean);
            stallItems.add(0, sellStallBean);
        }
        //设置显示5档/10档
        if (maxDataCount == 1) {
            this.fiveStallAdapter.setStallCount(1);
        } else if (maxDataCount == 5) {
            this.fiveStallAdapter.setStallCount(5);
        } else if (maxDataCount == 10) {
            this.fiveStallAdapter.setStallCount(10);
        }
        this.fiveStallAdapter.setData(stallItems);
        // stallCache refers to the same list the adapter was given.
        stallCache = stallItems;
        // The controller's answer for this level count sets depthLabelEnabled.
        depthLabelEnabled = stallController.onLevels(maxDataCount);
    }
}
