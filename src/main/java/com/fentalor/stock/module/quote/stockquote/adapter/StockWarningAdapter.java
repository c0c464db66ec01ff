/*
 * Lists stocks that have alert settings, each row showing the stock name, price, change amount and
 * change rate, plus a nested list of its alert conditions. WarningViewHolder.bind merges the
 * stock's StockNtfsBean and StockFormsBean entries into WarningItem objects and passes them to a
 * ConditionAdapter owned by that holder. The more icon flips the expanded flag on the response
 * object and refreshes the row. The edit icon opens StockWarningActivity for that stock. The
 * delete icon asks for confirmation in a dialog, then passes market and code to OnDeleteListener.
 * The context must be an Activity for that dialog.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.StockWarningActivity;
import com.fentalor.stock.module.quote.stockquote.model.StockWarningUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse.StockFormsBean;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse.StockNtfsBean;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

public class StockWarningAdapter extends SimpleRecyclerAdapter<StockWarningAdapter.WarningViewHolder, StockWarningResponse> {

    /**
     * Optional; when null, a confirmed delete has no effect.
     */
    private OnDeleteListener deleteListener;

    public StockWarningAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewHolder(WarningViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    protected WarningViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_remind, parent, false);
        return new WarningViewHolder(view);
    }

    public void setListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * item
     */
    public static class WarningItem {
        /**
         * type holds the notification type for StockNtfsBean entries or the form show type for
         * StockFormsBean entries; value keeps the raw notification value before scaling.
         */
        public String id;
        public int type, notifyType;
        /**
         * Start as empty strings so that form-based items, which never set them, concatenate to an
         * empty value column instead of "null".
         */
        public String valueText = "", typeText = "";
        public double value;
        public boolean triggered;

        /**
         * notifyType defaults to 1 and is kept when bindFrom receives an object of neither bean
         * type.
         */
        public WarningItem() {
            notifyType = 1;
        }

        /**
         * Returns this so that a new item can be created and filled in one expression; an unknown
         * origin leaves all defaults in place.
         */
        public WarningItem bindFrom(Object origin) {
            if (origin instanceof StockNtfsBean) {
                StockNtfsBean item = (StockNtfsBean) origin;
                this.id = item.getId();
                this.type = item.getNtfType();
                this.notifyType = item.getNotifyType();
                // Status 2 marks a condition as triggered, which dims the row and shows its status
                // label.
                this.triggered = item.getStatus() == 2;
                this.value = item.getNtfValue();
                // The stored value is divided by the type's multiplier and formatted to the type's
                // number of decimal places, and the type's unit goes into typeText.
                this.valueText = NumberFormatUtils.formatValue(StockWarningUtils.level(type), item.getNtfValue() / StockWarningUtils.multiplier(type));
                this.typeText = StockWarningUtils.unit(type);
            } else if (origin instanceof StockFormsBean) {
                // Form entries carry no threshold, so only id, type, notify type and status are
                // copied.
                StockFormsBean item = (StockFormsBean) origin;
                this.id = item.getId();
                this.type = item.getFormShowType();
                this.notifyType = item.getNotifyType();
                this.triggered = item.getStatus() == 2;
            }
            return this;
        }
    }


    /**
     * 配置项Adapter
     */
    static class ConditionAdapter extends BaseProfileAdapter<ConditionAdapter.ConditionViewHolder, WarningItem> {

        @Override
        protected void onBindItemViewHolder(ConditionViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        protected ConditionViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stock_remind_child, parent, false);
            return new ConditionViewHolder(view);
        }

        /**
         * Private, so only WarningViewHolder in this class creates instances.
         */
        private ConditionAdapter(Context context) {
            super(context);
        }

        static class ConditionViewHolder extends RecyclerView.ViewHolder {

            TextView nameText, frequencyText, valueText, statusText;
            ImageView optionIcon;

            public ConditionViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.condition_name_tv);
                frequencyText = itemView.findViewById(R.id.condition_frequency_tv);
                valueText = itemView.findViewById(R.id.condition_value_tv);
                optionIcon = itemView.findViewById(R.id.warning_option_iv);
                statusText = itemView.findViewById(R.id.condition_status_tv);
            }

            @SuppressLint("SetTextI18n")
            public void bind(WarningItem item) {
                // Triggered conditions use the secondary text colour for name and value, and their
                // status label is shown.
                int color = ResourceUtils.getColor(item.triggered ?
                        R.color.dark_second_text_color : R.color.dark_default_text_color);
                nameText.setText(StockWarningUtils.conditionDescription(item.type));
                nameText.setTextColor(color);
                frequencyText.setText(StockWarningUtils.remindText(item.notifyType));
                // Value and unit are joined directly; both are empty for form-based conditions.
                valueText.setText(item.valueText + item.typeText);
                valueText.setTextColor(color);
                optionIcon.setImageDrawable(StockWarningUtils.warningIcon(item.type));
                statusText.setVisibility(item.triggered ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Each holder creates its nested RecyclerView and ConditionAdapter once and reuses them
     * whenever the row is bound to another stock.
     */
    class WarningViewHolder extends RecyclerView.ViewHolder {

        private TextView
                nameText,   //名称
                priceText,         //当前价格
                risePriceText,     //涨跌额
                changeText;        //涨跌幅
        private ConditionAdapter conditionAdapter;
        private View
                editIcon,
                delIcon;
        private ImageView
                moreIcon;

        public WarningViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.stock_name_tv);
            priceText = itemView.findViewById(R.id.stock_price_tv);
            risePriceText = itemView.findViewById(R.id.stock_rise_price_tv);
            changeText = itemView.findViewById(R.id.stock_chg_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setFocusableInTouchMode(false);
            // Built with the outer adapter's context, which is also the context later cast to
            // Activity for the delete dialog.
            conditionAdapter = new ConditionAdapter(context);
            recyclerView.setAdapter(conditionAdapter);
            editIcon = itemView.findViewById(R.id.warning_edit_iv);
            delIcon = itemView.findViewById(R.id.warning_del_iv);
            moreIcon = itemView.findViewById(R.id.warning_more_iv);
        }

        /**
         * 切换列表展开折叠
         */
        private void toggleExpand(StockWarningResponse data, int position, View view) {
            // The expanded flag lives on the response object, so it survives recycling;
            // notifyItemChanged then rebinds just this row, and bind reads the flag back.
            data.setExpanded(!data.isExpanded());
            notifyItemChanged(position);
        }

        /**
         * 进入预警提醒详情
         */
        private void openDetail(StockWarningResponse data, View view) {
            Intent intent = new Intent(context, StockWarningActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen gets only a Stock rebuilt from market and code, not the alert
            // list.
            Stock stock = Stock.newStock(data.getStockMarket(), data.getStockCode());
            bundle.putParcelable(StockWarningActivity.EXTRA_STOCK, stock);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        /**
         * 执行删除
         */
        private void notifyDelete(StockWarningResponse data) {
            // Reports the stock's market and code; removing it from the list is left to the
            // listener.
            if (deleteListener != null) {
                deleteListener.onDelete(data.getStockMarket(), data.getStockCode());
            }
        }

        /**
         * 删除预警弹窗
         */
        private void confirmDelete(StockWarningResponse data, View view) {
            // Cancelling does nothing; confirming calls notifyDelete with the row's data, and the
            // prompt text has the stock name filled into a format string.
            DialogHelper.showConfirmCancelDialog(
                    (Activity) context,
                    String.format(context.getString(R.string.tip_for_delete_remind), data.getStockName()),
                    () -> notifyDelete(data),
                    () -> {

                    }
            );
        }


        public void bind(int position, StockWarningResponse data) {
            //名称
            if (TextUtils.isEmpty(data.getStockName())) {
                nameText.setText(ResourceUtils.getString(R.string.stock_value_default));
            } else {
                String name = data.getStockName();
                // Names longer than 16 characters are cut and suffixed: a 20-character name shows
                // its first 16 characters followed by "...".
                if (name.length() > 16) {
                    nameText.setText(String.format("%s...", name.substring(0, 16)));
                } else {
                    nameText.setText(name);
                }
            }
            //价格
            priceText.setText(QuoteFormatter.formatPrice(data.getQuoteInfo()));
            priceText.setTextColor(QuoteFormatter.priceColor(data.getQuoteInfo()));
            //涨跌额
            risePriceText.setText(QuoteFormatter.formatRisePrice(data.getQuoteInfo()));
            risePriceText.setTextColor(QuoteFormatter.priceColor(data.getQuoteInfo()));
            //涨跌幅
            changeText.setText(QuoteFormatter.formatChangeRate(data.getQuoteInfo()));
            changeText.setTextColor(QuoteFormatter.changeRateColor(data.getQuoteInfo()));

            // Notification conditions come first, then form conditions; a null list is skipped, so
            // a stock with neither gets an empty condition list.
            List<Object> mixedList = new ArrayList<>();
            List<StockNtfsBean> stockNtfs = data.getStockNtfs();
            if (stockNtfs != null) {
                mixedList.addAll(stockNtfs);
            }
            List<StockFormsBean> stockForms = data.getStockForms();
            if (stockForms != null) {
                mixedList.addAll(stockForms);
            }
            List<WarningItem> items = new ArrayList<>();
            if (mixedList.size() != 0) {
                for (Object item : mixedList) {
                    items.add(new WarningItem().bindFrom(item));
                }
            }
            conditionAdapter.setItems(items);
            // Up to three conditions hide the more icon and use visible count 2; above three,
            // expanded uses 2 with the up arrow and collapsed uses 1 with the down arrow, so five
            // collapsed conditions give count 1.
            if (items.size() <= 3) {
                moreIcon.setVisibility(View.GONE);
                conditionAdapter.setVisibleCount(2);
            } else {
                moreIcon.setVisibility(View.VISIBLE);
                if (data.isExpanded()) {
                    conditionAdapter.setVisibleCount(2);
                    moreIcon.setImageResource(R.drawable.more_up);
                } else {
                    conditionAdapter.setVisibleCount(1);
                    moreIcon.setImageResource(R.drawable.more_down);
                }
                conditionAdapter.notifyDataSetChanged();
            }
            // Listeners are set again on each bind so that they capture this row's current data
            // and position rather than those of an earlier stock.
            moreIcon.setOnClickListener(view -> toggleExpand(data, position, view));
            editIcon.setOnClickListener(view -> openDetail(data, view));
            delIcon.setOnClickListener(view -> confirmDelete(data, view));
        }

    }

    /**
     * 删除接口
     */
    public interface OnDeleteListener {

        /**
         * Receives the market and code of the stock whose alerts the user confirmed deleting.
         */
        void onDelete(String market, String code);

    }

}
