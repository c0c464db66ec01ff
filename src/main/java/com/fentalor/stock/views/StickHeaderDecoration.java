/*
 * Draws letter headers over a RecyclerView of CountryArea rows, grouping neighbouring rows whose
 * index names give the same upper-cased first initial. getItemOffsets reserves a band above the
 * first row of each group, onDraw paints that group's header into the band, and onDrawOver paints
 * the header of the topmost visible row at the top, over the rows. Every pass recomputes the
 * groups from the areas list, so that list has to match the adapter's items in the same order.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.util.PinyinUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

/**
 * Letter headers over a list of calling regions: each group of regions with the same initial gets
 * a header, and the header of the group at the top stays pinned while the list scrolls.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held by reference; adapter positions index straight into it, and positions past its end get
     * no header.
     */
    private final List<CountryAreaResponse.CountryArea> areas;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height = UIUtil.dpToPx(28f);
    private final int padding = UIUtil.dpToPx(16f);

    public StickHeaderDecoration(Context context, List<CountryAreaResponse.CountryArea> areas) {
        this.areas = areas;
        background.setColor(ContextCompat.getColor(context, R.color.grayBackground));
        text.setColor(ContextCompat.getColor(context, R.color.dark_third_text_color));
        text.setTextSize(UIUtil.dpToPx(13f));
    }

    private String initial(int position) {
        // Out-of-range positions and names with no initials both give the empty string.
        if (position < 0 || position >= areas.size()) return "";
        String initials = PinyinUtils.toPinyinInitials(areas.get(position).getIndexName());
        return initials.isEmpty() ? "" : initials.substring(0, 1).toUpperCase();
    }

    private boolean startsGroup(int position) {
        // A row starts a group when its letter differs from the row above; letters "A","A","B"
        // give headers at positions 0 and 2 only, and a letter that comes back after another one
        // gets a second header.
        return position == 0 || !initial(position).equals(initial(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // This top offset is the band onDraw fills; a view with NO_POSITION or a row inside a
        // group gets none.
        outRect.top = position != RecyclerView.NO_POSITION && position < areas.size() && startsGroup(position) ? height : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < areas.size() && startsGroup(position)) {
                // The header fills the band from child top minus height up to the child's top.
                drawHeader(c, parent, child.getTop() - height, initial(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || position >= areas.size()) return;
        // Zero is the RecyclerView's own top edge, not its top padding.
        int top = 0;
        // The pinned header is pushed up by the next group's header.
        if (position + 1 < areas.size() && startsGroup(position + 1) && first.getBottom() < height) {
            // If height is 84 px and the first row's bottom is at 30, top becomes -54, so the
            // pinned header ends at 30, exactly where the next group's band begins.
            top = first.getBottom() - height;
        }
        drawHeader(c, parent, top, initial(position));
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, background);
        Paint.FontMetrics fm = text.getFontMetrics();
        // FontMetrics top is negative and bottom positive, so (height - bottom - top) / 2 is a
        // baseline that centres the glyph box in the band.
        c.drawText(letter, parent.getPaddingLeft() + padding, top + (height - fm.bottom - fm.top) / 2f, text);
    }
}
