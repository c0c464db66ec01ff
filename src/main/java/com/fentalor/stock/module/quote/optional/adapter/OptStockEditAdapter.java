/*
 * Pager adapter with two fixed pages: the first edits stocks for the given group key and page
 * type, the second edits the groups. Titles are read from the application's resources once, in the
 * constructor, and their count sets the page count.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.OptStockEditContainerFragment;
import com.fentalor.stock.module.quote.optional.OptStockGroupEditFragment;
import com.fentalor.stock.views.adapter.NoStorePageAdapter;
import com.yx.basic.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class OptStockEditAdapter extends NoStorePageAdapter {
    private List<String> titles = new ArrayList<>();
    private int pageType;
    private String groupKey;

    public OptStockEditAdapter(FragmentManager fm,String groupKey,int pageType) {
        super(fm);
        this.groupKey = groupKey;
        this.pageType = pageType;
        loadTitles();
    }

    private void loadTitles() {
        Application context = BaseApplication.getInstance();
        titles.add(context.getString(R.string.stock_manager));
        titles.add(context.getString(R.string.group_manager));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets a new group-edit fragment.
        if (position == 0 ){
            return OptStockEditContainerFragment.newInstance(groupKey,pageType);
        }else {
            return new OptStockGroupEditFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
