/*
 * Offers a popup list of subscription quantities and returns the chosen one when confirmed. Each
 * row shows shares, amount and currency, and whether the available balance covers the cost. The
 * constructor dims the host Activity at once, binds the buttons and the touch handler, and fills
 * the list only when the IPO has quantity options. The selection is held in selectedQtyAndCharge
 * and also marked by the "old" tag on the highlighted TextView, which onQtyItemSelected uses to
 * find and reset the previous row. Confirm hands the selection to the listener set by setListener,
 * and dismissal restores the window alpha.
 */
package com.fentalor.stock.module.quote.market.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.bean.CaptitalAccountInfo;
import com.fentalor.stock.module.quote.api.bean.IpoInfo;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.NumberFormatUtils;

import java.util.List;
import java.util.Locale;

public class SubscribeQtyPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private CaptitalAccountInfo accountInfo;
    private IpoInfo ipoInfo;

    private RecyclerView recyclerView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Starts as the quantity passed to the constructor and may be null. Each row tap replaces it,
     * and only confirm reads it.
     */
    private IpoInfo.QtyAndCharge selectedQtyAndCharge;
    private String subscribeType; //1 普通申购 2 孖展申购
    private String currency;
    /**
     * Compared against each row's required cash in bindQtyItem.
     */
    private double balance;
    private QtyConfirmListener listener;


    public interface QtyConfirmListener {
        void onQtyConfirmed(IpoInfo.QtyAndCharge qtyAndCharge);
    }


    public SubscribeQtyPopup(Context context,
                             IpoInfo ipoInfo,
                             CaptitalAccountInfo accountInfo,
                             IpoInfo.QtyAndCharge qtyAndCharge,
                             double balance,
                             String subscribeType) {
        this.context = context;
        this.ipoInfo = ipoInfo;
        this.accountInfo = accountInfo;
        this.subscribeType = subscribeType;
        this.balance = balance;
        // Derived once from the IPO's money type, so every row shows the same currency label.
        this.currency = CommonUtils.getCurrencyName(context, ipoInfo.getMoneyType());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.layout_pop_stock_subscribe, null);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonItemDivider(context,
                RecyclerView.VERTICAL,
                (int) (context.getResources().getDimension(R.dimen.dp_066))
                , context.getResources().getColor(R.color.dividerColor)));
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);

        // The context must be an Activity. Dimming happens here at construction, before the popup
        // is shown, and the dismiss listener undoes it.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bindListeners(activity);
        final List<IpoInfo.QtyAndCharge> qtyAndChargeList = ipoInfo.getQtyAndCharges();
        //设置默认选中数量
        this.selectedQtyAndCharge = qtyAndCharge;
        // With a null or empty list the RecyclerView gets no adapter, and the popup shows no rows.
        if (qtyAndChargeList != null && qtyAndChargeList.size() > 0) {
            setupRecyclerView(qtyAndChargeList);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(Activity activity) {
        // Touches that no child consumes reach the content view, and any finger-up there dismisses
        // the popup.
        contentView.setOnTouchListener((v, event) -> onContentTouch(activity, v, event));
        setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        });
        cancelButton.setOnClickListener(this::onCancel);
        confirmButton.setOnClickListener(this::onConfirm);
    }

    private void setupRecyclerView(List<IpoInfo.QtyAndCharge> data) {
        SlimAdapter.create().
                register(R.layout.item_subscribe_tap,
                        IpoInfo.QtyAndCharge.class,
                        (item, holder) -> bindQtyItem(item, holder))
                .attachTo(recyclerView)
                .updateData(data);
    }

    private boolean onContentTouch(Activity activity, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
        // Returning true consumes every touch that reaches the content view itself.
        return true;
    }


    private void onCancel(View v) {
        dismiss();
    }

    private void onConfirm(View v) {
        // Without a listener or a selection, confirm does nothing and the popup stays open.
        if (listener != null && selectedQtyAndCharge != null) {
            listener.onQtyConfirmed(selectedQtyAndCharge);
            dismiss();
        }
    }

    private void onQtyItemSelected(TextView tv_item, IpoInfo.QtyAndCharge item, View v) {
        // findViewWithTag returns the first tagged match. bindQtyItem clears the tag on every row
        // it binds as unselected, so a recycled view does not carry a stale tag here.
        TextView tv_old_item = recyclerView.findViewWithTag("old");
        if (tv_old_item != null) {
            tv_old_item.setTag(null);
            tv_old_item.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.dark_third_text_color));
        }
        tv_item.setTag("old");
        tv_item.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.dark_default_text_color));
        selectedQtyAndCharge = item;
    }

    private void bindQtyItem(IpoInfo.QtyAndCharge item, SlimViewHolder holder) {
        final TextView tv_item = (TextView) holder.findView(R.id.tv_item);
        //如果是选中项
        if (item.equals(selectedQtyAndCharge)) {
            tv_item.setTag("old");
            tv_item.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.dark_default_text_color));
        } else {
            tv_item.setTag(null);
            tv_item.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.dark_third_text_color));
        }
        //可用余额是否足够支付申购(包括手续费)
        double needBalance;//需要的金额
        // Type "2" needs the item's least cash, and every other type needs the applied amount plus
        // the IPO booking fee. For example, 10,000 applied plus a 100 fee needs 10,100, so a
        // balance of 10,000 falls short.
        if ("2".equals(subscribeType)) {
            needBalance = getRequiredCash(item);
        } else {
            needBalance = item.getApplied_amount() + ipoInfo.getBookingFee();
        }
        final double amount = item.getApplied_amount();
        String price;
        if (balance < needBalance) {
            // When the balance is short, type "1" shows a single line. Any other type shows the
            // normal quantity line plus a second line with the required cash and the financing
            // multiple.
            if ("1".equals(subscribeType)) {
                price = String.format(Locale.ENGLISH, context.getResources().getString(R.string.subscribe_crash_not_enough),
                        item.getShared_applied(), NumberFormatUtils.formatAmount(2, amount), currency);
            } else {
                price = String.format(Locale.ENGLISH, context.getResources().getString(R.string.subscribe_pop_window_num_and_money),
                        item.getShared_applied(), NumberFormatUtils.formatAmount(2, amount), currency);
                price += "\n" + String.format(context.getResources().getString(R.string.subscribe_finance_crash_not_enough),
                        "" + NumberFormatUtils.formatMoney(needBalance, 2), currency,
                        NumberFormatUtils.formatAmount(0, item.getFinancingMultiple()));
            }
            //ipo可用余额不足
            item.setIpoBalanceEnough(false);
        } else {
            price = String.format(Locale.ENGLISH, context.getResources().getString(R.string.subscribe_pop_window_num_and_money),
                    item.getShared_applied(), NumberFormatUtils.formatAmount(2, amount), currency);
            // The flag is written onto the list item on every bind, so it reflects the balance and
            // type in effect at the latest bind.
            item.setIpoBalanceEnough(true);
        }
        tv_item.setText(price);
        // Tapping anywhere on the row selects it, but the highlight is applied to the row's
        // TextView.
        holder.getItemView().setOnClickListener(v -> onQtyItemSelected(tv_item, item, v));
    }

    /**
     * 获取需要的金额
     */
    private double getRequiredCash(IpoInfo.QtyAndCharge item) {
        // With no IPO info the requirement is 0, so any balance of 0 or more counts as enough.
        if (ipoInfo == null) return 0;
        return item.getLeastCash();
    }

    public void setListener(QtyConfirmListener listener) {
        this.listener = listener;
    }
}
