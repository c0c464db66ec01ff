/*
 * Lets the user reorder, add, rename and delete watchlist groups in a list with drag support.
 * reloadGroups reads all groups from the manager, hides group 2 when the US market feature is off
 * and groups 4 and 5 while they are empty, records where each hidden group sat, and refills the
 * shared groups list the adapter draws. When a drag ends, restoreHiddenGroups puts the hidden
 * groups back at their recorded positions, saves the full order and reloads. Add, rename and
 * delete go through dialogs and then the manager, using indices into the visible list.
 */
package com.fentalor.stock.module.quote.optional;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockGroupManageAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.common.SingleManager;

import com.brirotix.support.skin.SkinResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptStockGroupEditFragment extends BaseFragment implements OptStockGroupManageAdapter.GroupActionListener {
    private List<StockGroup> groups = new ArrayList<>();
    private OptStockGroupManageAdapter groupAdapter;
    private RecyclerViewDragDropManager adapterWrapper;
    private RecyclerView.Adapter wrappedAdapter;
    private TextView updateGroupButton;
    private RecyclerView recyclerView;
    /**
     * Maps each hidden group to its index in the list it was removed from. Insertion follows list
     * order, so the restore loop meets the indices in ascending order.
     */
    private Map<StockGroup, Integer> hiddenGroups = new LinkedHashMap<>();
    // Group 2 filtered out while the US market is off, with its index in the full list
    private StockGroup hiddenUsGroup;
    private int hiddenUsGroupIndex;

    // Groups 4 and 5 are hidden while they hold no stocks; their positions are remembered
    private void updateEmptyGroups(List<StockGroup> list) {
        // indexOf runs before any removal, so each index is the group's position in the list as
        // passed in, which already lacks group 2 when the US feature is off. Example: [0, 1, 3, 4,
        // 5] with 4 and 5 empty records 4→3 and 5→4 and leaves [0, 1, 3].
        this.hiddenGroups.clear();
        for (StockGroup stockGroup : list) {
            if (stockGroup.getGroupId() == 4 && SingleManager.getOptStockManager().getStocks(4).isEmpty()) {
                this.hiddenGroups.put(stockGroup, list.indexOf(stockGroup));
            }
            if (stockGroup.getGroupId() == 5 && SingleManager.getOptStockManager().getStocks(5).isEmpty()) {
                this.hiddenGroups.put(stockGroup, list.indexOf(stockGroup));
            }
        }
        // Removal comes after the loop so that earlier removals do not shift the recorded indices.
        for (StockGroup stockGroup2 : this.hiddenGroups.keySet()) {
            list.remove(stockGroup2);
        }
    }

    private void onUpdateGroupClick(View view) {
        showAddGroupDialog();
    }

    /**
     * index points into the visible list, so hidden groups cannot be reached from here.
     */
    private void deleteGroup(int index) {
        SingleManager.getOptStockManager().deleteGroup(this.groups.get(index).getGroupId());
        reloadGroups();
    }

    /**
     * Renames with trimmed text and redraws without reloading from the manager.
     */
    private void renameGroup(int index, String text) {
        SingleManager.getOptStockManager().renameGroup(this.groups.get(index).getGroupId(), text.trim());
        this.groupAdapter.notifyDataSetChanged();
    }
    private void addGroup(String text) {
        SingleManager.getOptStockManager().addGroup(text.trim());
        reloadGroups();
    }

    private void reloadGroups() {
        List<StockGroup> list = SingleManager.getOptStockManager().getGroups();
        // Cleared first so that a group 2 hidden on an earlier pass is not restored once the US
        // feature is back on. Only the first group with id 2 is taken out.
        this.hiddenUsGroup = null;
        if (!SingleManager.getFeatureStrategy().isUsMarketEnabled()) {
            Iterator<StockGroup> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    StockGroup next = it.next();
                    if (next.getGroupId() == 2) {
                        this.hiddenUsGroup = next;
                        this.hiddenUsGroupIndex = list.indexOf(next);
                        it.remove();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        updateEmptyGroups(list);
        // Refilled in place because this same list object was handed to the adapter in initView.
        this.groups.clear();
        this.groups.addAll(list);
        this.groupAdapter.notifyDataSetChanged();
    }

    private void showAddGroupDialog() {
        // A nextGroupId of -1 shows the group-limit toast instead of the input dialog.
        if (SingleManager.getOptStockManager().nextGroupId() == -1) {
            DialogHelper.showToastResId(R.string.tips_group_count_max);
            return;
        }


        DialogHelper.showInputDialog(activity, getString(R.string.add_group), getString(R.string.add_stock_group_hint), 12, s -> addGroup(s), null,
                getString(R.string.common_confirm), null);
    }

    // Puts the hidden groups back at their former positions before the order is saved
    private void restoreHiddenGroups() {
        // Groups 4 and 5 go back first because their indices were taken after group 2 was removed;
        // group 2's index refers to the full list, so it goes in last. Math.min appends at the end
        // when the list is now shorter. Example: visible [0, 1, 3] dragged to [3, 0, 1] gets 4 at
        // 3 and 5 at 4, then 2 at 2, giving [3, 0, 2, 1, 4, 5].
        for (StockGroup stockGroup : this.hiddenGroups.keySet()) {
            List<StockGroup> list = this.groups;
            list.add(Math.min(list.size(), this.hiddenGroups.get(stockGroup).intValue()), stockGroup);
        }
        if (this.hiddenUsGroup != null) {
            this.groups.add(Math.min(this.groups.size(), this.hiddenUsGroupIndex), this.hiddenUsGroup);
        }
        // Saves the full order; reloadGroups then hides the same groups again and records their
        // new positions.
        SingleManager.getOptStockManager().saveGroups(this.groups);
        reloadGroups();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opt_stock_group_edit;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        updateGroupButton = rootView.findViewById(R.id.tv_update_group);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        updateGroupButton.setOnClickListener(this::onUpdateGroupClick);
        // The drag manager wraps groupAdapter, and the wrapped adapter is the one the RecyclerView
        // displays.
        adapterWrapper = new RecyclerViewDragDropManager();
        groupAdapter = new OptStockGroupManageAdapter(activity, groups, this);
        wrappedAdapter = adapterWrapper.createWrappedAdapter(groupAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(SkinResources.getDrawable(activity, R.drawable.line_divider), true));
        adapterWrapper.attachRecyclerView(recyclerView);
        // Of these callbacks only onItemDragFinished acts, by saving the new order.
        adapterWrapper.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
            @Override
            public void onItemDragPositionChanged(int fromPosition, int toPosition) {
            }

            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragMoveDistanceUpdated(int offsetX, int offsetY) {
            }

            @Override
            public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
                OptStockGroupEditFragment.this.restoreHiddenGroups();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean userEvent) {
        super.onVisibleChanged(userEvent);
        // Groups are reloaded each time the page becomes visible.
        if (userEvent) {
            reloadGroups();
        }
    }

    @Override
    public void onDelete(final int index) {


        // Asks for confirmation with the group's name; confirm deletes through deleteGroup, and
        // cancel does nothing.
        DialogHelper.buildDialog(activity, null, ResourceUtils.getFormattedString(R.string.tip_for_delete_group_and_stocks, groups.get(index).getName()), getString(R.string.confirm),
                () -> deleteGroup(index), getString(R.string.cancel), () -> {}, false);
    }

    @Override
    public void onEdit(final int index) {


        // Opens an edit dialog prefilled with the current name and passes the entered text to
        // renameGroup.
        DialogHelper.showEditDialog(activity, getString(R.string.rename_stock_group), groups.get(index).getName(), getString(R.string.add_stock_group_hint), 12,
                s -> renameGroup(index, s), null, getString(R.string.common_ok), null);
    }

}
