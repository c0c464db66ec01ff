/*
 * Shows broker buy and sell volumes for one stock side by side in a list, with the number of rows
 * capped by a grade argument. Checking a period radio fetches broker data through the loader. Only
 * period 0 keeps polling every 60 seconds; every other period stops after its first answer. Each
 * response is cut to at most grade entries per side, and the largest absolute volume becomes the
 * bar scale. Rows read both sides by position, visibility changes start or stop the real-time
 * polling, and users who are not VIP get a dialog instead of the real-time tab.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.BrokerManager;
import com.fentalor.stock.module.quote.stockquote.EconomicDetailActivity;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StateLayoutHelper;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 经纪买入卖出
 */
public class EconomicBuySellFragment extends BaseFragment {
    /**
     * Period code passed to the loader: 0 for the real-time radio and for any unknown id, and 1 to
     * 4 for the other radios. Every value except 0 is fetched once instead of polled.
     */
    public int period;
    /**
     * Any non-zero value makes showBrokers return before it touches the views; only code outside
     * this class writes it.
     */
    public int loadState = 0;
    private final NewsHttpLoader loader = new NewsHttpLoader();
    /**
     * Read from KEY_GRADE with a default of 5; it stays 0 when there are no arguments, and then
     * both shown lists stay empty.
     */
    private int grade;//档位，买入卖出各几档
    private Stock stock;
    /**
     * The last full response. The click handlers read its uncut lists, so a tapped row opens the
     * detail with every broker on that side, not just the shown ones.
     */
    private EconomicResponse economicResponse;
    /**
     * Truncated lists rebuilt by showBrokers and read by row position in onInject. The longer of
     * the two is also the adapter's data.
     */
    private final ArrayList<EconomicResponse.Economic> buyList = new ArrayList<>();
    private final ArrayList<EconomicResponse.Economic> sellList = new ArrayList<>();
    /**
     * Set in onSubscribe, so that a new load or cancelRequest can stop the current timer chain.
     */
    private Disposable disposable;//订阅
    private SlimAdapter adapter;
    /**
     * The largest buy volume or absolute sell volume among the shown rows; each bar's width is its
     * row's volume divided by this.
     */
    private long maxVolume;//记录最大持股量

    /**
     * Starts at -1, so the first checked radio always counts as a change and triggers a load.
     */
    private int checkedId = -1;//记录上一次选中的tab的Id
    private StateLayoutHelper stateManager;
    private TextView updateTimeView;
    private RadioButton realTimeRadio;
    private RadioGroup periodGroup;

    /**
     * Restarts polling for the given period. Any running subscription is disposed first, so two
     * timers never feed the list at once. The first tick fires immediately, and each tick maps to
     * one request; because flatMap is used, a slow response can overlap the next tick.
     */
    private void loadBrokers(int period) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        //立即请求一次，之后每 60 秒轮询
        Observable.interval(0, 60, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .flatMap(tick -> requestBrokers(period, tick))
                .subscribe(new ResponseCallback<BaseResponse<EconomicResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error ends the Rx stream, so polling stops even for period 0 until
                        // reload or a period change starts it again.
                        stateManager.showError();
                        // Periods other than 0 need only one answer, so the timer is stopped after
                        // the first result, here and in onSuccess.
                        if (EconomicBuySellFragment.this.period != 0) {
                            cancelRequest();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<EconomicResponse> stockBrokerListModelYxBaseResponse) {
                        super.onSuccess(stockBrokerListModelYxBaseResponse);
                        // A response not marked successful shows the empty state, but in real time
                        // the next tick still asks again.
                        if (stockBrokerListModelYxBaseResponse.isSuccess()) {
                            economicResponse = stockBrokerListModelYxBaseResponse.getData();
                            showBrokers();
                        } else {
                            stateManager.showEmpty();
                        }
                        if (EconomicBuySellFragment.this.period != 0) {
                            cancelRequest();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // This is the disposable of the whole interval chain, so disposing it ends
                        // both the timer and any pending request.
                        disposable = d;
                    }
                });
    }

    /**
     * True only when the user's quote level is exactly 3; this gates the real-time period.
     */
    private boolean isVipUser() {
        return SingleManager.getUserInfo().getQuoteLevel() == 3;
    }

    /**
     * The tick count is ignored; every tick issues the same request for the current stock and
     * period.
     */
    private ObservableSource requestBrokers(int period, Long tick) throws Throwable {
        return loader.getStockBrokerList(stock.getMarket(), stock.getCode(), period);
    }

    /**
     * Retry action of the state layout: it shows the spinner and restarts the current period,
     * which resumes polling when that period is 0.
     */
    private void reload() {
        stateManager.showLoading();
        loadBrokers(period);
    }

    /**
     * Maps the checked radio to a period and reloads only when the id differs from the last
     * accepted one. When a user who is not VIP taps real time, the previous id is checked again.
     * That re-enters this method with the old id, restores period to its value and, since the ids
     * now match, skips the reload. Example: on radio_recent_5 (period 2), a non-VIP user taps real
     * time; the dialog opens and the group returns to radio_recent_5 with period 2 and no new
     * request.
     */
    private void onPeriodChecked(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radio_real_time://实时数据
                if (!isVipUser()) {
                    //不是vip时不允许点击，恢复上一次的选中状态
                    showRealTimeDialog();
                    periodGroup.check(this.checkedId);
                    return;
                } else {
                    period = 0;
                }
                break;
            case R.id.radio_recent_1:
                period = 1;
                break;
            case R.id.radio_recent_5:
                period = 2;
                break;
            case R.id.radio_recent_20:
                period = 3;
                break;
            case R.id.radio_recent_60:
                period = 4;
                break;
            default:
                period = 0;
                break;
        }
        if (checkedId != this.checkedId) {
            this.checkedId = checkedId;
            stateManager.showLoading();
            loadBrokers(period);
        }
    }

    /**
     * Shown instead of switching to real time. Confirming sends a logged-out user to login and a
     * logged-in user to the quotes page in a web view; cancelling only closes the dialog.
     */
    private void showRealTimeDialog() {
        DialogHelper.buildDialog(activity,
                "",
                ResourceUtils.getString(R.string.stocks_economic_real_time),
                ResourceUtils.getString(R.string.to_know),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (!SingleManager.getUserInfo().isLogin()) {
                            LoginActivity.startLogin(activity);
                        } else {
                            CommonWebViewActivity.start(activity,
                                    "",
                                    UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index"));
                        }
                    }
                },
                ResourceUtils.getString(R.string.cancel),
                new DialogHelper.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                },
                true);
    }

    @Override
    protected void onVisibleChanged(boolean useState) {
        super.onVisibleChanged(useState);
        if (useState) {
            //首次可见时选中默认周期；实时数据时重新开始轮询
            if (periodGroup.getCheckedRadioButtonId() == -1) {
                periodGroup.check(isVipUser() ? R.id.radio_real_time : R.id.radio_recent_1);
            } else if (period == 0) {
                loadBrokers(period);
            }
        } else {
            if (period == 0) {
                cancelRequest();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_economic_buy_sell;
    }

    @Override
    protected void initData() {
        // Reads the stock and grade from the arguments; with no arguments, stock stays null and
        // grade stays 0.
        super.initData();
        if (getArguments() != null) {
            stock = getArguments().getParcelable("KEY_STOCK");
            grade = getArguments().getInt("KEY_GRADE", 5);
        }
    }

    @Override
    protected void initView(View rootView) {
        // Looks up the views, sets up the empty-state icon and attaches an adapter that starts on
        // the empty buyList. No load happens here; the first one comes from onVisibleChanged
        // checking a default radio.
        super.initView(rootView);
        realTimeRadio = rootView.findViewById(R.id.radio_real_time);
        StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
        stateManager = StateLayoutHelper.of(stateLayout);
        TextView emptyView = stateLayout.getEmptyView().findViewById(R.id.tv_empty);
        // Places the broker-empty drawable above the empty text, sized from 130 and 120 dp.
        ResourceUtils.setTopDrawableRes(activity, emptyView, R.drawable.ic_broker_empty, UIUtil.dpToPx(130.0F), UIUtil.dpToPx(120.0F));
        updateTimeView = rootView.findViewById(R.id.update_time_tv);
        periodGroup = rootView.findViewById(R.id.radio_group);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        stateLayout.setOnReloadListener(this::reload);

        adapter = SlimAdapter.create()
                .register(R.layout.economic_item, new SlimInjector<EconomicResponse.Economic>() {

                    @Override
                    public void onInject(EconomicResponse.Economic data, SlimViewHolder<? extends SlimViewHolder> holder) {
                        int position = holder.getItemPosition();
                        String buyName = null;
                        if (buyList != null && position < buyList.size()) {
                            buyName = BrokerManager.getInstance().searchBrokerAbbName(buyList.get(position).getBrokerCode());
                        }
                        holder.setText(R.id.buy_name_tv, TextUtils.isEmpty(buyName) ? "--" : buyName);
                        String sellabb = null;
                        if (sellList != null && holder.getItemPosition() < sellList.size()) {
                            sellabb = BrokerManager.getInstance().searchBrokerAbbName(sellList.get(position).getBrokerCode());
                        }
                        holder.setText(R.id.sell_name_tv, TextUtils.isEmpty(sellabb) ? "--" : sellabb);

                        long buyVolume = 0;
                        long sellVolume = 0;
                        if (buyList != null && position < buyList.size()) {
                            buyVolume = buyList.get(position).getHoldVolume();
                        }
                        if (sellList != null && position < sellList.size()) {
                            // Sell volumes are taken as absolute values; the sign comes from the
                            // "-" prefix below.
                            sellVolume = Math.abs(sellList.get(position).getHoldVolume());
                        }

                        // Volumes are shown in thousands for English and in ten-thousands
                        // otherwise, with two decimals. Example: 120000 shares become 120.0 before
                        // formatting in English and 12.0 otherwise.
                        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                            holder.setText(R.id.buy_count_tv, "+" + NumberFormatUtils.formatDecimal(2, buyVolume * 1.0f / 1000));
                            holder.setText(R.id.sell_count_tv, "-" + NumberFormatUtils.formatDecimal(2, sellVolume * 1.0f / 1000));
                        } else {
                            holder.setText(R.id.buy_count_tv, "+" + NumberFormatUtils.formatDecimal(2, buyVolume * 1.0f / 10000));
                            holder.setText(R.id.sell_count_tv, "-" + NumberFormatUtils.formatDecimal(2, sellVolume * 1.0f / 10000));
                        }

                        View buyProgressBar = holder.getView(R.id.buy_progress_bar);
                        View sellProgressBar = holder.getView(R.id.sell_progress_bar);
                        // Bars span up to 90dp scaled against maxVolume, and any positive share is
                        // raised to at least one pixel so it stays visible. Example: if 90dp is
                        // 270px, a volume of 500 against a max of 1,000,000 gives 0.135px and is
                        // drawn 1px wide.
                        float buyRatioW = buyVolume * 1.0f / maxVolume * UIUtil.dpToPx(90.0F);
                        int buyProgressW = buyRatioW > 0 ? (int) Math.max(1, buyRatioW) : 0;
                        float sellRatioW = sellVolume * 1.0f / maxVolume * UIUtil.dpToPx(90.0F);
                        int sellProgressW = sellRatioW > 0 ? (int) Math.max(1, sellRatioW) : 0;
                        buyProgressBar.getLayoutParams().width = buyProgressW;
                        sellProgressBar.getLayoutParams().width = sellProgressW;
                        // Listeners are set on every bind and read the holder's position at click
                        // time, so recycled rows open the right entry.
                        holder.getView(R.id.economic_buy_container).setOnClickListener(v -> onBuyItemClick(holder, v));
                        holder.getView(R.id.economic_sell_container).setOnClickListener(v -> onSellItemClick(holder, v));
                    }

                    // Opens the detail for the tapped buy row with the full buy list from the last
                    // response. With no response yet, or a position outside that list, it does
                    // nothing.
                    private void onBuyItemClick(SlimViewHolder<? extends SlimViewHolder> holder, View v) {
                        int position = holder.getItemPosition();
                        ArrayList<EconomicResponse.Economic> buyList = economicResponse == null ? null : economicResponse.getbList();
                        if (buyList == null || position < 0 || position > buyList.size() - 1) {
                            return;
                        }
                        EconomicDetailActivity.launchDetail(activity, stock, holder.getItemPosition(), buyList);
                    }

                    // Same as the buy side, but it uses the full sell list.
                    private void onSellItemClick(SlimViewHolder<? extends SlimViewHolder> holder, View v) {
                        int position = holder.getItemPosition();
                        ArrayList<EconomicResponse.Economic> sellList = economicResponse == null ? null : economicResponse.getsList();
                        if (sellList == null || position < 0 || position > sellList.size() - 1) {
                            return;
                        }
                        EconomicDetailActivity.launchDetail(activity, stock, holder.getItemPosition(), sellList);
                    }
                })
                .updateData(buyList)
                .attachTo(recyclerView);

        periodGroup.setOnCheckedChangeListener(this::onPeriodChecked);
    }

    /**
     * 按档位展示买入与卖出经纪
     */
    public void showBrokers() {
        // While loadState is non-zero the method returns at once, leaving the previous rows and
        // state view as they were.
        if (loadState != 0) {
            return;
        }
        if (economicResponse == null) {
            stateManager.showEmpty();
            return;
        }
        List<EconomicResponse.Economic> bList = economicResponse.getbList();
        List<EconomicResponse.Economic> sList = economicResponse.getsList();
        // The view counts as empty only when both sides are empty; a single empty side still shows
        // rows with "--" halves.
        if (bList.isEmpty() && sList.isEmpty()) {
            stateManager.showEmpty();
            return;
        }
        stateManager.showContent();
        // Real time shows the date and minute, and other periods show only the date. Both parse
        // the latest time with a millisecond pattern.
        if (period == 0) {
            String dateTip = DateUtils.formatDate(economicResponse.getLatestTime(), "yyyyMMddHHmmssSSS", "yyyy-MM-dd HH:mm");
            updateTimeView.setText(String.format(ResourceUtils.getString(R.string.broker_buy_sell_update_tip), dateTip));
        } else {
            String dateTip = DateUtils.formatDate(economicResponse.getLatestTime(), "yyyyMMddHHmmssSSS", "yyyy-MM-dd");
            updateTimeView.setText(String.format(ResourceUtils.getString(R.string.broker_buy_sell_history_update_tip), dateTip));
        }

        // The shown lists and the bar scale are rebuilt from scratch, so rows from the previous
        // response do not linger. Example: grade 5 with buys of 800 and 300 and a sell of -1200
        // gives maxVolume 1200, so the sell bar is full width and the 800 buy bar is two thirds.
        buyList.clear();
        sellList.clear();
        maxVolume = 0;
        for (int i = 0; i < grade && i < bList.size(); i++) {
            buyList.add(bList.get(i));
            if (bList.get(i).getHoldVolume() > maxVolume) {
                maxVolume = bList.get(i).getHoldVolume();
            }
        }
        for (int i = 0; i < grade && i < sList.size(); i++) {
            sellList.add(sList.get(i));
            if (Math.abs(sList.get(i).getHoldVolume()) > maxVolume) {
                maxVolume = Math.abs(sList.get(i).getHoldVolume());
            }
        }
        //以较长的列表决定行数
        adapter.updateData(buyList.size() > sellList.size() ? buyList : sellList);
    }

    /**
     * Public so outside code can stop the stream; it is also used after one-shot periods and when
     * the view is hidden in real time.
     */
    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /** Its host (the analysis tab) forwards its own visibility changes to it. */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }
}
