/*
 * Draws a sticky group title over the top of a RecyclerView that uses a LinearLayoutManager. On
 * each frame it takes the first visible item and asks the subclass for that item's title and
 * whether it starts a group. It draws nothing when the title is null or when a group head is still
 * below the top edge. When the next item has a different title and the current row is scrolling
 * out, the canvas shifts up so the next group pushes the header away. One header view is inflated,
 * measured and laid out on first use, then redrawn each frame with new text.
 */
package com.fentalor.stock.module.trade.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;

import java.util.List;

public abstract
class TickTitleDecoration<T> extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list are seen on the next draw.
     */
    private List<T> items;

    /**
     * In pixels; used as the push-up threshold and as the exact height when the header layout
     * gives a fixed height.
     */
    private int headerHeight = UIUtil.dpToPx(40.0F);

    private View headerView;
    private TextView dateView;
    /**
     * Passed to TextView.setTextSize(float), so it is read as sp.
     */
    private float textSize = 20;

    public TickTitleDecoration(Context context, List<T> data) {
        this.context = context;
        this.items = data;
    }

    public TickTitleDecoration(Context context, List<T> data, float titleSize) {
        this.context = context;
        this.items = data;
        this.textSize = titleSize;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Needs a LinearLayoutManager, otherwise the cast throws; an empty list gives a negative
        // position and returns early.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }
        T t = items.get(position);
        String title = getTitle(t);
        View child = parent.findViewHolderForLayoutPosition(position).itemView;
        if (title == null) {
            return;
        }
        // A positive Y means the group head's top is below the list's top edge, so its own title
        // row is already visible.
        boolean drawTitle = isGroupHead(t) && child.getY() > 0;
        if (drawTitle) {
            //不绘制TitleView
            return;
        }

        boolean canvasSaved = false;
        // The push-up applies only at a group boundary, where the next item's title differs.
        if ((position + 1) < items.size()) {
            T nextT = items.get(position + 1);
            String nextTitle = getTitle(nextT);
            if (!title.equals(nextTitle)) {
                if ((child.getHeight() + child.getTop()) < headerHeight) {
                    c.save();
                    canvasSaved = true;
                    // For example, with a header of 120 px and a child at top -50 with height 100,
                    // the bottom is 50 and the shift is -70. The header then ends exactly where
                    // the next group begins.
                    c.translate(0, (child.getHeight() + child.getTop()) - headerHeight);
                }
            }
        }

        initHeaderView(parent);
        dateView.setText(title);
        dateView.setTextSize(textSize);
        // The header is never attached to a parent, so initHeaderView has to measure and lay it
        // out before it can draw.
        headerView.draw(c);
        if (canvasSaved) {
            c.restore();
        }
    }

    /**
     * Runs once; the header keeps the size measured against the parent's dimensions at its first
     * draw.
     */
    private void initHeaderView(RecyclerView parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.order_record_title_item, parent, false);
            dateView = headerView.findViewById(R.id.tv_date);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(lp);
            }
            headerView.setLayoutParams(lp);
            int widthSpec;
            // MATCH_PARENT fills the parent width exactly, WRAP_CONTENT is capped at it, and a
            // fixed width is used as is.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
            }
            int heightSpec;
            // MATCH_PARENT and WRAP_CONTENT use the parent's inner height, while a fixed layout
            // height is replaced by headerHeight.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(
                        parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
            } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(
                        parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
            }
            headerView.measure(widthSpec, heightSpec);
            // Placed at the parent's top-left padding, the same spot onDrawOver draws into before
            // any translate.
            headerView.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + headerView.getMeasuredWidth(), parent.getPaddingTop() + headerView.getMeasuredHeight());
        }
    }

    /**
     * A null title suppresses the header, and titles are compared with equals to find group
     * boundaries.
     */
    public abstract String getTitle(T t);
    /**
     * Should be true for the first item of each group, so its own title row can show instead of
     * the overlay.
     */
    public abstract boolean isGroupHead(T t);
    
}
