/*
 * Pager adapter for the main watch-list tabs, with one page per StockGroup in list order. Each
 * group's level picks the fragment type and title, and also serves as the page's stable id.
 * getGroupId and getGroupPosition convert between a page position and a level.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.module.discovery.StrategyFragment;
import com.fentalor.stock.module.quote.optional.OptStockFragment;
import com.fentalor.stock.module.quote.optional.OptStockHoldFragment;
import com.fentalor.stock.module.quote.optional.RecentStockFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.util.CollectionUtils;

import java.util.List;

public class OptStockGroupAdapter extends FragmentPagerAdapter {

    private List<StockGroup> groups;

    public OptStockGroupAdapter(FragmentManager fragmentManager, List<StockGroup> groups) {
        super(fragmentManager);
        this.groups = groups;
    }

    public int getGroupId(int position) {
        return groups.get(position).getLevel();
    }

    /**
     * Linear scan that returns the first position whose level matches, or -1 when the list is
     * null, empty or lacks that level.
     */
    public int getGroupPosition(int groupType) {
        if (CollectionUtils.isNotEmpty(groups)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groupType == groups.get(i).getLevel()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Level 4 opens the holdings page, level 5 the recent trades page and level 9 the strategy
        // page; every other level gets a stock list built from the level and key. StrategyFragment
        // takes no arguments, so it does not receive the group key.
        if(groups.get(position).getLevel() ==4){  //持仓
            return OptStockHoldFragment.newInstance(groups.get(position).getLevel(),groups.get(position).getKey());
        }else if (groups.get(position).getLevel() == 5){
            return RecentStockFragment.newInstance(groups.get(position).getLevel(),groups.get(position).getKey());
        }else if (groups.get(position).getLevel() == 9) { // 策略
            return new StrategyFragment();
        }else {
            return OptStockFragment.newInstance(groups.get(position).getLevel(),groups.get(position).getKey());
        }
    }

    /**
     * FragmentPagerAdapter tags fragments with this id, so a level keeps its fragment when the tab
     * order changes.
     */
    @Override
    public long getItemId(int position) {
        return groups.get(position).getLevel();
    }

    /**
     * Known levels get fixed titles from resources; any other level shows the group's key.
     */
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
     * Makes every page be rechecked on notifyDataSetChanged, so added, removed or reordered groups
     * are picked up.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
