/*
 * Backs a grid of filter options in which one position is marked selected. getView inflates or
 * reuses a row and marks the label selected when its position matches selectedIndex. A tap on the
 * label calls setSelectedIndex, which redraws every row so the old choice clears.
 */
package com.fentalor.stock.module.quote.warrant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalor.stock.R;

import java.util.List;

/**
 * Single-choice options of a multi-filter grid; option 0 is "no limit".
 */
public class FilterOptionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> options;
    /**
     * Starts at 0, the first option. setSelectedIndex does not check the range, so an index past
     * the list leaves no row marked.
     */
    private int selectedIndex;

    public FilterOptionAdapter(Context context, List<String> options) {
        this.inflater = LayoutInflater.from(context);
        this.options = options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_warrant_multi_condition, parent, false);
        }
        TextView label = convertView.findViewById(R.id.text);
        label.setText(options.get(position));
        label.setSelected(position == selectedIndex);
        // The listener is set again on each bind because a recycled convertView would otherwise
        // keep the position of an earlier row.
        label.setOnClickListener(v -> setSelectedIndex(position));
        return convertView;
    }
}
