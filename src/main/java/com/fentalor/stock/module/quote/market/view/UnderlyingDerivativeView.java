/*
 * Stacks an underlying-stock row above two derivative rows and opens a stock detail page for
 * whichever row is tapped. updateData stores the response that all three click handlers read, and
 * it binds each row. Taps before the first updateData, or on a row whose quote is null, therefore
 * do nothing. Each row's clicks pass through throttleFirst, so only the first tap in any 500 ms
 * window is handled.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.response.AssetWarrantResponse;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.jakewharton.rxbinding4.view.RxView;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class UnderlyingDerivativeView extends LinearLayout {
    private Context context;
    private UnderlyingItemView underlyingItemView;
    private DerivativeItemView fallItemView;
    private DerivativeItemView riseItemView;
    private AssetWarrantResponse warrantResponse;

    public UnderlyingDerivativeView(Context context, @Nullable AttributeSet attrs) {
        // Only the AttributeSet constructors exist, so the view is built from layout XML or with
        // explicit attributes. defStyleAttr defaults to 0.
        this(context,attrs,0);
    }

    public UnderlyingDerivativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflates into this layout itself, so the three rows found by id below are descendants of
        // this view.
        View.inflate(context, R.layout.underlying_derivative_view, this);
        underlyingItemView = findViewById(R.id.mUnderlyingItemView);
        fallItemView = findViewById(R.id.mTrendFallView);
        riseItemView = findViewById(R.id.mTrendRiseView);

        RxView.clicks(underlyingItemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>(){
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (warrantResponse != null && warrantResponse.getAsset() != null){
                    // Opens the detail page using the market and symbol of the underlying asset
                    // quote.
                    StockDetailActivity.startByCode(context, warrantResponse.getAsset().getMarket(), warrantResponse.getAsset().getSymbol());
                }
            }
        });

        RxView.clicks(fallItemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>(){
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (warrantResponse != null && warrantResponse.getFall() != null){
                    StockDetailActivity.startByCode(context,  warrantResponse.getFall().getMarket(),  warrantResponse.getFall().getSymbol());
                }
            }
        });

        RxView.clicks(riseItemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>(){
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (warrantResponse != null && warrantResponse.getRise() != null){
                    StockDetailActivity.startByCode(context,  warrantResponse.getRise().getMarket(),  warrantResponse.getRise().getSymbol());
                }
            }
        });
    }

    /**
     * warrantResponse must not be null here: bindAsset tolerates null, but getFall is called on it
     * directly. The type goes unchanged to both derivative rows, with a third argument of 0 for
     * the fall row and 1 for the rise row.
     */
    public void updateData(AssetWarrantResponse warrantResponse, int type){
        this.warrantResponse = warrantResponse;
        underlyingItemView.bindAsset(warrantResponse);
        fallItemView.bindTrend(warrantResponse.getFall(), type, 0);
        riseItemView.bindTrend(warrantResponse.getRise(), type, 1);
    }

    public void setUnderlyingView(UnderlyingItemView.UnderlyingSelectListener listener){
        // Forwards the listener to the underlying row, which uses it for the switch button's
        // derivative type and result.
        underlyingItemView.setUnderlyingView(listener);
    }



}
