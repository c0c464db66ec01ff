/*
 * Draws grouped section headers for a RecyclerView from a list of HeaderItem entries aligned with
 * adapter positions. A position starts a group when it is 0 or its text differs from the entry
 * before it. getItemOffsets reserves a band above each such item, onDraw paints the header text
 * into that band, and onDrawOver pins the current group's header to the top, pushing it up as the
 * next group arrives. All three callbacks read the same header list, which needs an entry for
 * every position they touch.
 */
package com.fentalor.stock.module.discovery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yx.basic.util.UIUtil;

import java.util.List;

public class RemindHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds one entry per adapter position, not one per group; groups come from comparing
     * neighbouring entries.
     */
    private List<HeaderItem> headers;

    private int headerHeight;

    private int textPadding;

    private Rect textBounds;

    private Paint textPaint;

    private Paint backgroundPaint;

    public RemindHeaderDecoration(Context context, List<HeaderItem> sticks) {
        headers = sticks;
        // Band height is 35dp, and the text is inset 12dp from the left padding.
        headerHeight = UIUtil.dpToPx(35);
        textPadding = UIUtil.dpToPx(12);
        textBounds = new Rect();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#F7F7F7"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UIUtil.spToPx(18));
        textPaint.setColor(Color.parseColor("#191919"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Returns true for position 0 even when the list is empty; positions at or past the list size,
     * and negative ones such as RecyclerView.NO_POSITION, are never headers. Example: texts A, A,
     * B make positions 0 and 2 headers.
     */
    private boolean isHeaderPosition(int position) {
        if (position == 0) {
            return true;
        }
        if (position == headers.size()) {
            return false;
        } else if (position > 0 && position < headers.size()) {
            if (!headers.get(position - 1).getText().equals(headers.get(position).getText())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Only swaps the list; new offsets and headers appear on the next layout and draw pass.
     */
    public void setHeaders(List<HeaderItem> headers) {
        this.headers = headers;
    }

    public static class HeaderItem {
        private String text;

        public HeaderItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        if (isHeaderPosition(position)) {
            // Only the top offset is set, which creates the gap that onDraw fills.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View childView = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildLayoutPosition(childView);
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            if (isHeaderPosition(adapterPos)) {
                // Relies on the adapter position being a valid index into headers.
                HeaderItem stick = headers.get(adapterPos);
                c.drawRect(left, childView.getTop() - headerHeight, right, childView.getTop(), backgroundPaint);

                textPaint.getTextBounds(stick.getText(), 0, stick.getText().length(), textBounds);
                // The band spans from childView.getTop() - headerHeight to childView.getTop(), and
                // the text baseline sits at its vertical middle plus 3dp.
                c.drawText(stick.getText(), left + textPadding, childView.getTop() - headerHeight + headerHeight / 2 + UIUtil.dpToPx(3), textPaint);
            }
        }
    }

    /**
     * 粘性头部在顶部
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Needs a LinearLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        int pos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        if (pos < 0 || pos > headers.size() - 1) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(pos);
        // Returns when no holder is bound for that position, so nothing is pinned.
        if (viewHolder == null) {
            return;
        }
        View itemView = viewHolder.itemView;
        HeaderItem stick = headers.get(pos);
        final int top = parent.getPaddingTop();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Example with a 105px band: when the item's bottom is at 60px, the local height becomes
        // 60, the band's bottom rises to top + 60 and the text moves up by 105 - 60 = 45px, so the
        // pinned header slides out with the item.
        if (isHeaderPosition(pos + 1)) {
            // 下一项是新分组时，当前头部随列表被顶出
            final int headerHeight = Math.min(this.headerHeight, itemView.getBottom());
            c.drawRect(left, itemView.getTop() + top - this.headerHeight, right, top + headerHeight, backgroundPaint);

            textPaint.getTextBounds(stick.getText(), 0, stick.getText().length(), textBounds);
            c.drawText(stick.getText(), left + textPadding, top + this.headerHeight / 2 - (this.headerHeight - headerHeight) + UIUtil.dpToPx(2), textPaint);
        } else {
            // Otherwise the full band is drawn fixed at the top padding.
            c.drawRect(left, top, right, top + headerHeight, backgroundPaint);

            textPaint.getTextBounds(stick.getText(), 0, stick.getText().length(), textBounds);
            c.drawText(stick.getText(), left + textPadding, top + headerHeight / 2 + UIUtil.dpToPx(3), textPaint);
        }
    }

}
