/*
 * Shows one underlying stock's name, code, price, change and percent change. The row background is
 * tinted by the sign of the change and the user's color mode, and the text by QuoteFormatter's
 * change color. The switch button opens DerivativeStockListActivity through the host
 * BaseActivity's result callback. A returned market and symbol go to the UnderlyingSelectListener,
 * which also supplies the derivative type sent with the request. bindAsset must be called for a
 * quote to appear, and with a null response or asset the views keep their previous values.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.response.AssetWarrantResponse;
import com.fentalor.stock.module.quote.market.DerivativeStockListActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NumberFormatUtils;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * 正股
 */
public class UnderlyingItemView extends ConstraintLayout {

    private TextView tvStockName;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvChange;
    private TextView tvRoc;
    private TextView tvSwitch;

    private View bottomLine;

    private Context context;

    /**
     * Optional. When it is null the request carries no DerivativeType extra, and any picked result
     * is dropped.
     */
    private UnderlyingSelectListener listener;

    public interface UnderlyingSelectListener {
        void onUnderlyingSelected(String market, String symbol);

        /**
         * Read at click time and sent as the "DerivativeType" extra.
         */
        String getDerivativeType();
    }

    public UnderlyingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlyingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.underlying_item_view, this);
        tvStockName = findViewById(R.id.tv_stock_name);
        tvCode = findViewById(R.id.tv_code);
        tvPrice = findViewById(R.id.tv_price);
        tvChange = findViewById(R.id.tv_change);
        tvRoc = findViewById(R.id.tv_roc);
        tvSwitch = findViewById(R.id.tv_switch);
        bottomLine = findViewById(R.id.bottom_line);

        RxView.clicks(tvSwitch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // Only a BaseActivity host can start the list, because the result arrives through
                // its startActivityWithCallback. In any other context the tap does nothing.
                if (context instanceof BaseActivity) {
                    final Intent intent = new Intent(context, DerivativeStockListActivity.class);
                    if (listener != null) {
                        intent.putExtra("DerivativeType", listener.getDerivativeType());
                    }
                    ((BaseActivity) context).startActivityWithCallback(
                            intent,
                            (ctx, requestCode, resultCode, data) -> {
                                // Cancelled or other results are dropped, and so is a result
                                // missing either key.
                                if (resultCode == Activity.RESULT_OK) {
                                    if (data != null) {
                                        String market = data.getStringExtra("key_market");
                                        String symbol = data.getStringExtra("key_symbol");
                                        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(symbol)) {
                                            if (listener != null) {
                                                listener.onUnderlyingSelected(market, symbol);
                                            }
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    public void bindAsset(AssetWarrantResponse warrantResponse) {
        if (warrantResponse != null && warrantResponse.getAsset() != null) {
            AssetQuote assetQuote = warrantResponse.getAsset();
            setBackgroundColor(getChangeColor(assetQuote.getNetchng()));

            int priceColor = QuoteFormatter.getPriceColorForChange(assetQuote.getNetchng());
            tvStockName.setText(assetQuote.getName());
            // Joins the symbol and the upper-cased market, so "00700" and "hk" give "00700.HK".
            tvCode.setText(assetQuote.getSymbol()+"."+(assetQuote.getMarket().toUpperCase()));
            bottomLine.setBackgroundColor(priceColor);

            tvPrice.setTextColor(priceColor);
            tvChange.setTextColor(priceColor);
            tvRoc.setTextColor(priceColor);

            // Prices arrive as integers scaled by 10^priceBase, so 12345 with priceBase 3 becomes
            // 12.345 before formatting. A zero price shows "--".
            tvPrice.setText(assetQuote.getLatestPrice() == 0 ? "--" :
                    NumberFormatUtils.formatWithDefault(
                            assetQuote.getPriceBase(),
                            assetQuote.getLatestPrice() / Math.pow(10, assetQuote.getPriceBase()),
                            "--"
                    )
            );
            // The change uses the same scaling, and a zero change shows "--" instead of a signed
            // zero.
            tvChange.setText(assetQuote.getNetchng() == 0 ? "--" :
                    NumberFormatUtils.formatChange(
                            assetQuote.getPriceBase(),
                            assetQuote.getNetchng() / Math.pow(10, assetQuote.getPriceBase())
                    )
            );
            // The percent change is divided by 100 before formatPercent with 2, then a "%" is
            // appended, so 235 becomes 2.35. A zero value shows "--".
            tvRoc.setText(assetQuote.getPctchng() == 0 ? "--" : NumberFormatUtils.formatPercent(2, assetQuote.getPctchng() / 100) + "%");
        }
    }

    private int getChangeColor(double change) {
        // Color mode 1 gives the rise background for a change of zero or more and the fall
        // background otherwise, and every other mode swaps the two. A zero change is grouped with
        // gains in both modes.
        boolean cnBgColor = ((SingleManager.getUserInfo().getColorMode() == 1));
        if (cnBgColor) {
            return ResourceUtils.getColor(change >= 0 ? R.color.cbbc_bg_rise : R.color.cbbc_bg_fall);
        } else {
            return ResourceUtils.getColor(change >= 0 ? R.color.cbbc_bg_fall : R.color.cbbc_bg_rise);
        }
    }

    public void setUnderlyingView(UnderlyingSelectListener listener){
        // Replaces the listener. The switch button reads it both at click time and when the result
        // arrives, so a later call also affects a pending result.
        this.listener = listener;
    }
}
