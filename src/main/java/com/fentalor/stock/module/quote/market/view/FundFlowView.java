/*
 * Renders a titled card of up to five fund-flow rows, switches its title and column header between
 * inflow and outflow, and links to the full capital-flow list. setTypes supplies the
 * derivativeType and capFlowType fields. bindData uses them to pick texts, the header tap passes
 * them as extras, and the notice icon uses derivativeType to pick its tip. The notice icon is
 * built in code and appended to the GapLayout header during construction. bindData forwards the
 * caller's maximum inflow to each row so the bars in one card use one scale.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.response.FundFlowResponse;
import com.fentalor.stock.module.quote.market.CapFlowListActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FundFlowView extends LinearLayout {
    private Context context;
    private GapLayout gapLayout;
    private TextView flowDirectionKey;
    private FundFlowItemView itemView1;
    private FundFlowItemView itemView2;
    private FundFlowItemView itemView3;
    private FundFlowItemView itemView4;
    private FundFlowItemView itemView5;
    private String derivativeType;
    /**
     * bindData checks for "inflow" and "outflow"; any other value leaves the title and column
     * header unchanged.
     */
    private String capFlowType;

    public FundFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fund_in_layout, this);
        gapLayout = findViewById(R.id.gap_fund_in);
        gapLayout.getmKeyTv().getPaint().setFakeBoldText(true);
        itemView1 = findViewById(R.id.fund_flow_item_view_1);
        itemView2 = findViewById(R.id.fund_flow_item_view_2);
        itemView3 = findViewById(R.id.fund_flow_item_view_3);
        itemView4 = findViewById(R.id.fund_flow_item_view_4);
        itemView5 = findViewById(R.id.fund_flow_item_view_5);
        flowDirectionKey = findViewById(R.id.tv_flow_direction_key);
        gapLayout.getmValue1Tv().setCompoundDrawablePadding(UIUtil.dpToPx(6.0F));
        gapLayout.getmValue1Tv().setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.ic_arrow_item_right), null);
        RxView.clicks(gapLayout.getmValue1Tv()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // Both types must be non-empty, since the list screen gets both as extras.
                if (TextUtils.isEmpty(derivativeType) || TextUtils.isEmpty(capFlowType)) {
                    return;
                }
                Intent intent = new Intent(context, CapFlowListActivity.class);
                intent.putExtra("DerivativeType", derivativeType);
                intent.putExtra("CapFlowType", capFlowType);
                context.startActivity(intent);
            }
        });
        // Runs after gapLayout is found, because the icon is added as a child of it.
        addNoticeIcon();
    }

    public void setTypes(String derivativeType, String capFlowType) {
        this.derivativeType = derivativeType;
        this.capFlowType = capFlowType;
    }

    private void addNoticeIcon() {
        ImageView iconIv = new ImageView(context);
        iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.notice_slices));
        // RelativeLayout params are used because GapLayout is a RelativeLayout; the rules place
        // the icon to the right of the gap_key text and center it vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Padding enlarges the icon's tappable area around the drawable.
        iconIv.setPadding(UIUtil.dpToPx(4.0F), UIUtil.dpToPx(2.0F), UIUtil.dpToPx(4.0F), UIUtil.dpToPx(2.0F));
        params.addRule(RelativeLayout.RIGHT_OF, R.id.gap_key);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        iconIv.setLayoutParams(params);
        RxView.clicks(iconIv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // Only "cbbc" gets the bull-bear tip; any other type, including unset, shows the
                // warrant tip. The Activity cast requires an Activity context.
                if ("cbbc".equals(derivativeType)) {
                    DialogHelper.showTipDialog((Activity) context, context.getString(R.string.finance_flow_bull_bear_tips));
                } else {
                    DialogHelper.showTipDialog((Activity) context, context.getString(R.string.finance_flow_warrant_tips));
                }
            }
        });
        // Appended last, so it draws above earlier children wherever they overlap.
        gapLayout.addView(iconIv);
    }

    public void bindData(FundFlowResponse response, double maxAbsNetInflow) {
        // A null or empty response returns early, leaving the card's visibility and all rows as
        // they were.
        if (response == null || response.getList() == null || response.getList().isEmpty()) return;
        List<FundFlowResponse.FundFlowListBean> fundFlowList = response.getList();
        if ("inflow".equals(capFlowType)) {
            gapLayout.setKey(context.getResources().getString(R.string.five_flow_in));
            flowDirectionKey.setText(context.getResources().getString(R.string.finance_net_inflow));
        } else if ("outflow".equals(capFlowType)) {
            gapLayout.setKey(context.getResources().getString(R.string.five_flow_out));
            flowDirectionKey.setText(context.getResources().getString(R.string.finance_net_outflow));
        }
        List<FundFlowItemView> viewList = new ArrayList<>();
        viewList.add(itemView1);
        viewList.add(itemView2);
        viewList.add(itemView3);
        viewList.add(itemView4);
        viewList.add(itemView5);
        // Rows bind by index: two entries show rows 1 and 2 and hide rows 3 to 5; entries past the
        // fifth are ignored.
        for (int i = 0; i < 5; i++) {
            if (fundFlowList.size() > i) {
                viewList.get(i).bindData(fundFlowList.get(i), maxAbsNetInflow);
                viewList.get(i).setVisibility(View.VISIBLE);
            } else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
