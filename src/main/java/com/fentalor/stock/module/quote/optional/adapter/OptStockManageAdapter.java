/*
 * Shows a user's saved stocks as a reorderable, multi-select list for a management screen.
 * Selection is kept as a list of stock ids rather than positions, so it survives reordering. Row
 * taps toggle an id and report through SelectionListener, and the to-top control reports the row
 * position. Drag reordering goes through the advrecyclerview DraggableItemAdapter callbacks, which
 * move entries in the shared stocks list in place. Most state changes rebind every row with
 * notifyDataSetChanged.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.fentalor.stock.R;
import com.yx.basic.util.CollectionUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;

public class OptStockManageAdapter extends RecyclerView.Adapter<OptStockManageAdapter.StockViewHolder>
        implements DraggableItemAdapter<OptStockManageAdapter.StockViewHolder> {

  private Context context;
  /**
   * Held by reference, not copied, so onMoveItem reorders the caller's own list.
   */
  private ArrayList<Stock> stocks;
  /**
   * Ids of selected stocks in insertion order; onBindViewHolder derives each row's selected state
   * from membership here.
   */
  private ArrayList<String> selectedIds = new ArrayList<>();

  private SelectionListener listener;

  public OptStockManageAdapter(
      Context context, ArrayList<Stock> stocks, SelectionListener listener) {
    this.context = context;
    this.stocks = stocks;
    this.listener = listener;

    // Stable ids come from getItemId, which hashes each stock id, so a row keeps its id while it
    // is dragged to another position.
    setHasStableIds(true);
  }

  @Override
  public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View convertView =
        LayoutInflater.from(context).inflate(R.layout.optional_stock_manage_item, parent, false);
    return new StockViewHolder(convertView);
  }

  private void onToTopClicked(int position, View v) {
    if (listener != null) {
      listener.onToTop(position);
    }
  }

  /**
   * The row's current selected state decides the direction: an unselected row adds its id and a
   * selected row removes it, then the listener hears of the change and every row rebinds.
   */
  private void toggleSelection(StockViewHolder holder, Stock stock, View v) {
    if (!holder.selectStateView.isSelected()) {
      selectedIds.add(stock.getId());
    } else {
      selectedIds.remove(stock.getId());
    }
    if (listener != null) {
      listener.onSelectionChanged();
    }
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
    Stock stock = stocks.get(position);
    holder.nameView.setText(stock.getName());
    // US stocks show the bare code; others get the market appended in upper case, e.g. code "ABC"
    // with market "sz" shows "ABC.SZ".
    if (stock.isUSStockOpt()) {
      holder.codeView.setText(stock.getCode());

    } else {
      holder.codeView.setText(String.format("%s%s%s", stock.getCode(), ".", stock.getMarket().toUpperCase()));
    }

    holder.selectStateView.setSelected(selectedIds.contains(stock.getId()));

    // The position captured here is the one at bind time; drag callbacks rebind all rows, which
    // refreshes it.
    holder.toTopView.setOnClickListener(v -> onToTopClicked(position, v));
    holder.containerView.setOnClickListener(v -> toggleSelection(holder, stock, v));
  }

  @Override
  public int getItemCount() {
    return stocks == null ? 0 : stocks.size();
  }

  @Override
  public long getItemId(int position) {
    Stock stock = stocks.get(position);
    return stock.getId().hashCode();
  }

  /**
   * Blank ids are skipped. Unlike selectAll, it does not check for an id already present and does
   * not call the listener.
   */
  public void addSelectedId(String id) {
    if (!CollectionUtils.isEmpty(id)) {
      selectedIds.add(id);
    }

    notifyDataSetChanged();
  }

  /**
   * Adds only ids not yet in the list, so calling it twice leaves no duplicates.
   */
  public void selectAll() {
    for (Stock stock : stocks) {
      if (!selectedIds.contains(stock.getId())) {
        selectedIds.add(stock.getId());
      }
    }
    if (listener != null) {
      listener.onSelectionChanged();
    }
    notifyDataSetChanged();
  }

  public void clearSelection() {
    selectedIds.clear();
    if (listener != null) {
      listener.onSelectionChanged();
    }
    notifyDataSetChanged();
  }

  /**
   * Returns the adapter's own list, so changes made by the caller change the selection shown on
   * the next bind.
   */
  public ArrayList<String> getSelectedIds() {
    return selectedIds;
  }

  @Override
  public ItemDraggableRange onGetItemDraggableRange(StockViewHolder holder, int position) {
    return null;
  }

  /**
   * Removing then inserting shifts the rows in between, e.g. moving from 1 to 3 in [A, B, C, D]
   * gives [A, C, D, B].
   */
  @Override
  public void onMoveItem(int fromPosition, int toPosition) {
    if (fromPosition == toPosition) {
      return;
    }
    Stock stock = stocks.remove(fromPosition);
    stocks.add(toPosition, stock);
  }

  @Override
  public boolean onCheckCanDrop(int x, int y) {
    return true;
  }

  @Override
  public void onItemDragStarted(int position) {
    notifyDataSetChanged();
  }

  @Override
  public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    notifyDataSetChanged();
  }

  /**
   * A drag may start only when the touch point falls inside the bounds of the row's action view;
   * touches elsewhere in the row leave it to the click listeners.
   */
  @Override
  public boolean onCheckCanStartDrag(StockViewHolder holder, int position, int x, int y) {
    final View view = holder.actionView;

    int top = view.getTop();
    int bottom = view.getBottom();
    int left = view.getLeft();
    int right = view.getRight();
    return y <= bottom && y >= top && x >= left && x <= right;
  }

  /**
   * Caches the row's subviews once per holder so binding does not look them up again.
   */
  static class StockViewHolder extends AbstractDraggableItemViewHolder {

    TextView nameView;
    TextView codeView;
    View toTopView;
    View actionView;

    View containerView;
    TextView selectStateView;

    StockViewHolder(View convertView) {
      super(convertView);

      bindViews();
    }

    private void bindViews() {
      nameView = itemView.findViewById(R.id.stock_name);
      codeView = itemView.findViewById(R.id.stock_code);
      toTopView = itemView.findViewById(R.id.to_top);
      selectStateView = itemView.findViewById(R.id.select_state);
      actionView = itemView.findViewById(R.id.action);
      containerView = itemView.findViewById(R.id.container);
    }
  }

  /**
   * onToTop receives an adapter position; onSelectionChanged carries no data, so callers read
   * getSelectedIds.
   */
  public interface SelectionListener {
    void onToTop(int position);

    void onSelectionChanged();
  }
}
