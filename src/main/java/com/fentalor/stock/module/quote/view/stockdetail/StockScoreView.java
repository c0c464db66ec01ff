/*
 * A stock-detail card that shows a diagnosis score as a ring, a formatted number, a ranking text
 * and a row of tag chips, and decides what a tap on the whole card does. Score data arrives
 * through onChanged, which calls bindScore; the tap behaviour is set separately by
 * loadDiagnoseCount on each ON_RESUME, which stores a Consumer in clickAction that dispatchClick
 * later runs. The two paths share viewModel, which must be assigned before either runs because
 * both read its SecuID. The view must also be registered as a lifecycle observer and as a LiveData
 * observer for these callbacks to fire.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.DiagnoseCountResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.DiagnoseScoreResponse;
import com.fentalor.stock.module.quote.stockquote.views.ScoreRingView;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 股票评分的view
 */
public class StockScoreView extends ConstraintLayout implements LifecycleObserver, Observer<DiagnoseScoreResponse> {

    /**
     * Child views found once in bindViews; contentGroup and emptyLayout are shown alternately
     * depending on whether a score response exists.
     */
    private ScoreRingView scoreRingView;
    private TextView tvScore;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvTotalScore;
    private TextView tvBeatPercent;
    private View smartRankingView;
    private View totalTipView;
    private LinearLayout tagLayout;
    private LinearLayout emptyLayout;
    private HorizontalScrollView tagScrollView;
    private Group contentGroup;
    /**
     * Maps the tag keys in the response's semicolon-separated tag list to localized chip labels;
     * keys not in this map get no chip.
     */
    private Map<String, String> tagNameMap;

    /**
     * Action run by a tap on the card, replaced on every loadDiagnoseCount; while null, as after a
     * failed request, a tap does nothing.
     */
    private Consumer<View> clickAction = null;

    /**
     * Public and never set here; its getSecuId() is read by bindScore, openDiagnosePage and the
     * diagnose-count match, so it must be non-null first.
     */
    public StockDetailViewModel viewModel;

    /**
     * Inflation comes first because bindViews looks up children of the inflated layout, and the
     * tag map is filled before any data can be bound.
     */
    public StockScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_stock_score, this, true);
        initTagNameMap();
        bindViews();

        bindClickListeners();
    }

    private void bindClickListeners() {
        smartRankingView.setOnClickListener(this::showSmartRankingToast);
        totalTipView.setOnClickListener(this::showRankingTip);
        // The card's own listener only forwards to clickAction, so the behaviour can change after
        // each entitlement check without re-registering listeners.
        setOnClickListener(this::dispatchClick);
    }

    private void initTagNameMap() {
        tagNameMap = new HashMap<>();
        tagNameMap.put("profit-strong", ResourceUtils.getString(R.string.smart_profit_strong));
        tagNameMap.put("grow-fast", ResourceUtils.getString(R.string.smart_grow_fast));
        tagNameMap.put("operate-nice", ResourceUtils.getString(R.string.smart_operate_nice));
        tagNameMap.put("dividend-high", ResourceUtils.getString(R.string.smart_dividend_high));
        tagNameMap.put("assess-high", ResourceUtils.getString(R.string.smart_assess_high));
        tagNameMap.put("assess-low", ResourceUtils.getString(R.string.smart_assess_low));
        tagNameMap.put("trend-strong", ResourceUtils.getString(R.string.smart_trend_strong));
        tagNameMap.put("trend-weak", ResourceUtils.getString(R.string.smart_trend_weak));
        tagNameMap.put("deal-active", ResourceUtils.getString(R.string.smart_deal_active));
    }

    private void bindViews() {
        scoreRingView = findViewById(R.id.score_view);
        tvScore = findViewById(R.id.tv_score);
        tvStockCode = findViewById(R.id.tv_stock_code);
        tvStockName = findViewById(R.id.tv_stock_name);
        tvTotalScore = findViewById(R.id.score_total_tv);
        tvBeatPercent = findViewById(R.id.beat_percent_tv);
        smartRankingView = findViewById(R.id.tv_smart_ranking);
        totalTipView = findViewById(R.id.total_tip_tv);
        tagLayout = findViewById(R.id.tag_layout);
        tagScrollView = findViewById(R.id.tag_scrollview);
        emptyLayout = findViewById(R.id.score_empty_layout);
        contentGroup = findViewById(R.id.score_content_group);
    }

    private void openDiagnosePage() {
        // The diagnose page is addressed by the current security's id, passed as the stock query
        // parameter.
        String url = UrlConfig.getUrl("/webapp/diagnose/stock.html?stock=" + viewModel.getSecuId().getId());
        CommonWebViewActivity.start(getContext(), getContext().getString(R.string.smart_ranking), url);
    }

    private void showSmartRankingToast(View v) {
        // The context is cast to Activity, so this view must live in an Activity context for
        // either tip dialog to open.
        DialogHelper.showDialog((Activity) getContext(), null, ResourceUtils.getString(R.string.smart_ranking_toast), ResourceUtils.getString(R.string.i_know), null, null, null, true);
    }

    private void showRankingTip(View v) {
        DialogHelper.showDialog((Activity) getContext(), null, ResourceUtils.getString(R.string.stock_score_rank_tip), ResourceUtils.getString(R.string.i_know), null, null, null, true);
    }

    private void dispatchClick(View v) {
        if (clickAction != null) {
            clickAction.accept(v);
        }
    }

    private void openLogin(View v) {
        LoginActivity.startLogin(getContext());
    }

    /**
     * Fills the card from one response: a null response shows only the empty layout, otherwise the
     * content group is populated field by field.
     */
    private void bindScore(DiagnoseScoreResponse diagnoseScoreResponse) {
        // The card becomes visible even for a null response, so an empty state is shown rather
        // than nothing.
        setVisibility(View.VISIBLE);
        SecuID id = viewModel.getSecuId();
        if (diagnoseScoreResponse == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
            return;
        }

        contentGroup.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // The nested score object supplies the name and ranking text and is read without a null
        // check, so a non-null response is expected to carry it.
        DiagnoseScoreResponse.DiagnoseScore diagnoseScore = diagnoseScoreResponse.getDiagnoseScore();

        scoreRingView.setScore(diagnoseScoreResponse.getScore());
        tvScore.setText(NumberFormatUtils.formatNumber(2, diagnoseScoreResponse.getScore()));
        tvStockName.setText(diagnoseScore.getName());
        tvStockCode.setText(id.getCode());
        // The ranking text must contain "/": for "12/350", "12" is drawn in the primary color and
        // "/350" at 78% size.
        String rankings = diagnoseScore.getRankings();
        SpannableString spannableString = new SpannableString(rankings);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary)), 0, rankings.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.78f), rankings.indexOf("/"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotalScore.setText(spannableString);
        tvBeatPercent.setText(diagnoseScoreResponse.getIndustryPercentage());
        // Chips come from the tag list; an empty or null list hides the whole chip row.
        String tagList = diagnoseScoreResponse.getTagList();
        if (TextUtils.isEmpty(tagList)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // Old chips are cleared first so repeated emissions do not stack duplicates.
            tagLayout.removeAllViews();
            String[] tags = tagList.split(";");
            if (tags.length <= 0) {
                tagScrollView.setVisibility(View.GONE);
            } else {
                tagScrollView.setVisibility(View.VISIBLE);
            }
            // For "grow-fast;foo" only one chip is added, because "foo" has no label in the map.
            for (String tag : tags) {
                final String tagName = tagNameMap.get(tag);
                if (!TextUtils.isEmpty(tagName)) {
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
                    textView.setMaxLines(1);
                    // The size is set on the Paint in pixels taken from the sp dimension, not
                    // through setTextSize on the TextView.
                    textView.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_14));
                    textView.setText(tagName);
                    textView.setPadding(UIUtil.dp2px(20.0f), UIUtil.dp2px(5.0f), UIUtil.dp2px(20.0f), UIUtil.dp2px(5.0f));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMarginEnd(UIUtil.dp2px(5.0f));
                    textView.setBackgroundResource(R.drawable.shape_bg_smart_score_tag);
                    textView.setLayoutParams(layoutParams);
                    tagLayout.addView(textView);
                }
            }
        }
    }

    /**
     * A logged-out user gets a tap that opens login and no request is made; a logged-in user gets
     * a tap chosen from the diagnose-count response.
     */
    private void loadDiagnoseCount() {
        if (!SingleManager.getUserInfo().isLoggedIn()) {
            clickAction = this::openLogin;
        } else {
            // Only responses whose isSuccess is true reach onSuccess.
            new NewsHttpLoader().getStockDiagnoseCount()
                    .filter(BaseResponse::isSuccess)
                    .subscribe(new ResponseCallback<BaseResponse<DiagnoseCountResponse>>() {
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // A failed request leaves the card with no tap action.
                            clickAction = null;
                        }

                        @Override
                        public void onSuccess(BaseResponse<DiagnoseCountResponse> response) {
                            super.onSuccess(response);
                            // Any exception while reading the response, such as missing data or
                            // user-right fields, falls back to the upgrade dialog with zero
                            // counts.
                            try {
                                final DiagnoseCountResponse data = response.getData();
                                boolean inList = false;
                                if (data.getList() != null) {
                                    for (DiagnoseCountResponse.ListBean listBean : data.getList()) {
                                        // Membership is tested by comparing each listed symbol
                                        // with the current security id.
                                        if (Objects.equals(listBean.getSymbol(), viewModel.getSecuId().getId())) {
                                            inList = true;
                                            break;
                                        }
                                    }
                                }
                                // Access is granted when any one holds: remaining count above
                                // zero, this stock already in the list, or a buy right; otherwise
                                // a tap opens the purchase prompt.
                                if (data.getUserRight().getCount().getCountSurplus() > 0 || inList || data.getUserRight().isHasBuyRight()) {
                                    clickAction = this::onDiagnoseClick;
                                } else {
                                    clickAction = v -> showPurchaseDialog(data, v);
                                }
                            } catch (Exception e) {
                                AppLog.exception("StockScoreView", e);
                                clickAction = v -> showDefaultRightDialog(v);
                            }
                        }

                        private void onDiagnoseClick(View v) {
                            openDiagnosePage();
                        }

                        private void showPurchaseDialog(DiagnoseCountResponse data, View v) {
                            // The prompt is formatted with the maximum count and the remaining
                            // count from the response, in that order.
                            DialogHelper.showDialog((Activity) StockScoreView.this.getContext(),
                                    null,
                                    String.format(ResourceUtils.getString(R.string.smart_pro_prompt), data.getUserRight().getCount().getCountMax(), data.getUserRight().getCount().getCountSurplus()),
                                    ResourceUtils.getString(R.string.smart_update),
                                    this::onUnlockClick,
                                    ResourceUtils.getString(R.string.cancel),
                                    null,
                                    true);
                        }

                        private void showDefaultRightDialog(View v) {
                            // Same prompt as the purchase dialog but with both counts fixed at 0,
                            // since no usable response is available.
                            DialogHelper.showDialog((Activity) StockScoreView.this.getContext(),
                                    null,
                                    String.format(ResourceUtils.getString(R.string.smart_pro_prompt), 0, 0),
                                    ResourceUtils.getString(R.string.smart_update),
                                    this::onUnlockAction,
                                    ResourceUtils.getString(R.string.cancel),
                                    null,
                                    true);
                        }

                        // Both unlock handlers lead to the same unlock page.
                        private void onUnlockClick() {
                            openUnlockPage();
                        }

                        private void onUnlockAction() {
                            openUnlockPage();
                        }
                    });
        }
    }

    private void openUnlockPage() {
        String url = UrlConfig.getUrl("/webapp/diagnose/unlock.html");
        // The unlock page opens with an empty title, unlike the diagnose page.
        CommonWebViewActivity.start(getContext(), "", url);
    }

    /**
     * Runs the entitlement check on every resume, so a login or purchase made on another screen
     * changes the tap action on return.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        loadDiagnoseCount();
    }


    /**
     * Each LiveData emission, including null, rebinds the whole card.
     */
    @Override
    public void onChanged(DiagnoseScoreResponse diagnoseScoreResponse) {
        bindScore(diagnoseScoreResponse);
    }
}
