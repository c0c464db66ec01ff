/*
 * Feeds a fixed list of fragments to a ViewPager by position.
 */
package com.fentalor.stock.module.information.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragmentList) {
        // Only the current page's fragment is resumed; other pages that were created stay started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragmentList != null ? fragmentList.size() : 0;
    }
}
