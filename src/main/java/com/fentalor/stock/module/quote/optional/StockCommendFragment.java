/*
 * Shows recommended hot stocks in a two-column grid, loaded through OptionalStockLoader. onCreate
 * creates the loader, and the first onCreateView inflates and wires the view, caches it in
 * rootView6 and starts the first load. Later calls return the same view without reloading. The
 * switch text reloads the list, and the stored Disposable lets each new load, and onDestroy,
 * cancel the one still pending.
 */
package com.fentalor.stock.module.quote.optional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.OptionalStockLoader;
import com.fentalor.stock.module.quote.api.response.HotStockResponse;
import com.fentalor.stock.module.quote.optional.adapter.StockCommendAdapter;
import com.fentalor.stock.module.quote.optional.views.StockCommendDecoration;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;

public class StockCommendFragment extends BaseFragment {
    private View rootView6;

    private RecyclerView recyclerView;
    private Button addButton;
    private TextView switchView;
    private StockCommendAdapter adapter;
    /**
     * Passed to the queryHotStock call; nothing in this class changes it from 0.
     */
    private int pageIndex = 0;

    private OptionalStockLoader loader;
    /**
     * Holds the subscription of the latest load so it can be cancelled.
     */
    private Disposable disposable;

    private void initView(LayoutInflater inflater) {
        rootView6 = inflater.inflate(R.layout.fragment_stock_commend, null);
        recyclerView = rootView6.findViewById(R.id.recycler_view);
        addButton = rootView6.findViewById(R.id.btn_add);
        switchView = rootView6.findViewById(R.id.tv_switch_new);
        recyclerView.addItemDecoration(new StockCommendDecoration(0f));
        // Two columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        adapter = new StockCommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        bindListeners();

        loadHotStocks();
    }


    private void onAddClick(View view) {
        reserved();
    }

    private void onSwitchClick(View view) {
        loadHotStocks();
    }

    private void loadHotStocks() {

        // Cancelling the pending load first keeps an older reply from overwriting a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        loader.queryHotStock(pageIndex).
                subscribe(new NextObserver<BaseResponse<HotStockResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors and failed replies show their message as a long toast, and the
                        // grid keeps its current items.
                        DialogHelper.showToastLong(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<HotStockResponse> hotStockResponseBaseResponse) {
                        super.onNext(hotStockResponseBaseResponse);
                        if (hotStockResponseBaseResponse.isSuccess()) {
                            // A successful reply's data list replaces the adapter items.
                            adapter.setItems(hotStockResponseBaseResponse.getData().list);
                        } else {
                            DialogHelper.showToastLong(hotStockResponseBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Stored as soon as the subscription starts, so a later load or onDestroy
                        // can cancel it before a reply arrives.
                        StockCommendFragment.this.disposable = disposable;
                    }
                });
    }

    private void bindListeners() {
        addButton.setOnClickListener(this::onAddClick);
        switchView.setOnClickListener(this::onSwitchClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because onCreate precedes onCreateView, whose first call starts
        // loadHotStocks with this loader.
        loader = new OptionalStockLoader();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once. Later calls, such as after the view is destroyed and recreated,
        // return the cached rootView6 without reloading.
        if (rootView6 == null) {
            initView(inflater);
        }
        return rootView6;
    }

    @Override
    public void onDestroy() {
        // The pending load is cancelled so its reply never reaches the adapter after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void reserved() {
    }
}
