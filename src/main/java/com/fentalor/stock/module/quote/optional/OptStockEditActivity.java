/*
 * Screen for managing stock groups, made of a tab strip over a ViewPager of edit pages, closed by
 * a finish button. start opens it plainly, and startWithStock also passes a stock id, group name
 * and group id as extras. initListeners pads the container below a transparent status bar, binds
 * the views and builds OptStockEditAdapter from the stock id and group id in the intent.
 */
package com.fentalor.stock.module.quote.optional;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockEditAdapter;
import com.fentalor.stock.views.skin.SkinSlidingTabLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.util.UIUtil;

public class OptStockEditActivity extends BaseActivity {

    private TextView finishButton;
    private SkinSlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private OptStockEditAdapter adapter;

    private void onFinishClick(View v) {
        finish();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OptStockEditActivity.class));
    }

    public static void startWithStock(Activity activity, String stockCode, String groupName, int groupId) {
        Intent intent = new Intent(activity, OptStockEditActivity.class);
        intent.putExtra("stock_id", stockCode);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    public boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optional_stock_group_manage;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        int statusBarHeight = UIUtil.getStatusBarHeight(this);
        View container = findViewById(R.id.container);
        UIUtil.setStatusBarColor2(this, android.R.color.transparent);
        // Only the top padding grows, by the status bar height, keeping the content below the
        // transparent status bar.
        container.setPadding(container.getPaddingLeft(),
                container.getPaddingTop() + statusBarHeight,
                container.getPaddingRight(), container.getPaddingBottom());
        finishButton = findViewById(R.id.finish_tv);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        finishButton.setOnClickListener(this::onFinishClick);

        // Pass the stock id and group id on to the pages
        String optId = getIntent().getStringExtra("stock_id");
        // From start, with no extras, the stock id is null and the group id defaults to 0.
        int groupId = getIntent().getIntExtra("group_id", 0);
        adapter = new OptStockEditAdapter(getSupportFragmentManager(), optId, groupId);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every edit page alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Setting item 0 on a pager already at 0 reports no page change, so the tab strip is told
        // directly to mark the first tab.
        tabLayout.onPageSelected(0);
    }
}
