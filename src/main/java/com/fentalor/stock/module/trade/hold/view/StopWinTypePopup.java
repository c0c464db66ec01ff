/*
 * Popup base for choosing a StopWinOption, a name and code pair, from the items list of
 * RecyclerPopupWindow. Rows show the option's name and are highlighted when its code equals
 * selectedCode. Tapping a row calls the listener when the code differs, then redraws the rows
 * without closing the popup. The constructor is protected and passes null to the parent.
 */
package com.fentalor.stock.module.trade.hold.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;

import java.io.Serializable;

public class StopWinTypePopup extends RecyclerPopupWindow<StopWinTypePopup.StopWinOption> {
    private String selectedCode;
    private AccountTypeAdapter adapter;

    protected StopWinTypePopup() {
        super(null);
    }

    /**
     * Serializable pair of display name and code. The fields are package-private and only have
     * getters.
     */
    public static class StopWinOption implements Serializable {
        String name, code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    public class AccountTypeAdapter extends RecyclerView.Adapter<StopWinTypePopup.ViewHolder> {

        @NonNull
        @Override
        public com.fentalor.stock.module.trade.hold.view.StopWinTypePopup.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_pop, parent, false);
            return new com.fentalor.stock.module.trade.hold.view.StopWinTypePopup.ViewHolder(itemView);
        }

        private void onItemSelected(int currentPosition, View view) {
            // The listener fires only when the picked code differs from selectedCode, or when no
            // code is selected.
            if (listener != null && (selectedCode == null || !selectedCode.equals(((StopWinOption) items.get(currentPosition)).getCode()))) {
                listener.onItemSelected(currentPosition, (StopWinOption) items.get(currentPosition));
            }
            // All rows are redrawn, but the popup stays open and selectedCode is not changed here.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull com.fentalor.stock.module.trade.hold.view.StopWinTypePopup.ViewHolder holder, int position) {
            // A row uses the primary colour only when its code equals selectedCode. A null
            // selectedCode leaves every row in the secondary colour.
            holder.nameText.setTextColor(ResourceUtils.getColor(selectedCode != null && selectedCode.equals(((StopWinOption) items.get(position)).getCode()) ? R.color.colorPrimary : R.color.dark_second_text_color));
            holder.nameText.setText(((StopWinOption) items.get(position)).getName());
            holder.itemView.setOnClickListener(v -> {
                onItemSelected(position, v);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the label view of a row; it uses the same row layout as MoneyTypePopup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.notice_name_tv);
        }
    }
}
