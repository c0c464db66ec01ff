/*
 * Renders a titled card of up to five financial-report rows and opens the full list when the
 * header's value text is tapped. setDerivativeType must run before bindData for the title to
 * switch to the cbbc or warrant text. It must also run before a header tap for the list screen to
 * open, because the same derivativeType field feeds both. bindData hides the whole card on an
 * empty response; otherwise it fills rows in order and hides the unused ones.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.response.FinancialReportResponse;
import com.fentalor.stock.module.quote.market.FinanceReportListActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FinancialReportView extends LinearLayout {
    private GapLayout gapLayout;
    private FinancialReportItemView itemView1;
    private FinancialReportItemView itemView2;
    private FinancialReportItemView itemView3;
    private FinancialReportItemView itemView4;
    private FinancialReportItemView itemView5;
    private Context context;
    /**
     * Set only through setDerivativeType; "cbbc" and "warrant" select the title, and any non-empty
     * value enables the header link.
     */
    private String derivativeType;

    public FinancialReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinancialReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.financial_report_layout, this);
        gapLayout = findViewById(R.id.gap_report);
        // Fake bold draws the title heavier through the paint rather than through a bold typeface.
        gapLayout.getmKeyTv().getPaint().setFakeBoldText(true);
        itemView1 = findViewById(R.id.financial_report_item_view_1);
        itemView2 = findViewById(R.id.financial_report_item_view_2);
        itemView3 = findViewById(R.id.financial_report_item_view_3);
        itemView4 = findViewById(R.id.financial_report_item_view_4);
        itemView5 = findViewById(R.id.financial_report_item_view_5);
        gapLayout.getmValue1Tv().setCompoundDrawablePadding(UIUtil.dpToPx(6.0F));
        // Puts a right-arrow drawable 6 dp after the header value text, marking it as a link.
        gapLayout.getmValue1Tv().setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.ic_arrow_item_right), null);
        RxView.clicks(gapLayout.getmValue1Tv()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // An unset or empty type blocks navigation, since the list screen receives the
                // type as its only extra.
                if (TextUtils.isEmpty(derivativeType)) {
                    return;
                }
                Intent intent = new Intent(context, FinanceReportListActivity.class);
                intent.putExtra("DerivativeType", derivativeType);
                context.startActivity(intent);
            }
        });
    }

    public void bindData(FinancialReportResponse response) {
        // A null response, a null list or an empty list hides this whole card and leaves the rows
        // untouched.
        if (response == null || response.getList() == null || response.getList().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        List<FinancialReportItemView> viewList = new ArrayList<>();
        viewList.add(itemView1);
        viewList.add(itemView2);
        viewList.add(itemView3);
        viewList.add(itemView4);
        viewList.add(itemView5);
        // Any other type, including null, leaves the title text as it was before.
        if ("cbbc".equals(derivativeType)) {
            gapLayout.setKey(getContext().getResources().getString(R.string.finance_cbbc));
        } else if ("warrant".equals(derivativeType)) {
            gapLayout.setKey(getContext().getResources().getString(R.string.finance_warrant));
        }
        // Rows map to list entries by index: with three entries, rows 1 to 3 are bound and shown
        // and rows 4 and 5 are hidden; entries past the fifth are never shown.
        for (int i = 0; i < 5; i++) {
            if (response.getList().size() > i) {
                viewList.get(i).bindData(response.getList().get(i));
                viewList.get(i).setVisibility(View.VISIBLE);
            } else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setDerivativeType(String derivativeType) {
        this.derivativeType = derivativeType;
    }
}
