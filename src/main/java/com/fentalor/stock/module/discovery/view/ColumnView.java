/*
 * Builds the discovery page's grid of entry tiles from the column_item layout. Each setData call
 * clears the grid, adds a fixed set of shortcut tiles, optionally adds one more tile gated by a
 * global setting, and then inserts server-provided columns ahead of them. Because server columns
 * only fill the slots left over, the grid never holds more than ten tiles. Tiles open web pages
 * through CommonWebViewActivity or pass a goto URI to GotoUriResolver, and the strategy tile sends
 * users through login first. Click handlers are private methods that use the context stored by the
 * constructor.
 */
package com.fentalor.stock.module.discovery.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.model.http.api.strategy.response.ColumnResponse;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ColumnView extends GridLayout {

    /**
     * Kept from the constructor and used for inflation, image loading and starting activities.
     */
    private Context context;

    /**
     * XML constructor; delegates with a defStyleAttr of 0.
     */
    public ColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(List<ColumnResponse.Column> columnData) {
        // Clearing first makes repeated calls rebuild the grid instead of appending duplicate
        // tiles.
        this.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Counts the seven tiles that are always added below; together with the optional tile it
        // sets how many of the ten slots remain for server columns.
        int defaultCount = 7;

        //研报
        View columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
        ImageView imageView = columnLayout.findViewById(R.id.column_iv);
        TextView textView = columnLayout.findViewById(R.id.column_name_tv);
        // These tiles load their drawables through ImageLoader.loadResourceId, while the info and
        // market tiles below set the resource directly on the ImageView.
        ImageLoader.loadResourceId(context, R.drawable.research_report, imageView);
        textView.setText(R.string.research_report);
        addView(columnLayout);
        columnLayout.setOnClickListener(this::onResearchReportClick);

        columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
        imageView = columnLayout.findViewById(R.id.column_iv);
        textView = columnLayout.findViewById(R.id.column_name_tv);
        ImageLoader.loadResourceId(context, R.drawable.hy_news, imageView);
        textView.setText(R.string.hui_yue_information);
        addView(columnLayout);
        columnLayout.setOnClickListener(this::onHuiYueClick);

        columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
        ImageLoader.loadResourceId(context, R.drawable.ic_king_strategy, columnLayout.findViewById(R.id.column_iv));
        ((TextView) columnLayout.findViewById(R.id.column_name_tv)).setText(R.string.discovery_strategy);
        addView(columnLayout);
        columnLayout.setOnClickListener(this::onStrategyClick);

        //内参
        columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
        imageView = columnLayout.findViewById(R.id.column_iv);
        textView = columnLayout.findViewById(R.id.column_name_tv);
        ImageLoader.loadResourceId(context, R.drawable.icon_internal_ref, imageView);
        textView.setText(R.string.yx_internal_ref);
        addView(columnLayout);
        // Unlike the tiles that use setOnClickListener, this one goes through RxView.clicks with
        // throttleFirst, so only the first tap in each 500 ms window opens the page and quick
        // repeat taps are dropped.
        RxView.clicks(columnLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // The page URL is built by UrlConfig.buildApiUrl from a relative path, and the
                // title argument is empty.
                CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl("/hqzx/news/refer.html"));
            }
        });

        //智能排名
        columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
        imageView = columnLayout.findViewById(R.id.column_iv);
        textView = columnLayout.findViewById(R.id.column_name_tv);
        ImageLoader.loadResourceId(context, R.drawable.smart_score, imageView);
        textView.setText(R.string.smart_ranking);
        addView(columnLayout);
        columnLayout.setOnClickListener(this::onDiagnoseClick);

        //资讯
        {
            columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
            ImageView imageViewZx = columnLayout.findViewById(R.id.column_iv);
            TextView textViewZx = columnLayout.findViewById(R.id.column_name_tv);
            textViewZx.setText(ResourceUtils.getString(R.string.dicovery_info));
            imageViewZx.setImageResource(R.drawable.ic_king_info);
            addView(columnLayout);
            RxView.clicks(columnLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
                @Override
                public void onNext(Unit unit) {
                    super.onNext(unit);
                    // Uses the same 500 ms throttling, but passes a goto URI to GotoUriResolver
                    // instead of opening a web page directly.
                    GotoUriResolver.canHandleUrl(context,"fentaLor-goto://main_info");
                }
            });
        }

        //港股
        {
            columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
            ImageView imageViewMarket = columnLayout.findViewById(R.id.column_iv);
            TextView textViewMarket = columnLayout.findViewById(R.id.column_name_tv);
            textViewMarket.setText(ResourceUtils.getString(R.string.discovery_market));
            imageViewMarket.setImageResource(R.drawable.ic_king_market);
            addView(columnLayout);
            RxView.clicks(columnLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
                @Override
                public void onNext(Unit unit) {
                    super.onNext(unit);
                    GotoUriResolver.canHandleUrl(context,"fentaLor-goto://main_hkmarket");
                }
            });
        }
        // This tile exists only when the global setting returns true, and it takes one of the ten
        // slots, leaving server columns two slots instead of three.
        if(GlobalSettingManager.getInstance().isStockValueVisible()){
            //金矿
            columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
            imageView = columnLayout.findViewById(R.id.column_iv);
            textView = columnLayout.findViewById(R.id.column_name_tv);
            ImageLoader.loadResourceId(context, R.drawable.ic_gold_value, imageView);
            textView.setText(R.string.dicovery_gold_value);
            addView(columnLayout);
            columnLayout.setOnClickListener(this::onNuggetsClick);
            defaultCount+=1;
        }

        // With null data only the fixed tiles remain; an empty list adds none either, because
        // minSize becomes 0.
        if (columnData == null) {
            return;
        }

        // Example: four server columns with defaultCount 7 give min(4, 3) = 3, so only the first
        // three are used; with the optional tile present, min(4, 2) = 2.
        int minSize = Math.min(columnData.size(), (10 - defaultCount));
        //从下到上
        for (int i = minSize - 1; i >= 0; i--) {
            columnLayout = layoutInflater.inflate(R.layout.column_item, this, false);
            imageView = columnLayout.findViewById(R.id.column_iv);
            textView = columnLayout.findViewById(R.id.column_name_tv);
            textView.setText(columnData.get(i).getName());

            String logoUrl = columnData.get(i).getLogourl();
            // Without a logo URL, the image from the freshly inflated layout is left as it is.
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.loadSimple(context, logoUrl, imageView);
            }

            addView(columnLayout, 0);

            // The index is copied into an effectively final variable so the lambda can capture it;
            // the column is looked up in the list at that index when the tile is tapped.
            int finalI = i;
            columnLayout.setOnClickListener(v -> onColumnClick(columnData, finalI, v));
        }
    }

    private void onResearchReportClick(View v) {
        // The report id placed in the URL fragment depends on the connection environment, as
        // chosen by getResearchReportId.
        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(String.format("/webapp/news/column.html#/intro/%s", getResearchReportId())));
    }

    private String getResearchReportId() {
        // The connection environment "sit" selects one id, and any other value selects the other.
        String env = AppEnv.getConnEnv();
        return env.equals("sit") ? "10022" : "1000";
    }
    private void onHuiYueClick(View v) {
        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/hqzx/news/huiyue-news.html#/"));
    }

    private void onStrategyClick(View v) {
        // Logged-in users go straight to the strategy page; other users are sent to LoginActivity,
        // and the page opens from the login callback.
        if (SingleManager.getUserInfo().isLoggedIn()) {
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/webapp/stock-king/strategy.html#/mine"));
        } else {
            // Login is launched only when the context is a BaseActivity, because the callback API
            // belongs to that class; with any other context the tap does nothing.
            if(context instanceof BaseActivity){
                Intent intent = new Intent(context, LoginActivity.class);
                ((BaseActivity)context).startActivityWithCallback(intent, (activity, requestCode, resultCode, data) ->
                        onLoginResult(activity, requestCode, resultCode, data));
            }

        }
    }

    private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Login state is checked again instead of relying on resultCode, so the page opens only if
        // the user is now logged in, whatever the result code.
        if (SingleManager.getUserInfo().isLoggedIn()) {
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/webapp/stock-king/strategy.html#/mine"));
        }
    }

    private void onDiagnoseClick(View v) {
        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/webapp/diagnose/home.html"));
    }


    private void onNuggetsClick(View v) {
        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/hqzx/smart/nuggets.html#/"));
    }

    private void onColumnClick(List<ColumnResponse.Column> columnData, int finalI, View v) {
        // Opens the column's own jump URL with an empty title, using the list captured when the
        // grid was built.
        CommonWebViewActivity.start(context, "", columnData.get(finalI).getJumpurl());
    }
}
