// Stand-in for FlycoTabLayout's CommonTabLayout (library not served): a row of tabs (title and optional icon) made from CustomTabEntity data that reports tab selection.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the CustomTabEntity list beside TabStrip's title views, so that each selection puts the
 * selected or unselected icon above every title. A click on a new tab selects it and reports
 * onTabSelect, and a click on the current tab reports onTabReselect.
 */
public class CommonTabLayout extends TabStrip {
    private final List<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true, 0);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        if (currentTab >= titles.size()) currentTab = 0;
        rebuildTabs(titles);
    }

    @Override
    void updateTabSelection(int position) {
        super.updateTabSelection(position);
        for (int i = 0; i < getTabCount() && i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            getTitleView(i).setCompoundDrawablePadding((int) dp(4));
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }
}
