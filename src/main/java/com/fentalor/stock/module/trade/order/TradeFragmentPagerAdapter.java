/*
 * Pages a mutable list of fragments with titles and allows insertion and removal after creation.
 * Each page's id is its fragment's hashCode, and two SparseArrays map that id to a position
 * string. refreshAll rebuilds cachedPositions from the edited list before notifyDataSetChanged and
 * currentPositions only afterwards. This lets getItemPosition compare each fragment's new position
 * with its old one during the notify.
 */
package com.fentalor.stock.module.trade.order;

import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.yx.basic.base.BaseFragment;

import java.util.List;

public class TradeFragmentPagerAdapter extends FragmentPagerAdapter {

  private List<BaseFragment> fragments;
  private List<String> titles;

  /**
   * Positions before the latest edit, keyed by item id; these are only brought up to date after
   * notifyDataSetChanged.
   */
  private SparseArray<String> currentPositions;
  /**
   * Positions after the latest edit, keyed the same way; these are brought up to date before
   * notifyDataSetChanged.
   */
  private SparseArray<String> cachedPositions;
  private FragmentManager fragmentManager;


  public TradeFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
    super(fm);
    this.titles = titles;
    this.fragments = fragments;
    this.fragmentManager = fm;
    currentPositions = new SparseArray<>();
    cachedPositions = new SparseArray<>();
    updateCurrentPositions();
    updateCachedPositions();
  }

  /**
   * Example: removing B from [A, B, C] gives cached {A:0, C:1} while current still holds {A:0,
   * B:1, C:2}. A stays put, C has moved and gets POSITION_NONE, and B, absent from cached, is
   * dropped.
   */
  private void refreshAll() {
    updateCachedPositions();
    this.notifyDataSetChanged();
    updateCurrentPositions();
  }

  private void removeFragment(BaseFragment fragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.remove(fragment);
    // commitNow detaches the fragment synchronously, before refreshAll asks the pager to resolve
    // positions again.
    transaction.commitNow();
  }

  private void updateCurrentPositions() {
    currentPositions.clear();
    for (int i = 0; i < fragments.size(); i++) {
      currentPositions.put((int) getItemId(i), String.valueOf(i));
    }
  }

  private void updateCachedPositions() {
    cachedPositions.clear();
    for (int i = 0; i < fragments.size(); i++) {
      cachedPositions.put((int) getItemId(i), String.valueOf(i));
    }
  }

  public void addFragment(int position, BaseFragment fragment) {
    fragments.add(position, fragment);
    refreshAll();
  }

  public void removeFragment(int position) {
    removeFragment(fragments.remove(position));
    refreshAll();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  // 返回fragments长度
  @Override
  public int getCount() {
    return fragments.size();
  }

  // 不同的fragment返回的id不同
  @Override
  public long getItemId(int position) {
    // FragmentPagerAdapter tags pages by this id, so two fragments with equal hashCodes would
    // collide.
    return fragments.get(position).hashCode();
  }

  @Override
  public int getItemPosition(Object item) {
    final int itemHashCode = item.hashCode();
    final String cachePositionContent = cachedPositions.get(itemHashCode);
    // The fragment is not in the edited list, so its page is removed.
    if (cachePositionContent == null) {
      return POSITION_NONE;
    }
    for (int i = 0, len = currentPositions.size(); i < len; i++) {
      int key = currentPositions.keyAt(i);
      if (key == itemHashCode) {
        return cachePositionContent.equals(currentPositions.get(key))
                ? POSITION_UNCHANGED
                : POSITION_NONE;
      }
    }
    // An id present in cachedPositions but absent from currentPositions keeps its page.
    return POSITION_UNCHANGED;
  }

  public void removeFragmentAt(int position) {
    final BaseFragment item = fragments.get(position);
    fragments.remove(item);
    removeFragment(item);
    refreshAll();
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
