/*
 * A menu entry that pairs a title, an icon resource, a subtitle and a click listener, all set only
 * through the four-argument constructor. The empty constructor leaves the strings and the listener
 * null and the icon at 0.
 */
package com.fentalor.stock.module.trade.bean;

import android.view.View;

public class ActionMenuItem {
    private String title;
    private int iconRes;
    private String  subtitle;
    private View.OnClickListener clickListener;

    public ActionMenuItem() {
    }

    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ActionMenuItem(String title, int iconRes, String subtitle, View.OnClickListener clickListener) {
        this.title = title;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
        this.clickListener = clickListener;
    }
}
