/*
 * Supplies a ViewPager with the given index fragments, one page per list element, in list order.
 * It keeps the FragmentManager so callers can fetch it back.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.module.quote.optional.OptIndexFragment;

import java.util.List;

public class OptIndexPagerAdapter extends FragmentPagerAdapter {

    private List<OptIndexFragment> fragments;
    private FragmentManager fragmentManager;

    public OptIndexPagerAdapter(FragmentManager fm, List<OptIndexFragment> fragments) {
        super(fm);
        this.fragmentManager =fm;
        this.fragments = fragments;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instance; the position must lie within the list.
        return fragments.get(position);
    }
}
