/*
 * Compact view of the option-signal monitor list built on MonitorOptionFrag. Like the other
 * compact monitor views, it turns off pull-to-refresh and load-more after the parent's initView,
 * sets a page size of 4, clears the list background, and hides the title and the parent's
 * switchView. The row adapter is replaced with MonitorOptAdapter.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorOptionFrag;
import com.fentalor.stock.module.quote.optional.adapter.MonitorOptAdapter;
import com.fentalor.stock.utils.ResourceUtils;

import java.util.List;

public class MonitorSmallOptFragment extends MonitorOptionFrag {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        setPageSize(4);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        View recyclerViewTitle = rootView.findViewById(R.id.recycler_view_title);
        recyclerViewTitle.setVisibility(View.GONE);
        // Hides the parent's switchView, so the compact view shows only the list.
        switchView.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<SignalNotification> data) {
        return new MonitorOptAdapter(context, data);
    }
}
