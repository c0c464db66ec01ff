/*
 * Compact view of the all-signals monitor list built on MonitorAllFrag. After the parent builds
 * its views, it turns off pull-to-refresh and load-more, sets a page size of 4, makes the list
 * background transparent and hides the list title. createAdapter swaps in MonitorOptAdapter for
 * the rows.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorAllFrag;
import com.fentalor.stock.module.quote.optional.adapter.MonitorOptAdapter;
import com.fentalor.stock.utils.ResourceUtils;

import java.util.List;

public class MonitorSmallAllFragment extends MonitorAllFrag {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Both refresh gestures are off, so the page size passed here is the paging setting the
        // parent works with for this view.
        setPageSize(4);

        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));

        View recyclerViewTitle = rootView.findViewById(R.id.recycler_view_title);
        recyclerViewTitle.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<SignalNotification> data) {
        return new MonitorOptAdapter(context, data);
    }
}
