/*
 * Reserves a gap above the first item of each section in a RecyclerView and draws that section's
 * title, upper-cased, into the gap. A SectionProvider maps each adapter position to a section id
 * and a title. Both getItemOffsets and onDraw use isSectionStart to find where a section begins,
 * so the drawn titles always line up with the gaps that were reserved. A negative section id marks
 * an item that gets neither a gap nor a title.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;

public class EventGroupDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by every title drawn in onDraw: 14sp, left-aligned, anti-aliased, in the default dark
     * text color.
     */
    private TextPaint textPaint;
    /**
     * Height of the reserved gap in pixels. The title is drawn inside this space, so a larger text
     * size may need a larger value.
     */
    private int headerHeight;
    private int headerTextLeft;
    private SectionProvider callback;

    public EventGroupDecoration(Context context, SectionProvider callback) {
        context.getResources();
        this.callback = callback;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(14.0F));
        textPaint.setColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        textPaint.setTextAlign(Paint.Align.LEFT);
        headerHeight = DensityUtils.dpToPx(20.0F);
        headerTextLeft = DensityUtils.dpToPx(16.0F);

    }

    /**
     * A position starts a section when its id differs from the id of the previous position. For
     * ids 5, 5, 7 the section starts are positions 0 and 2.
     */
    private boolean isSectionStart(int position) {
        if (position == 0) {
            return true;
        }
        return callback.getSectionId(position - 1) != callback.getSectionId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        Log.i("SectionDecoration", "getItemOffsets\uff1a" + position);
        // For negative ids outRect keeps the zero offsets set by the super call, so such an item
        // sits directly against its neighbour.
        if (callback.getSectionId(position) < 0) return;
        if (position == 0 || isSectionStart(position)) {
            //1st and each section.
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft() + headerTextLeft; //text left margin within header
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only children currently attached are walked, so a title is drawn only when the first
            // item of its section is on screen.
            if (callback.getSectionId(position) < 0) continue;
            String sectionTitle = callback.getSectionTitle(position);
            sectionTitle = sectionTitle.toUpperCase();
            if (position == 0 || isSectionStart(position)) {
                // The y argument of drawText is the text baseline. Using the child's top places
                // the title in the header gap that getItemOffsets added above that child.
                c.drawText(sectionTitle, left, child.getTop(), textPaint);
            }
        }
    }


    public interface SectionProvider {
        long getSectionId(int position);

        String getSectionTitle(int position);
    }
}
