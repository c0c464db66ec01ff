/*
 * Lists hot stocks with a check mark per row, each row showing market icon, name, time and change
 * rate. Selection is tracked by row position, stored as strings, and starts with the first four
 * positions chosen. Loading new items through setItems resets that default selection and rebinds
 * all rows, while a tap toggles one position and rebinds only that row.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.response.HotStockResponse.ListBean;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class StockCommendAdapter extends RecyclerView.Adapter<StockCommendAdapter.HotStockViewHolder> {

  private Context context;
  private List<ListBean> items = new ArrayList<>();
  /**
   * Positions are stored as decimal strings, so lookups compare position + "" against these
   * entries.
   */
  private ArrayList<String> selectedPositions = new ArrayList<>();

  public StockCommendAdapter(Context context) {
    this.context = context;
    initSelection();
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public void onBindViewHolder(@NonNull HotStockViewHolder holder, int position) {
    ListBean bean = items.get(position);
    // The market icon is drawn at the left of the name at 16 by 11 dp.
    ResourceUtils.setLeftDrawable(context, holder.nameView, QuoteFormatter.getMarketDrawable(bean.market), UIUtil.dpToPx(16.0F), UIUtil.dpToPx(11.0F));
    holder.nameView.setText(bean.name);
    holder.titleView.setText(bean.time);
    // Concatenating with "" shows the raw value of roc as text.
    holder.changeView.setText(bean.roc + "");
    holder.selectStateView.setSelected(selectedPositions.contains(position + ""));

    holder.itemView.setOnClickListener(v -> toggleSelection(position, v));
  }

  /**
   * Preselects positions 0 to 3 whatever the item count; with fewer than four items the extra
   * entries never match a row.
   */
  private void initSelection() {
    selectedPositions.clear();
    for (int i = 0; i < 4; i++) {
      selectedPositions.add(i + "");
    }
  }

  /**
   * Rebinding only the tapped row is enough because no other row's state depends on this one.
   */
  private void toggleSelection(int position, View v) {
    if (!selectedPositions.contains(position + "")) {
      selectedPositions.add(position + "");
    } else {
      selectedPositions.remove(position + "");
    }
    notifyItemChanged(position);
  }

  @NonNull
  @Override
  public HotStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_hot_stock, parent, false);
    return new HotStockViewHolder(view);
  }

  /**
   * The given list is kept by reference and the selection returns to the first four rows.
   */
  public void setItems(List<ListBean> items) {
    this.items = items;
    initSelection();
    notifyDataSetChanged();
  }

  static class HotStockViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView tagView;
    TextView titleView;
    TextView changeView;
    ImageView selectStateView;

    public HotStockViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.tv_stock_name);
      tagView = view.findViewById(R.id.tv_tag);
      titleView = view.findViewById(R.id.tv_title);
      changeView = view.findViewById(R.id.tv_chg);
      selectStateView = view.findViewById(R.id.iv_select_state);
    }
  }
}
