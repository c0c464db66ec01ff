/*
 * Drop-down action menu for one watchlist stock row. The constructor wires four action labels to
 * onClick, which turns the tapped view into an index, hands it to the listener and dismisses the
 * popup. showAsDropDown sets the host Activity's background alpha to 0.6, and the dismiss listener
 * sets it back to 1.0 before firing the optional dismiss callback, so the two alpha changes always
 * come as a pair. In simple mode only the update-group action is left visible.
 */
package com.fentalor.stock.module.quote.optional.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.common.callback.ValueCallback2;
import com.yx.basic.util.UIUtil;

public class OptStockItemPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView stickView;
    private TextView deleteView;

    private TextView updateGroupView;

    private TextView editView;

    private ItemActionListener listener;

    private ValueCallback2<Void> dismissCallback;

    private boolean simpleMode;

    /**
     * The index comes from onClick; -1 reaches the listener only when the clicked view is none of
     * the four labels.
     */
    public interface ItemActionListener {
        /**
         * @param index
         * 0 置顶 1 删除 2 更新分组 3 编辑
         */
        void onAction(int index);
    }

    /**
     * The context must be an Activity, because both the show path and the dismiss path cast the
     * content view's context to Activity.
     */
    public OptStockItemPopup(Context context,ItemActionListener listener,boolean simpleMode) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_optional_stock_item, null);
        stickView = contentView.findViewById(R.id.tv_stick);
        deleteView = contentView.findViewById(R.id.tv_delete);
        updateGroupView = contentView.findViewById(R.id.tv_update_group);
        editView = contentView.findViewById(R.id.tv_edit);
        stickView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        updateGroupView.setOnClickListener(this);
        editView.setOnClickListener(this);
        this.simpleMode = simpleMode;
        // Simple mode hides stick, delete, edit and all three divider lines, which leaves update
        // group as the only action; otherwise the dividers are made visible explicitly.
        if (simpleMode){
            stickView.setVisibility(View.GONE);
            contentView.findViewById(R.id.line_1).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_2).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_3).setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        }else {
            contentView.findViewById(R.id.line_1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.line_2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.line_3).setVisibility(View.VISIBLE);
        }
        this.listener = listener;
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside close the popup, and that close
        // also runs onPopupDismissed.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this::onPopupDismissed);
        update();
    }

    /**
     * Runs on every dismissal, whether it comes from an action click or an outside tap, so the
     * background alpha is restored in every case before the callback runs.
     */
    public void onPopupDismissed() {

        UIUtil.setBackgroundAlpha((Activity) getContentView().getContext(),1.0f);
        if (dismissCallback != null) {
            dismissCallback.onCallback(null);
        }
    }

    public void setDismissCallback(ValueCallback2<Void> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        int index = -1;
        switch (id) {
            case R.id.tv_stick:
                index = 0;
                break;
            case R.id.tv_delete:
                index = 1;
                break;
            case R.id.tv_update_group:
                index = 2;
                break;
            case R.id.tv_edit:
                index = 3;
                break;
            default:
                break;
        }
        // The listener runs while the popup is still showing; the dismiss that follows then
        // triggers onPopupDismissed.
        if (listener != null) {
            listener.onAction(index);
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The alpha is set before super shows the popup, and onPopupDismissed undoes it.
        UIUtil.setBackgroundAlpha((Activity) getContentView().getContext(),0.6f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }


}
