/*
 * Shows stocks recognized from a photo in a checkable list and imports the checked ones into the
 * opt-stock list. The adapter reports each selection change through a callback to
 * updateSelectionState, which keeps the select-all toggle, the count label and the import bar
 * color in step with the selection. Tapping the bar checks the selection size and the list limit
 * before adding stocks, posting a GroupSwitchEvent and navigating to the opt-stock list screen.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.GroupSwitchEvent;
import com.fentalor.stock.module.quote.search.adpter.StockAdapter;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuccessResultView extends ResultView implements View.OnClickListener {

    private RecyclerView listView;
    private StockAdapter adapter;
    private TextView selectAllView, countView;
    private View bottomBar;

    public SuccessResultView(ViewGroup container) {
        super(container);
    }

    @Override
    int getLayoutId() {
        return R.layout.view_result_success;
    }

    @Override
    void initView() {
        listView = contentView.findViewById(R.id.v_list);
        selectAllView = contentView.findViewById(R.id.tv_all);
        countView = contentView.findViewById(R.id.tv_count);
        bottomBar = contentView.findViewById(R.id.layout_load);
        setBottomBarEnabled(true);
        listView.setLayoutManager(new LinearLayoutManager(BaseApplication.getInstance()));
        // The adapter starts with no data; the lambda runs after each selection change inside the
        // list.
        adapter = new StockAdapter(null, BaseApplication.getInstance(), () -> updateSelectionState());
        listView.setAdapter(adapter);
        selectAllView.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
    }

    /**
     * Expects non-null data, since its size fills the count label; every new result set starts
     * fully selected.
     */
    public void setData(List<PhotoToStockResponse.ArrListBean> data) {
        adapter.setData(data);
        selectAllView.setSelected(true);
        countView.setText(String.valueOf(data.size()));
        setBottomBarEnabled(true);
        adapter.setAllSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllView) {
            // Flips the select-all state and applies it to every row; the count then shows all
            // rows or zero.
            selectAllView.setSelected(!selectAllView.isSelected());
            adapter.setAllSelected(selectAllView.isSelected());
            setBottomBarEnabled(selectAllView.isSelected());
            countView.setText(String.valueOf(selectAllView.isSelected() ? adapter.getItemCount() : 0));
        } else if (v == bottomBar) {
            if (!ClickUtils.tryPass()) {
                return;
            }
            	ArrayList<PhotoToStockResponse.ArrListBean> selectedItems = adapter.getSelectedItems();
            	// setBottomBarEnabled only recolors the bar, so taps still arrive here with
            	// nothing selected and end in this toast.
            	if (selectedItems.size() == 0) {
            	    DialogHelper.showToastResIdLong(R.string.addstock_photo_not_selected);
                } else if (checkImportable(selectedItems)){
            	    // 倒序插入自选
                    Collections.reverse(selectedItems);
                    for (PhotoToStockResponse.ArrListBean item : selectedItems) {
                         SingleManager.getOptStockManager().addStock(0, Stock.newStock(item.market, item.symbol, item.stock_name));
                    }
            		DialogHelper.showToastResIdLong(R.string.addstock_photo_imported);
            		 SingleManager.getRxBus().post(new GroupSwitchEvent());
					SingleManager.getGotoNativeTools().gotoNative(BaseApplication.getCurrentActivity(), "fentaLor-goto://main_optstocks");// 跳转到自选股列表
                }
        }
    }

    private boolean checkImportable(ArrayList<PhotoToStockResponse.ArrListBean> newItems) {
        int filteredItemNum = 0;
        for (PhotoToStockResponse.ArrListBean item : newItems) {
        	// Only stocks not already in the list, keyed by market plus symbol, count toward the
        	// limit.
        	if (!SingleManager.getOptStockManager().isOptStock(item.market + item.symbol)) {
        		filteredItemNum ++;
			}
		}

        // With 48 stocks held, 3 new ones and a maximum of 50, the total 51 exceeds the limit and
        // nothing is imported; reaching exactly the maximum is allowed.
        if (SingleManager.getOptStockManager().getStockCount(0) + filteredItemNum > GlobalSettingManager.getInstance().getOptStocksMaxNum()) {
			DialogHelper.showToastResIdLong(R.string.addstock_photo_too_much);
        	return false;
		}
		return true;
	}

    private void updateSelectionState() {
        int selectedCount = adapter.getSelectedItems().size();
        if (selectedCount > 0) {
            setBottomBarEnabled(true);
            // Select-all shows as checked only when every row is selected.
            selectAllView.setSelected(selectedCount == adapter.getItemCount());
            countView.setText(String.valueOf(selectedCount));
        } else {
            countView.setText(String.valueOf(0));
            setBottomBarEnabled(false);
            selectAllView.setSelected(false);
        }
    }

    private void setBottomBarEnabled(boolean enabled) {
        bottomBar.setBackgroundColor(ResourceUtils.getColor(enabled ?
                R.color.guide_button_color : R.color.addstock_load_disable));
    }
}
