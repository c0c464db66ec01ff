/*
 * A drop-down popup that lists a fixed set of stocks and fills each row with live quote data. The
 * constructor binds the given StockID list to an adapter and starts a realtime quote stream. Each
 * successful data-source update is stored in a map keyed by stock id, and the whole list is then
 * redrawn on the main thread. Rows read that map when they are bound, so a row gets a null quote
 * until its stock has arrived. Tapping a row hands the cached quote (possibly null) to the
 * registered listener, and dismissing the popup disposes the stream.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeGreyListPopup extends PopupWindow {
    private OnQuoteSelectedListener listener;
    private List<StockID> stockIds;

    /**
     * Latest quote per stock id, replaced on each update. It is written in onNext and read in
     * bindItem and onItemClick, all on the main thread because the stream is observed there.
     */
    private Map<String, QuoteInfo> quoteInfos = new HashMap<>();
    private SlimAdapter adapter;
    private View contentView;
    private View bottomView;
    private RecyclerView recyclerView;

    /**
     * Set in onSubscribe. disposeStream uses it so that dismiss, or a later loadQuotes call, can
     * cancel the stream.
     */
    private Disposable subscription;

    public TradeGreyListPopup(Context context, List<StockID> stockIds) {
        super(context);
        this.stockIds = stockIds;

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_trade_grey_list, null);

        recyclerView = contentView.findViewById(R.id.rv_grey_list);
        bottomView = contentView.findViewById(R.id.view_bottom);

        bottomView.setOnClickListener(v -> {
            onBottomClick(v);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // One row per StockID in the list passed to the constructor. The rows are filled by
        // bindItem rather than from the StockID alone, because the displayed fields come from
        // quoteInfos.
        adapter = SlimAdapter.create().register(R.layout.item_trade_grey_list, StockID.class, (data, holder) -> {
            bindItem(data, holder);
        })
                .attachTo(recyclerView)
                .updateData(this.stockIds);

        setBackgroundDrawable(null);

        // The stream starts at construction rather than when the popup is shown, so quotes can
        // start filling the cache before the popup is displayed.
        loadQuotes();

        setContentView(contentView);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Being focusable and touchable outside lets the popup close on a touch outside it. That
        // path goes through the dismiss override, so the stream is stopped as well.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void disposeStream() {
        // The handle is cleared only when it was still live. An already disposed handle stays set,
        // which is harmless because the isDisposed check skips it.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void loadQuotes() {
        // Any earlier subscription is disposed first, so repeated calls keep at most one live
        // stream.
        disposeStream();
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stockIds, 1, 3);
        stream.setSubscribeEnable(true);
        // The user's global resend-frequency setting decides how often beginWatchStream
        // re-requests quotes.
        int frequency = GlobalSettingManager.getInstance().getQuotesResendFreq();
        // Only emissions that are data-source results and successful reach the observer. They are
        // moved to the main thread because onNext mutates the map and the adapter.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, frequency)
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        // An update with no infos is skipped entirely. If a stock id repeats, the
                        // later quote overwrites the earlier one.
                        if (realtimeStream.getInfos() != null) {
                            for (QuoteInfo info : realtimeStream.getInfos()) {
                                quoteInfos.put(info.getStockId(), info);
                            }
                            // The whole list is refreshed because an update is not mapped to row
                            // positions.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }
                });
    }

    private void onBottomClick(View v) {
        dismiss();
    }

    /**
     * The listener receives null if no quote has arrived yet for this stock.
     */
    private void onItemClick(StockID stock, View v) {
        if (listener != null) {
            listener.onQuoteSelected(quoteInfos.get(stock.getId()));
        }
    }

    /**
     * Every field looks up the cached quote for this row's id, so the text and colours change once
     * a later update triggers notifyDataSetChanged.
     */
    private void bindItem(StockID stock, SlimViewHolder holder) {
        TextView tvStockName = (TextView) holder.getView(R.id.tv_stock_name);
        TextView tvStockCode = (TextView) holder.getView(R.id.tv_stock_code);
        TextView tvLatestPrice = (TextView) holder.getView(R.id.tv_latest_price);
        TextView tvRoc = (TextView) holder.getView(R.id.tv_roc);
        tvStockName.setText(QuoteFormatter.getStockName(quoteInfos.get(stock.getId())));
        tvStockCode.setText(QuoteFormatter.getStockCode(quoteInfos.get(stock.getId())));
        tvLatestPrice.setText(QuoteFormatter.getLatestPrice(quoteInfos.get(stock.getId())));
        tvLatestPrice.setTextColor(QuoteFormatter.getPriceColor(quoteInfos.get(stock.getId())));
        tvRoc.setText(QuoteFormatter.getRocText(quoteInfos.get(stock.getId())));
        tvRoc.setTextColor(QuoteFormatter.getRocColor(quoteInfos.get(stock.getId())));

        // The listener is set again on each bind so a recycled row view always reports the stock
        // it currently shows.
        holder.getItemView().setOnClickListener(v -> {
            onItemClick(stock, v);
        });
    }

    /**
     * The stream is disposed after the window closes. The popup does not refresh again, because
     * loadQuotes is only called from the constructor.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        disposeStream();
    }

    public void setListener(OnQuoteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public interface OnQuoteSelectedListener {
        void onQuoteSelected(QuoteInfo quoteInfo);
    }

    /**
     * The name the order screen calls this by.
     */
    public void setOnStockSelectedListener(OnQuoteSelectedListener listener) {
        setListener(listener);
    }
}
