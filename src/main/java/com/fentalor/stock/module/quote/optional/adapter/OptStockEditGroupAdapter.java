/*
 * Pager adapter that gives each StockGroup an OptStockEditFragment built from the group's level
 * and the shared group key. Pages are identified by level, and titles map known levels to string
 * resources, falling back to the group's key.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.OptStockEditFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.cache.StockGroup;

import java.util.List;

public class OptStockEditGroupAdapter extends FragmentPagerAdapter {
    private List<StockGroup> groups;
    private String groupKey;

    public OptStockEditGroupAdapter(FragmentManager fm,List<StockGroup> groups,String groupKey) {
        super(fm);
        this.groups = groups;
        this.groupKey = groupKey;
    }

    @Override
    public int getCount() {
        // A null list yields no pages; the other methods assume a non-null list and a valid
        // position.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Fragment getItem(int position) {
        return OptStockEditFragment.newInstance(groups.get(position).getLevel(),groupKey);
    }
    /**
     * FragmentPagerAdapter tags retained fragments by this id, so a page keeps its fragment when
     * its level moves to another position; two groups with the same level would share one
     * fragment.
     */
    @Override
    public long getItemId(int position) {
        return groups.get(position).getLevel();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        StockGroup group = groups.get(position);
        switch (group.getLevel()) {
            case 0: {
                return ResourceUtils.getString(R.string.all);
            }
            case 1: {
                return ResourceUtils.getString(R.string.hk_stock);
            }
            case 2: {
                return ResourceUtils.getString(R.string.us_stock);
            }
            case 3: {
                return ResourceUtils.getString(R.string.hs_stock);
            }

            case 4: {
                return ResourceUtils.getString(R.string.hold);
            }
            case 5: {
                return ResourceUtils.getString(R.string.recent_trade);
            }
            case 6: {
                return ResourceUtils.getString(R.string.us_option);

            }
            case 8: {
                return ResourceUtils.getString(R.string.product_fund);

            }
            case 9: {
                return ResourceUtils.getString(R.string.strategy);

            }
            default:
                return group.getKey();

        }
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * pages are rebuilt after the group list changes.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
