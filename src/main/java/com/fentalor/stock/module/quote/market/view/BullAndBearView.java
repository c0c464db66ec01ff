/*
 * Card listing up to five signal rows under a header whose value text opens the full list.
 * onMoreClick forwards stockId and type as they stand, so callers set both before the header can
 * be tapped; setData fills the rows and hides the whole card when the response has no entries.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.response.PbSignalResponse;
import com.fentalor.stock.module.quote.market.BullAndBearListActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

public class BullAndBearView extends LinearLayout {
    /**
     * Five fixed row slots filled by position; entries past the fifth are never shown.
     */
    private BullAndBearItemView itemView1;
    private BullAndBearItemView itemView2;
    private BullAndBearItemView itemView3;
    private BullAndBearItemView itemView4;
    private BullAndBearItemView itemView5;

    private GapLayout gapLayout;

    private String stockId;
    private String type;

    public BullAndBearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BullAndBearView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.bull_and_bear_layout, this);

        gapLayout = findViewById(R.id.gap_bull_and_bear);
        // The header's value text gets a right arrow icon with 6dp padding and acts as the "more"
        // button; the key text is drawn fake-bold.
        gapLayout.getmValue1Tv().setCompoundDrawablePadding(UIUtil.dpToPx(6));
        gapLayout.getmKeyTv().getPaint().setFakeBoldText(true);
        gapLayout.getmValue1Tv().setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.ic_arrow_item_right), null);
        gapLayout.getmValue1Tv().setOnClickListener(this::onMoreClick);

        itemView1 = findViewById(R.id.bull_and_bear_item_view_1);
        itemView2 = findViewById(R.id.bull_and_bear_item_view_2);
        itemView3 = findViewById(R.id.bull_and_bear_item_view_3);
        itemView4 = findViewById(R.id.bull_and_bear_item_view_4);
        itemView5 = findViewById(R.id.bull_and_bear_item_view_5);
    }

    private void onMoreClick(View view) {
        if (ClickUtils.tryPass()) BullAndBearListActivity.launch(getContext(), type, stockId);
    }

    public void setData(PbSignalResponse data) {
        // A null list counts as zero entries, so it hides the card just like an empty one.
        int size = data.list != null ? data.list.size() : 0;
        if (size > 0) {
            // Slots past the list size get null, which makes that row hide itself; e.g. three
            // entries fill rows one to three and hide rows four and five.
            itemView1.bindData(size > 0 ? data.list.get(0) : null);
            itemView2.bindData(size > 1 ? data.list.get(1) : null);
            itemView3.bindData(size > 2 ? data.list.get(2) : null);
            itemView4.bindData(size > 3 ? data.list.get(3) : null);
            itemView5.bindData(size > 4 ? data.list.get(4) : null);

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
