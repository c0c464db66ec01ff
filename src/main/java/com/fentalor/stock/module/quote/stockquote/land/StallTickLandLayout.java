/*
 * Landscape depth-and-tick panel for stocks that are not routed to the US layout. A radio group
 * switches between the depth list and the tick list. Setting a stock clears the cached quote,
 * timestamps, controller and adapter data, so the next quote starts fresh.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.FiveStallView;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

public class StallTickLandLayout extends FiveStallView {

    private RadioButton stallRadio;
    private RadioGroup fallTickGroup;

    public StallTickLandLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stall_tick_land;
    }

    /**
     * Only one of the depth list and tick list is visible at a time. Any other checked id leaves
     * both unchanged.
     */
    private void onRadioChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_stall) {
            fiveStallRecycler.setVisibility(VISIBLE);
            tickLayout.setVisibility(GONE);
        } else if (checkedId == R.id.radio_tick) {
            fiveStallRecycler.setVisibility(GONE);
            tickLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        stallController.setLandscape(true);

        fallTickGroup = findViewById(R.id.radio_fall_tick);
        stallRadio = findViewById(R.id.radio_stall);
        fallTickGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChanged(group, checkedId));

    }

    @Override
    public void setStock(Stock currentStock) {
        super.setStock(currentStock);
        lastQuote = null;
        lastTickTime = 0;
        lastStallTime = 0;
        // The timestamps and lastQuote are cleared together with the adapter, so data from the
        // previous stock is neither shown nor compared against.
        stallController.reset();
        fiveStallAdapter.clearData();
    }

    @Override
    public void setFiveStall(QuoteInfo quoteInfo) {
        super.setFiveStall(quoteInfo);
        // 五档的在这里切换
        if (depthLabelEnabled) {
            // Only touches the tab label when the label feature is enabled, and quoteInfo must not
            // be null. Grey-flagged and Shanghai/Shenzhen stocks get the 5-level text. Otherwise a
            // user with Hong Kong level 1 gets the 1-level text. In any other case the label is
            // left as it was.
            if (quoteInfo.getStock().isGrey_flag() || quoteInfo.getStock().isHSStock()) {
                // 灰度或沪深股票，显示5档
                stallRadio.setText(ResourceUtils.getString(R.string.market_depth_5_level));
            } else if (SingleManager.getUserInfo().getHkQuoteLevel() == 1) {
                //港股，用户一档 显示1档
                stallRadio.setText(ResourceUtils.getString(R.string.market_depth_1_level));
            }
        }
    }
}
