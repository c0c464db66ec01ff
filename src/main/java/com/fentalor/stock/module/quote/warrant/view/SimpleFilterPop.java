/*
 * Full-width popup holding a RecyclerView whose inner adapter renders data through the subclass's
 * formatItem and marks the row at selectedPosition. setData and setSelectedPosition clamp
 * selectedPosition into the list. A row tap stores the tapped position, redraws the rows and calls
 * the listener with reload true, and getSelected reads the chosen value back. The popup is
 * focusable and touchable outside, and a tap on its dimmed root closes it.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.LayoutSimpleFilterPopBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of single-choice values (e.g. call-price ranges, dates); subclasses give each
 * value's label. A pick becomes the selected value and tells the listener.
 */
public abstract class SimpleFilterPop<T> extends PopupWindow implements PopupWindow.OnDismissListener {

    public interface OnItemSelectListener {
        void onItemSelected(int position, SimpleFilterPop<?> pop, boolean reload);
    }

    private final List<T> data = new ArrayList<>();
    private final OnItemSelectListener listener;
    private final LayoutSimpleFilterPopBinding binding;
    /**
     * -1 means nothing is selected. The setData call in the constructor turns it into 0 for a
     * non-empty list, so the first value starts selected.
     */
    private int selectedPosition = -1;

    public SimpleFilterPop(Context context, List<T> data, OnItemSelectListener listener) {
        super(context);
        this.listener = listener;
        binding = LayoutSimpleFilterPopBinding.inflate(LayoutInflater.from(context));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(new ItemAdapter());
        // Taps that reach the root, outside the list rows, close the popup.
        binding.getRoot().setOnClickListener(v -> dismiss());
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);
        // This call comes last, after binding and its adapter exist, because setData notifies that
        // adapter.
        setData(data);
    }

    public abstract String formatItem(Object value);

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps the old selection while it still fits the list: a selected position of 5 on a new
        // list of 3 becomes 2, and the starting -1 becomes 0.
        selectedPosition = data.isEmpty() ? -1 : Math.min(Math.max(selectedPosition, 0), data.size() - 1);
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A position past the end selects the last value.
     */
    public void setSelectedPosition(int position) {
        // A negative position selects the first value. An empty list leaves -1, so getSelected
        // returns null.
        selectedPosition = data.isEmpty() ? -1 : Math.min(Math.max(position, 0), data.size() - 1);
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The selected value, or null while there is none.
     */
    public T getSelected() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    @Override
    public void onDismiss() {
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_filter, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(formatItem(data.get(position)));
            textView.setSelected(position == selectedPosition);
            textView.setOnClickListener(v -> {
                // The position is read from the holder at tap time, not taken from the bound
                // position, so it stays correct after the list changes.
                selectedPosition = holder.getBindingAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    // Row taps always pass reload as true.
                    listener.onItemSelected(selectedPosition, SimpleFilterPop.this, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
