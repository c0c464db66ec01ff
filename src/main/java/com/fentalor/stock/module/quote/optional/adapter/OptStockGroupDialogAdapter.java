/*
 * Drives the list in a dialog where the user picks which stock groups one stock, or a list of
 * stocks, should belong to, with one extra "add group" row after the groups. The choice is kept as
 * group level strings in selectedGroupIds. setGroups seeds that choice in one of two ways: for a
 * single stock, from the groups that already contain it; for several stocks with autoMarkFull,
 * from the groups that already contain all of them, and those groups are then locked in
 * groupChecked. A tap on a group row flips its entry and redraws every row, while a tap on the add
 * row goes to the listener. Callers read the result with getSelectedGroupIds.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class OptStockGroupDialogAdapter extends RecyclerView.Adapter<OptStockGroupDialogAdapter.GroupDialogViewHolder> {

  private Context context;
  /**
   * The stocks being assigned. In mode 2 this holds exactly one stock; the multi-stock constructor
   * and setStockList store the caller's list reference here.
   */
  private List<Stock> selectedStocks = new ArrayList<>();
  /**
   * Group levels written as decimal strings, so level 3 is stored as "3". No entry appears twice,
   * because every add is guarded or paired with a remove.
   */
  private ArrayList<String> selectedGroupIds = new ArrayList<>();
  /**
   * Stays null until setGroups receives a non-empty list, and getItemCount reports 0 until then.
   */
  private ArrayList<StockGroup> groups;
  /**
   * Maps each level string to true when markFullGroups found that the group already holds every
   * selected stock; toggleGroupSelection ignores taps on such groups.
   */
  private ConcurrentHashMap<String, Boolean> groupChecked = new ConcurrentHashMap<>();
  private LayoutInflater inflater;
  private GroupSelectListener listener;
  // 1: 多只股票模式, 2: 单只股票模式
  private int selectMode = 2;
  private boolean autoMarkFull = false;
  /**
   * Only the multi-stock constructor sets this, to true when the user's language type is 3;
   * onBindViewHolder uses it to rename the group keyed "全部".
   */
  private boolean isSpecialUser = false;

  public OptStockGroupDialogAdapter(
      Context context, List<Stock> stocks, boolean autoMarkFull, GroupSelectListener listener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    selectedStocks = stocks;
    selectMode = 1;
    this.autoMarkFull = autoMarkFull;
    isSpecialUser = SingleManager.getUserInfo().getLanguageType() == 3;
    this.listener = listener;
  }

  /**
   * selectedStocks starts as an empty list, so clear-then-add leaves exactly this stock;
   * autoMarkFull and isSpecialUser keep their false defaults.
   */
  public OptStockGroupDialogAdapter(Context context, Stock stock, GroupSelectListener listener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    selectedStocks.clear();
    selectedStocks.add(stock);
    selectMode = 2;
    this.listener = listener;
  }

  @Override
  @NonNull
  public GroupDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GroupDialogViewHolder(
        inflater.inflate(R.layout.item_optional_stock_group_dialog, parent, false));
  }

  @Override
  @SuppressLint("CheckResult")
  public void onBindViewHolder(@NonNull GroupDialogViewHolder holder, int position) {
    // getItemCount is groups.size() + 1, so the last position is the add row; with 3 groups,
    // positions 0 to 2 are groups and 3 is the add row.
    boolean isAddItem = position == getItemCount() - 1;
    String name = "";
    if (!isAddItem) {
      name = groups.get(position).getKey();
      if (isSpecialUser && TextUtils.equals(name, "全部")) {
        name = "All Group";
      }
    }
    holder.nameText.setText(name);
    holder.nameText.setBackground(
        isAddItem
            ? ResourceUtils.getDrawableFrom(context, R.drawable.add)
            : new ColorDrawable(Color.TRANSPARENT));

    holder.container.setBackground(
        ResourceUtils.getDrawableFrom(context, R.drawable.selector_bg_opt_stockgroup_item));
    int secondTextColor = R.color.third_text_color;
    if (!isAddItem) {
      // A row is shown as selected when its level string is in selectedGroupIds, whether the user
      // chose it or setGroups seeded it.
      boolean isSelected = selectedGroupIds.contains(groups.get(position).getLevel() + "");
      holder.container.setSelected(isSelected);
      holder.nameText.setTextColor(
          ResourceUtils.getColorFrom(
              context, isSelected ? R.color.white : R.color.dark_second_text_color));
      holder.countText.setTextColor(
          ResourceUtils.getColorFrom(context, isSelected ? R.color.white : secondTextColor));
      // The count includes the pending change, so a row's count goes up or down by the selected
      // stocks as the user toggles it.
      holder.countText.setText(
          context.getString(
              R.string.dilog_group_stock_count,
              countStocksInGroup(groups.get(position), isSelected)));
    } else {
      holder.container.setSelected(false);
      holder.countText.setTextColor(
          ResourceUtils.getColorFrom(context, R.color.third_text_color));
      holder.countText.setText(context.getString(R.string.add_group));
    }

    boolean finalIsAddItem = isAddItem;
    // Each bind subscribes to this row's clicks with the position as of that bind; throttleFirst
    // lets through only the first tap in any one-second window.
    com.jakewharton.rxbinding4.view.RxView.clicks(holder.itemView)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(
            (o) -> onItemClick(position, finalIsAddItem, holder, o),
            (err) -> AppLog.exception("OptStockGroupDialogAdapter", err));
  }

  private void onItemClick(
      int position, boolean isAddItem, GroupDialogViewHolder holder, Object o) {
    // Passes the selected state that onBindViewHolder set on the container, so the tap flips what
    // the row currently shows.
    toggleGroupSelection(position, isAddItem, holder.container.isSelected());
  }

  /**
   * Does nothing when there is no listener, even for group rows.
   */
  private void toggleGroupSelection(int position, boolean isAddItem, boolean isSelected) {
    if (listener != null) {
      if (isAddItem) {
        listener.onAddGroup();
      } else {
        // Groups locked by markFullGroups cannot be deselected.
        if (groupChecked.get(groups.get(position).getLevel() + "")) {
          return;
        }
        if (isSelected) {
          selectedGroupIds.remove(groups.get(position).getLevel() + "");
        } else {
          selectedGroupIds.add(groups.get(position).getLevel() + "");
        }
        // Redraws every row, because the selected state and count of this row feed the rows drawn
        // next.
        notifyDataSetChanged();
      }
    }
  }

  /**
   * 统计分组内的股票数量，选中时计入所选股票
   *
   * @param group 分组
   * @param isSelected 是否选中
   * @return 股票数量
   */
  private int countStocksInGroup(StockGroup group, boolean isSelected) {
    // Worked example: the group holds A and B, and the selected stock is C. If the row is selected
    // the count is 3 ({A,B,C}). If it is not selected in mode 2 the count is 2. If the group held
    // C and the row is not selected, the count is 1, showing the removal. In mode 1 an unselected
    // row shows the group's own count.
    List<Stock> groupStocks = group.toStockList();
    Set<String> totalSet = new HashSet<>();
    for (Stock stock : groupStocks) {
      totalSet.add(stock.getId());
    }
    if (isSelected) {
      for (Stock stock : selectedStocks) {
        totalSet.add(stock.getId());
      }
    } else if (selectMode == 2) {
      // 单只股票模式下，未选中的分组不计入所选股票
      for (Stock stock : selectedStocks) {
        totalSet.remove(stock.getId());
      }
    }
    return totalSet.size();
  }

  /**
   * A group is marked only when every selected stock is in it. With an empty stock list the inner
   * loop never runs, so every group gets marked.
   */
  private void markFullGroups() {
    for (StockGroup group : groups) {
      boolean allContained = true;
      for (Stock stock : selectedStocks) {
        if (!SingleManager.getOptStockManager().isStockInGroup(group.getLevel(), stock.getId())) {
          allContained = false;
          break;
        }
      }
      if (allContained) {
        groupChecked.put(group.getLevel() + "", true);
        if (!selectedGroupIds.contains(group.getLevel() + "")) {
          selectedGroupIds.add(group.getLevel() + "");
        }
      }
    }
  }

  /**
   * 初始化选中分组选项卡 如果当前自选已在某个分组里了，那么选中态则为true
   */
  private void initGroupSelection() {
    // Reads only the first stock, so selectedStocks must not be empty. Groups found here are
    // selected but not locked, so the user can still deselect them.
    for (StockGroup group : groups) {
      boolean isContained =
          SingleManager.getOptStockManager()
              .isStockInGroup(group.getLevel(), selectedStocks.get(0).getId());
      if (!selectedGroupIds.contains(group.getLevel() + "") && isContained) {
        selectedGroupIds.add(group.getLevel() + "");
      }
    }
  }

  public void setGroups(ArrayList<StockGroup> groups) {
    // An empty list is ignored and the previous groups and selection stay in place.
    if (groups.size() == 0) return;
    this.groups = groups;
    for (StockGroup group : groups) {
      groupChecked.put(group.getLevel() + "", false);
    }

    // selectMode must already be set by a constructor or setter, because setSingleStock and
    // setStockList themselves neither refresh nor re-run this seeding.
    if (selectMode == 2) {
      initGroupSelection();
    } else if (autoMarkFull) {
      markFullGroups();
    }
    notifyDataSetChanged();
  }

  public void setSingleStock(Stock stock) {
    // clear() empties whichever list selectedStocks refers to at the time, including a list that
    // setStockList or the multi-stock constructor stored.
    selectedStocks.clear();
    selectedStocks.add(stock);
    selectMode = 2;
  }

  public void setStockList(List<Stock> stocks) {
    selectedStocks = stocks;
    selectMode = 1;
  }

  @Override
  public int getItemCount() {
    return groups == null || groups.size() == 0 ? 0 : groups.size() + 1;
  }

  public ArrayList<String> getSelectedGroupIds() {
    // Returns the adapter's own list, so later taps show up in a list obtained earlier.
    return selectedGroupIds;
  }

  public interface GroupSelectListener {
    void onAddGroup();
  }

  static class GroupDialogViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView countText;
    public View container;

    public GroupDialogViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.fl_container);
      nameText = itemView.findViewById(R.id.tv_name);
      countText = itemView.findViewById(R.id.tv_count);
    }
  }
}
