/*
 * Shows subscription records in two pager tabs, HK at index 0 and US at index 1, under a title bar
 * with a message-center button. The button's badge is bound in initTitleBar and unbound in
 * onDestroy. onCreate reads the starting tab from the "defaultIndex" extra and maps any value but
 * 1 to 0. The first onStart builds the adapter, binds the tabs with titles from a string array,
 * refreshes a page when its tab is selected if that page is refreshable, and then moves to the
 * starting tab. onStart relies on the views found in initListeners.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.HkSubscribeRecordWebFragment;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;

@Deprecated
public class NewStockSubscribeRecordActivity extends BaseActivity {
	private TitleBar titleBar;
	private int defaultIndex;
	private SlidingTabLayout tabLayout;
	private ScrollViewPager viewPager;
	private SubscribeRecordPagerAdapter adapter;
/**
 * Passing 1 opens the US tab; any other index falls back to the HK tab in onCreate.
 */
public static void start(Context context,int index){
	Intent intent = new Intent(context,NewStockSubscribeRecordActivity.class);
	intent.putExtra("defaultIndex",index);
	context.startActivity(intent);
}
	private void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		titleBar.setRightImg(R.drawable.ic_message_black);
		MessageBadgeManager.getInstance().bind(titleBar.getRightView());
		titleBar.getRightView().setOnClickListener(v -> onMessageClick(v));
	}

	private void onMessageClick(View v) {
		MessageCenterActivity.openMessageCenter(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		initTitleBar();
		tabLayout = findViewById(R.id.news_tab);
		viewPager = findViewById(R.id.view_pager);
		// With only two pages, a limit of 2 keeps both pages' fragments alive while off screen.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setScroll(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
		if(defaultIndex!=1)defaultIndex=0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the right view found in initTitleBar, so the title bar must have been set up before
		// the activity is destroyed.
		MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
	}

	@Override
	public void onStart() {
		super.onStart();
		// The null check makes the setup run once: a later onStart, after the activity was
		// stopped, keeps the existing adapter and the current tab.
		if (adapter == null) {
			adapter = new SubscribeRecordPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			tabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.market_tab));
			tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
				@Override
				public void onTabSelect(int position) {
					// getItem returns the cached fragment, and instantiateItem keeps that cache
					// pointing at the fragments the manager holds, so refresh reaches the page
					// being shown.
					Fragment fragment = adapter.getItem(position);
					if (fragment instanceof RefreshableFragment) {
						RefreshableFragment refreshable = (RefreshableFragment) fragment;
						refreshable.refresh();
					}
				}

				@Override
				public void onTabReselect(int position) {
				}
			});
			viewPager.setCurrentItem(defaultIndex);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_new_stock_subscribe_record;
	}


	/**
	 * Caches one fragment per page so getItem hands back the same instance each time.
	 */
	class SubscribeRecordPagerAdapter extends FragmentPagerAdapter {
		private HkSubscribeRecordWebFragment hkFragment;
		private UsSubscribeRecordFragment usFragment;

		public SubscribeRecordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					if (hkFragment == null) {
						hkFragment = new HkSubscribeRecordWebFragment();
					}
					return hkFragment;
				case 1:
					if (usFragment == null) {
						usFragment = new UsSubscribeRecordFragment();
					}
					return usFragment;
			}
			// Only positions 0 and 1 exist, since getCount is 2.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof HkSubscribeRecordWebFragment) {
				hkFragment = (HkSubscribeRecordWebFragment) item;
			} else if (position == 1 && item instanceof UsSubscribeRecordFragment) {
				usFragment = (UsSubscribeRecordFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

}
