/*
 * Spaces a grid that mixes group headers with element cells and paints the gap above each header
 * in the main background color. items is indexed by adapter position, so it must hold the
 * adapter's entries in the same order; positions outside it get no offsets or painting.
 * getItemOffsets reserves headerGap above every header except the first, and onDraw fills that
 * reserved band.
 */
package com.fentalor.stock.module.quote.stockpicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockpicker.bean.PickerElement;
import com.fentalor.stock.module.quote.stockpicker.bean.PickerGroup;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class PickerDecoration extends RecyclerView.ItemDecoration {
    private final Rect tempRect = new Rect();
    private final int headerGap = UIUtil.dpToPx(6.0F);
    private final Paint backgroundPaint = new Paint();
    private List<Object> items;

    public PickerDecoration(List<Object> items) {
        this.items = items;
        backgroundPaint.setColor(ResourceUtils.getColor(R.color.backgroundMain));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if(position >= 0 && position < items.size()){
            if(items.get(position) instanceof PickerElement){
                // The cast assumes a GridLayoutManager. Span 0 gets a 12dp left edge, span 2 a
                // 12dp right edge and any other span 6dp on both sides; every cell gets 12dp
                // below.
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                if(spanIndex == 2){
                    outRect.set(0, 0, UIUtil.dpToPx(12.0F), UIUtil.dpToPx(12.0F));
                }else if(spanIndex == 0){
                    outRect.set(UIUtil.dpToPx(12.0F), 0, 0, UIUtil.dpToPx(12.0F));
                }else{
                    outRect.set(UIUtil.dpToPx(6.0F), 0, UIUtil.dpToPx(6.0F), UIUtil.dpToPx(12.0F));
                }

            }else if(items.get(position) instanceof PickerGroup){
                // The first row gets no gap, so the list starts flush.
                outRect.set(0, position == 0 ? 0 : headerGap, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        c.save();
        final int width = parent.getWidth();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Position 0 is skipped because it got no gap; invalid positions such as -1 are
            // skipped too.
            if(position <= 0 || position >= items.size()){
                continue;
            }
            if(!(items.get(position) instanceof PickerElement)){
                parent.getDecoratedBoundsWithMargins(child, tempRect);
                // Adding translationY makes the band follow rows during item animations; the rect
                // spans the full width from the decorated top to headerGap below it.
                final int top = tempRect.top + Math.round(child.getTranslationY());
                c.drawRect(0, top + headerGap, width, top, backgroundPaint);
            }
        }
        c.restore();
    }



}
