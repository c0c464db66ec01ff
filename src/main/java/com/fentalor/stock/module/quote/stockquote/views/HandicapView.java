/*
 * Lays out quote fields as labelled value cells in a grid, with an optional divider above and a
 * vertical container of two-pair rows below. Styling comes from XML attributes read once in the
 * constructor. Callers add cells in order, and each new cell takes the next flow index. Cells are
 * later addressed either by flow index or by row and column, where the index is row times
 * columnCount plus column. setItemTextWithColor routes an index to a grid cell or to the left or
 * right half of a row in the lower container. setColumnCount clears every cell, so it must run
 * before cells are added.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

public class HandicapView extends LinearLayout {
    static final String TAG = HandicapView.class.getSimpleName();

    /**
     * Number of cells per grid row (default 3). It also converts row and column pairs into flow
     * indexes.
     */
    private int columnCount;
    private int itemHeight;
    private int itemWidth;
    private int marginTop;
    private int cellMarginLeft;
    private boolean showDivider;

    private int labelGravity;
    private int labelColor;
    private int labelTextSize;

    private int valueGravity;
    private int itemPadding;
    private int valuePadding;
    @FontRes
    private int fontRes;
    private int valueTextSize;

    private int quoteType;
    private GridLayout gridLayout;
    private LinearLayout rowContainer;

    public HandicapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandicapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HandicapView, defStyleAttr, 0);
        try {
            columnCount = ta.getInteger(R.styleable.HandicapView_hv00_columnCount, 3);
            marginTop = ta.getDimensionPixelSize(R.styleable.HandicapView_hv10_marginTop, UIUtil.dpToPx(8.0F));
            cellMarginLeft = ta.getDimensionPixelSize(R.styleable.HandicapView_hv09_cellMarginLeft, UIUtil.dpToPx(16.0F));
            showDivider = ta.getBoolean(R.styleable.HandicapView_hv01_showDivider, true);
            // getLayoutDimension also accepts match_parent and wrap_content, so itemHeight may
            // hold those negative layout constants as well as pixel sizes.
            itemHeight = ta.getLayoutDimension(R.styleable.HandicapView_hv02_itemHeight, UIUtil.dpToPx(18.0F));
            itemWidth = ta.getDimensionPixelSize(R.styleable.HandicapView_hv08_itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemPadding = ta.getDimensionPixelSize(R.styleable.HandicapView_hv03_itemPadding, UIUtil.dpToPx(2.0F));
            labelGravity = ta.getInt(R.styleable.HandicapView_hv07_labelGravity, Gravity.START | Gravity.CENTER);
            valueGravity = ta.getInt(R.styleable.HandicapView_hv11_valueGravity, Gravity.END | Gravity.CENTER);

            labelColor = ResourceUtils.getColorFrom(getContext(), ta.getResourceId(R.styleable.HandicapView_hv05_labelColor, R.color.dark_second_text_color));
            labelTextSize = ta.getDimensionPixelSize(R.styleable.HandicapView_hv06_labelTextSize, UIUtil.spToPx(12.0F));
            // Defaults to -1 when the attribute is absent. The value is passed on unchanged to
            // each item's label style.
            valuePadding = ta.getDimensionPixelOffset(R.styleable.HandicapView_hv04_valuePadding, -1);
            fontRes = ta.getResourceId(R.styleable.HandicapView_hv13_fontRes, 0);
            valueTextSize = ta.getDimensionPixelSize(R.styleable.HandicapView_hv15_valueTextSize, UIUtil.spToPx(14.0F));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }

        // Runs after the attributes are read, because showDivider decides whether a divider is
        // added.
        initChildViews(context);
    }

    private void addItemAt(@NonNull String label, int position) {
        addItemView(label, position, false, null);
    }

    private void addItemView(@NonNull String label, int position, boolean isSelectable, @Nullable OnClickListener listener) {
        // init item-view params
        GridLayout.Spec rowSpec = GridLayout.spec(position / columnCount, 0f);
        // Flow position maps to grid row position / columnCount and column position % columnCount.
        // With 3 columns, position 4 lands at row 1, column 1. Column weight 1 together with a
        // width of 0 splits the row width equally between the columns.
        GridLayout.Spec colSpec = GridLayout.spec(position % columnCount, 1f);
        GridLayout.LayoutParams gpLayoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
        gpLayoutParams.height = itemHeight;
        gpLayoutParams.width = 0;
        gpLayoutParams.setGravity(Gravity.FILL_HORIZONTAL);
        gpLayoutParams.topMargin = marginTop;
        // Only cells after the first column get cellMarginLeft, so the leftmost cell stays flush
        // with the view's edge.
        if (position % columnCount != 0) {
            gpLayoutParams.leftMargin = cellMarginLeft;
        }

        // bind data
        HandicapItemView itemView = new HandicapItemView(getContext());
        // The cell is bound and styled before it is added to the grid.
        itemView.setLabelAndListener(label, isSelectable, listener);

        // init styles
        itemView.setLabelStyle(labelColor, labelTextSize, valuePadding);
        itemView.setLabelLayout(itemWidth, itemHeight, labelGravity);
        itemView.setValueLayout(itemHeight, itemPadding, valueGravity);
        itemView.setValueStyle(valueTextSize, fontRes);

        gridLayout.addView(itemView, gpLayoutParams);
    }

    /**
     * The grid's row times column capacity plus the slots in the lower rows. It sets the upper
     * bound of the flow indexes that reach the row container.
     */
    private int getMaxItemCount() {
        return gridLayout.getColumnCount() * gridLayout.getRowCount() + DualLabelValueView.getItemCount() * rowContainer.getChildCount();
    }

    /**
     * Children are added in order: optional divider, then grid, then row container, which fixes
     * their vertical order in this LinearLayout.
     */
    private void initChildViews(Context context) {
        if (showDivider) {
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_default_text_color));
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.divider_height));
            addView(divider, layoutParams);
        }

        gridLayout = new GridLayout(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(gridLayout, layoutParams);

        rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(VERTICAL);
        // The grid and the row container share one LayoutParams instance: full width, height
        // wrapping content.
        addView(rowContainer, layoutParams);
    }

    private void setItemText(int index, String label, String value) {
        setItemTextWithColor(index, label, value, 0);
    }

    private void setItemTextWithColor(int index, String label, String value, @ColorInt int color) {
        // Indexes below the grid's child count address existing grid cells.
        if (index < gridLayout.getChildCount()) {
            HandicapItemView itemView = (HandicapItemView) gridLayout.getChildAt(index);
            itemView.setLabel(label);
            itemView.setValueTextAndColor(value, color);
        } else if (index >= gridLayout.getRowCount() * gridLayout.getColumnCount() && index < getMaxItemCount()) {
            int rowStartIndexInFlow = gridLayout.getRowCount() * gridLayout.getColumnCount();
            int rowIndex = (index - rowStartIndexInFlow) / gridLayout.getColumnCount();
            DualLabelValueView itemView = (DualLabelValueView) rowContainer.getChildAt(rowIndex);
            int leftOrRightIndex = (index - rowStartIndexInFlow) % columnCount;
            if (leftOrRightIndex == 0) {
                itemView.setLabelLeftText(label);
                itemView.setValueLeftText(value);
            } else {
                itemView.setLabelRightText(label);
                itemView.setValueRightText(value);
            }
        }

    }

    /**
     * Only grid cells can be hidden. Indexes that point into the lower rows are ignored.
     */
    private void setItemVisibility(int index, int visibility) {
        if (index < gridLayout.getChildCount()) {
            HandicapItemView itemView = (HandicapItemView) gridLayout.getChildAt(index);
            itemView.setVisibility(visibility);
        }
    }


    /**
     * Appends an empty cell at the next flow index, then sets its label to null and its value to
     * an empty string.
     */
    public void appendBlankItem() {
        int index = gridLayout.getChildCount();
        addItemAt("", index);
        setItemText(index, null, "");
    }

    public void addItemByRes(@StringRes int labelRes) {
        addItem(getContext().getString(labelRes));
    }

    public void addItem(@NonNull String label) {
        addClickableItem(label, null);
    }

    public void addClickableItem(@NonNull String label, @Nullable OnClickListener listener) {
        // Each new cell takes the current grid child count as its flow index, so cells fill left
        // to right, then top to bottom.
        int position = gridLayout.getChildCount();
        addItemView(label, position, false, listener);
    }

    public void addSelectableItem(@NonNull String label, boolean isSelectable, @Nullable View.OnClickListener listener) {
        int position = gridLayout.getChildCount();
        addItemView(label, position, isSelectable, listener);
    }


    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Counts the grid cells plus the per-row item count reported by DualLabelValueView times the
     * number of rows in the lower container.
     */
    public int getItemCount() {
        return gridLayout.getChildCount() + DualLabelValueView.getItemCount() * rowContainer.getChildCount();
    }

    public int getQuoteType() {
        return quoteType;
    }

    public void setItemSize(int itemHeight, int marginTop) {

        // Returns early when nothing changed, which avoids reassigning layout params on every grid
        // cell.
        if (this.itemHeight == itemHeight && this.marginTop == marginTop) return;

        this.itemHeight = itemHeight;
        this.marginTop = marginTop;

        int count = gridLayout.getChildCount();
        // Updates cells that already exist. Cells added later read the new field values in
        // addItemView.
        for (int i = 0; i < count; ++i) {
            View child = gridLayout.getChildAt(i);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) child.getLayoutParams();
            layoutParams.height = this.itemHeight;
            layoutParams.topMargin = this.marginTop;
            child.setLayoutParams(layoutParams);
        }
    }

    public void setLabelRes(int rowIndex, int flowIndex, @StringRes int labelRes) {
        setLabelText(rowIndex, flowIndex, getContext().getString(labelRes));
    }

    public void setLabelText(int rowIndex, int flowIndex, String labelStr) {
        setCellText(rowIndex, flowIndex, labelStr, null, 0);
    }

    public void setValueText(int rowIndex, int flowIndex, String valueStr) {
        // Row 1, column 2 with 3 columns gives index 5.
        int at = rowIndex * columnCount + flowIndex;
        setValueAt(at, valueStr);
    }

    public void setValueTextWithColor(int rowIndex, int flowIndex, String colorStr, @ColorInt int textColor) {
        setCellText(rowIndex, flowIndex, null, colorStr, textColor);
    }

    public void setCellText(int rowIndex, int flowIndex, String labelStr, String valueStr, @ColorInt int textColor) {
        int cellIndex = rowIndex * columnCount + flowIndex;
        setItemTextWithColor(cellIndex, labelStr, valueStr, textColor);
    }

    public void setValueAt(int index, String valueStr) {
        setValueAtWithColor(index, valueStr, 0);
    }

    public void setValueAtWithColor(int index, String valueStr, @ColorInt int textColor) {
        setItemTextWithColor(index, null, valueStr, textColor);
    }


    /**
     * @param columnCount 分类展示的数量
     */
    public void setColumnCount(int columnCount) {
        // Values of zero or below are ignored. Any other value removes every grid cell and lower
        // row, because their flow indexes were computed with the old column count.
        if (columnCount > 0) {
            gridLayout.removeAllViews();
            rowContainer.removeAllViews();
            this.columnCount = columnCount;
            gridLayout.setColumnCount(this.columnCount);
        }
    }

    /**
     * Only cells added afterwards use the new height. setItemSize also resizes existing cells.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }


    public void setMarginTop(int top) {
        // Like setItemHeight, this affects only cells added afterwards.
        marginTop = top;

    }

    public void setQuoteType(int quoteType) {
        // Only stored, and returned by getQuoteType. Nothing else in this view reads it.
        this.quoteType = quoteType;
    }

    public void setCellVisibility(int row, int flow, int visibility) {
        // Uses the same row-times-columnCount mapping as setCellText, but only grid cells can be
        // hidden.
        int index = row * columnCount + flow;
        setItemVisibility(index, visibility);
    }
}
