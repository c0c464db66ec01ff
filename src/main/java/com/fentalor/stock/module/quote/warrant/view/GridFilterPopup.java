/*
 * Shows a dropdown grid of cells built from a list, each labelled by the subclass through
 * getItemLabel, where tapping a cell toggles its index in the adapter's selected set. The adapter
 * keeps two sorted index sets: selected follows taps, and confirmed holds what was last applied.
 * Confirm copies selected into confirmed and reports selected to the listener, while reset empties
 * both sets and reports an empty set. Neither button dismisses the popup; the listener gets the
 * popup as sender, and a tap on the full-size background view dismisses it.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;

import java.util.List;
import java.util.TreeSet;

/**
 * 全网格复选的条件筛选
 */
public abstract class GridFilterPopup<T> extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private ViewGroup contentView;
    private FullGridView gridView;
    private List<T> positions;

    private View confirmButton;
    private View resetButton;
    private OnConfirmListener listener;

    /**
     * The content is built before the window is configured. The list is kept by reference and read
     * again on every adapter call.
     */
    public GridFilterPopup(Context context, List<T> positions, OnConfirmListener listener) {
        super(context);
        this.context = context;
        this.positions = positions;
        this.listener = listener;
        initContentView();
        configurePopup();
    }

    private void configurePopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
    }

    private void initGrid() {
        gridView = contentView.findViewById(R.id.layout_grid_view);
        gridView.setAdapter(new PositionAdapter(context));
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        resetButton = contentView.findViewById(R.id.tv_reset);

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        resetButton.setOnClickListener(view -> onResetClick(view));
    }

    private void initContentView() {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_simple_grid_filter_pop, null);
        View backgroundView = new View(context);
        backgroundView.setBackgroundResource(R.color.half_transparent_dark);
        backgroundView.setOnClickListener(view -> onBackgroundClick(view));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // Inserted at index 0 so it is drawn under the grid and buttons and only gets taps that
        // miss them, and such a tap dismisses the popup.
        contentView.addView(backgroundView, 0, params);

        // initGrid looks up views inside contentView, so it must run after the inflation above.
        initGrid();
        setContentView(contentView);
        setOnDismissListener(this);
    }

    private void onConfirmClick(View view) {
        // Confirmed becomes a copy of the current selection. The listener then receives the
        // adapter's live selected set, so later taps change the set it was given.
        setConfirmedPositions(getSelectedPositions());
        listener.onConfirm(getSelectedPositions(), this, true);
    }

    private void onResetClick(View view) {
        TreeSet<Integer> empty = new TreeSet<>();
        // setSelected also overwrites confirmed, so both sets end up empty and the grid redraws
        // with no cell highlighted.
        setSelectedPositions(empty);
        listener.onConfirm(empty, this, true);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * 获取选中的项
     */
    public TreeSet<Integer> getSelectedPositions() {
        // Returns the adapter's own set, not a copy, so changing it alters the selection without
        // redrawing the grid.
        return ((PositionAdapter) gridView.getAdapter()).getSelected();
    }

    /**
     * 获取确认项
     */
    public TreeSet<Integer> getConfirmedPositions() {
        return ((PositionAdapter) gridView.getAdapter()).getConfirmed();
    }

    /**
     * 清除选中的项
     */
    public void clearSelection() {
        ((PositionAdapter) gridView.getAdapter()).setSelected(new TreeSet<>());
    }

    /**
     * 设置选中
     */
    public void setSelectedPositions(TreeSet<Integer> selectedPositions) {
        ((PositionAdapter) gridView.getAdapter()).setSelected(selectedPositions);
    }

    /**
     * 设置确定项
     */
    public void setConfirmedPositions(TreeSet<Integer> confirmedPositions) {
        ((PositionAdapter) gridView.getAdapter()).setConfirmed(confirmedPositions);
    }

    public abstract String getItemLabel(T item);

    public interface OnConfirmListener {
        /**
         * Both callers in this class pass true for changed.
         */
        public void onConfirm(TreeSet<Integer> positions, GridFilterPopup sender, boolean changed);
    }

    /**
     * Inner class, so it reads the popup's positions list and getItemLabel directly.
     */
    public class PositionAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Indices into positions, kept in ascending order by TreeSet. Only selected drives cell
         * highlighting.
         */
        private TreeSet<Integer> selected;
        private TreeSet<Integer> confirmed;

        public PositionAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            selected = new TreeSet<>();
            confirmed = new TreeSet<>();
        }

        private void toggleSelection(int position, View view) {
            // getView set the cell's selected state from selected.contains(position), so this
            // reflects set membership. For example, tapping an unhighlighted index 3 adds 3, and
            // tapping it again removes it.
            if (view.isSelected()) {
                selected.remove(position);
            } else {
                selected.add(position);
            }
            // Redraws so that getView applies highlighting from the updated set.
            notifyDataSetChanged();
        }

        public TreeSet<Integer> getSelected() {
            return selected;
        }

        public TreeSet<Integer> getConfirmed() {
            return confirmed;
        }

        /**
         * The argument must be a different set from this.selected, because clear() runs first and
         * passing getSelected() would leave both sets empty.
         */
        public void setSelected(TreeSet<Integer> selected) {
            this.selected.clear();
            this.selected.addAll(selected);
            // The new selection is copied into confirmed as well, so setting a selection also
            // makes it the confirmed one.
            confirmed.clear();
            confirmed.addAll(this.selected);
            notifyDataSetChanged();
        }

        /**
         * Replaces only confirmed and does not redraw, because highlighting follows selected
         * alone.
         */
        public void setConfirmed(TreeSet<Integer> confirmed) {
            this.confirmed.clear();
            this.confirmed.addAll(confirmed);
        }

        @Override
        public int getCount() {
            // A null list gives a count of 0, so the grid shows no cells.
            return positions == null ? 0 : positions.size();
        }

        @Override
        public Object getItem(int position) {
            return positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells carry their ViewHolder in the tag, so findViewById runs once per
            // inflated cell.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_warrant_multi_condition, parent, false);
                holder.label = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(getItemLabel(positions.get(position)));
            holder.label.setSelected(selected.contains(position));
            // Rebound on every call because a recycled cell may now show a different position.
            holder.label.setOnClickListener(view -> toggleSelection(position, view));
            return convertView;
        }

        class ViewHolder {
            TextView label;
        }
    }
}
