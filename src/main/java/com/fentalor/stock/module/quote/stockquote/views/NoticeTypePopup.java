/*
 * Shows a drop-down list of announcement types in a RecyclerPopupWindow; each NoticeTypeItem pairs
 * an id with a display name. The caller gives the selected position to the constructor and the
 * items later through setItems, which rebinds the list. Tapping a row stores its position in
 * selectedIndex, closes the popup and reports the position and item to the inherited listener.
 * Only positions are kept, so the selection refers to a place in the list rather than to a type
 * id.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;

import java.util.List;

/**
 * Popup filtering the announcements by type. The pick is reported with its position, which the
 * next popup gets back as the selected one.
 */
public class NoticeTypePopup extends RecyclerPopupWindow<NoticeTypePopup.NoticeTypeItem> {
    private int selectedIndex;

    public NoticeTypePopup(Context context, int selectedIndex) {
        super(context);
        // Stored before the adapter exists, so the first bind already marks this row; a position
        // outside the items marks no row.
        this.selectedIndex = selectedIndex;
        recyclerView.setAdapter(new Adapter());
    }

    @Override
    public void setItems(List<NoticeTypeItem> items) {
        super.setItems(items);
        // Rebinds every row after the base class takes the new list, so the names and the selected
        // mark match it.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Opens 2 dp under the anchor and does not dim the background.
        super.showAsDropDown(anchor, 0, UIUtil.dpToPx(2.0F));
    }

    public static class NoticeTypeItem {
        private final int typeId;
        private final String typeName;

        public NoticeTypeItem(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_gear, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            // Only the name is shown; the id travels with the item to the listener.
            text.setText(getItem(position).getTypeName());
            text.setSelected(position == selectedIndex);
            text.setOnClickListener(v -> {
                // Takes the holder's position at click time, and that same position is passed to
                // the listener.
                selectedIndex = holder.getAdapterPosition();
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(selectedIndex, getItem(selectedIndex));
                }
            });
        }

        @Override
        public int getItemCount() {
            return NoticeTypePopup.this.getItemCount();
        }
    }
}
