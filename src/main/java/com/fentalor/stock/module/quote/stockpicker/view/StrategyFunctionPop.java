/*
 * Shows a small bubble popup menu of three fixed string resources (modify index, rename, delete)
 * anchored to a view, and reports the tapped row's position to the listener. The constructor wires
 * an inner adapter to the inherited recycler view and fixes the window size once: the inherited
 * height calculation and a 70 dp width. Showing dims the host activity window to 60% alpha and
 * dismissing restores it to full, so the content view's context must be an Activity for both casts
 * to succeed.
 */
package com.fentalor.stock.module.quote.stockpicker.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;

public class StrategyFunctionPop extends RecyclerPopupWindow<Integer> {

    private Context context;
    private RankIndexAdapter adapter;

    public StrategyFunctionPop(Context context, RecyclerPopupWindow.OnItemSelectedListener listener) {
        super(context, listener);
        this.context = context;
        adapter = new RankIndexAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setScrollBarSize(0);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
        setHeight(calculateHeight(context));
        setWidth(getPopupWidth(context));
    }

    @Override
    protected int getItemHeight(Context context) {
        // Each row is 40 dp tall.
        return UIUtil.dpToPx(40.0F);
    }

    @Override
    public void dismiss() {
        // Undoes the 0.6 dimming applied in showAsDropDown, and runs on every dismissal, including
        // the one that follows an item tap.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 1f);

        super.dismiss();
    }

    @Override
    protected void initItems(Context context) {
        // Items are string resource ids, and the list index is the position passed to the
        // listener: 0 is modify index, 1 rename, 2 delete. Reordering here changes what callers
        // receive.
        items = new ArrayList<>();
        items.add(R.string.modify_index);
        items.add(R.string.rename);
        items.add(R.string.delete);

    }

    protected int getPopupWidth(Context context) {
        return UIUtil.dpToPx(70.0F);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Dims the host activity before showing; dismiss later resets the alpha to 1.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 0.6f);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // 下方空间足够时向下展开，否则向上展开
        if (UIUtil.getScreenWidth(anchor.getContext())
                - UIUtil.getNavigationBarHeight(BaseApplication.getCurrentActivity())
                - location[1]
                - anchor.getHeight()
                >= calculateHeight(anchor.getContext())) {
            // Enough room: the popup opens below the anchor with its arrow at the top, shifted 15
            // dp to the left.
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15.0F), 0, Gravity.BOTTOM);
        } else {
            // Otherwise it opens above the anchor, and the arrow moves to the bottom only on API
            // levels above 23; on 23 and below it keeps the top arrow.
            bubbleLayout.setArrowPosition(Build.VERSION.SDK_INT > 23 ? BubbleArrowPosition.BOTTOM_CENTER : BubbleArrowPosition.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15.0F), 0, Gravity.TOP);
        }
        // Rebinds every row each time the popup is shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the outer popup's items list and listener directly rather than keeping its own copy.
     */
    public class RankIndexAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the resolved text of its resource id, and the click listener captures
            // the position at bind time.
            holder.nameText.setText(ResourceUtils.getString(items.get(position)));
            holder.itemView.setOnClickListener(view -> {
                onItemClick(position, view);
            });
        }


        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_strategy_pop, parent, false);
            return new ViewHolder(view);
        }

        private void onItemClick(int position, View view) {

            if (listener != null) {
                // Only the position is reported and the item argument is always null, so listeners
                // must map the position back to the action.
                listener.onItemSelected(position, null);
            }
            adapter.notifyDataSetChanged();
            // Selecting a row closes the popup, which also restores the window alpha.
            dismiss();
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain notice_name_tv.
            nameText = itemView.findViewById(R.id.notice_name_tv);
        }
    }

}
