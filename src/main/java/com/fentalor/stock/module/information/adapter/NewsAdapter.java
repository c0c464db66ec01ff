/*
 * Binds news items into rounded card rows whose background and margins depend on each row's place
 * in the list. The inherited items list is the shared state. appendNews and replaceItems only
 * change it, so callers must notify the adapter afterwards. The view holder reads the list when
 * binding and removes from it through the more-menu. Each bind resets every view, because holders
 * are reused. Tapping a row marks it read and opens the detail screen; tapping the stock row opens
 * either a fund web page or the stock detail screen.
 */
package com.fentalor.stock.module.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.views.NewsMoreMenu;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新闻adapter
 */
public class NewsAdapter extends SimpleRecyclerAdapter<NewsAdapter.NewsViewHolder, NewsBean> {

    public NewsAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Null or empty input leaves the list unchanged; otherwise items are added at the end in the
     * given order.
     */
    public void appendNews(List<NewsBean> newsBeans) {
        if (newsBeans != null && newsBeans.size() > 0) {
            this.items.addAll(newsBeans);
        }
    }

    @Override
    protected void onBindItemViewHolder(NewsViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Example with three items: row 0 gets the top background and a 2dp top margin, row 1 gets
        // the mid background, and row 2 gets the bottom background and an 18dp bottom margin. With
        // one item only the first branch runs, so that row gets the single background and the 2dp
        // top margin but no bottom margin.
        if (position == 0) {
            if (items.size() == 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_news_item_single);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_news_item_top);
            }
            params.setMargins(0, UIUtil.dpToPx(2), 0, 0);
        } else if (position == items.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_news_item_bottom);
            params.setMargins(0, 0, 0, UIUtil.dpToPx(18));

        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_news_item_mid);
            // Margins are set in every branch so that a recycled holder does not keep a previous
            // row's margins.
            params.setMargins(0, 0, 0, 0);
        }

        // The divider is hidden under the last row only.
        if(position == items.size() -1){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        final NewsBean bean = items.get(position);

        holder.refreshLayout.setVisibility(View.GONE);
        holder.bind(bean);
    }

    @NonNull
    @Override
    protected NewsViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(v);
    }

    /**
     * Clears first, so null or empty input leaves the adapter empty.
     */
    public void replaceItems(List<NewsBean> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    /**
     * Inner rather than static, so it can reach the adapter's items, context and
     * notifyItemRemoved.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        ImageView smallImageIv;
        View stockInfoLayout;
        TextView stockNameTv;
        TextView stockChgTv;
        ImageView bigImageIv;
        View midImagesLayout;
        ImageView midImage1, midImage2, midImage3;
        TextView labelTv;
        TextView sourceTv;
        TextView timeTv;
        TextView algorithmTv;
        View closeView;
        View lineView;
        View refreshLayout;
        TextView refreshTv;
        /**
         * One menu per holder. It is built from the adapter's context when the holder is created
         * and reused for every item bound to it.
         */
        NewsMoreMenu stockMenu = new NewsMoreMenu(context);

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.news_title_tv);
            smallImageIv = itemView.findViewById(R.id.news_small_iv);
            stockInfoLayout = itemView.findViewById(R.id.stock_info_ll);
            stockNameTv = itemView.findViewById(R.id.stock_name_tv);
            stockChgTv = itemView.findViewById(R.id.stock_chg_tv);
            bigImageIv = itemView.findViewById(R.id.news_big_iv);
            midImagesLayout = itemView.findViewById(R.id.news_mid_ll);
            midImage1 = itemView.findViewById(R.id.news_mid_1_iv);
            midImage2 = itemView.findViewById(R.id.news_mid_2_iv);
            midImage3 = itemView.findViewById(R.id.news_mid_3_iv);
            labelTv = (TextView) itemView.findViewById(R.id.news_label_tv);
            sourceTv = (TextView) itemView.findViewById(R.id.news_source_tv);
            timeTv = (TextView) itemView.findViewById(R.id.news_times_tv);
            algorithmTv = (TextView) itemView.findViewById(R.id.news_algorithm_tv);
            closeView = (View) itemView.findViewById(R.id.news_close_view);
            lineView = itemView.findViewById(R.id.news_line_view);
            refreshLayout = itemView.findViewById(R.id.ll_news_refresh);
            refreshTv = itemView.findViewById(R.id.tv_refresh);

            // The close view starts hidden, and bind never changes its visibility; bind only sets
            // its click listener.
            closeView.setVisibility(View.GONE);

        }

        /**
         * Linear search for the first item whose id matches; TextUtils.equals makes two null ids
         * match. Only that one item is removed and its index notified.
         */
        private void removeNewsById(String newsId){
            for (int i = 0; i < items.size(); i++) {
                NewsBean bean = items.get(i);
                if(TextUtils.equals(bean.getNewsId(), newsId)){
                    items.remove(bean);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }

        /**
         * The menu takes the item's id and inverse list and drops down from the close view. On
         * removal it calls back with an id, which removeNewsById deletes.
         */
        private void showMoreMenu(NewsBean newsBean, View view){
            stockMenu.setNewsId(newsBean.getNewsId());
            stockMenu.setInverseList(newsBean.getInverseList());
            stockMenu.showAsDropDown(closeView);
            stockMenu.setOnRemoveListener(this::removeNewsById);
        }

        /**
         * Marks the item read and dims the title at once, so the row looks read before any rebind.
         * Then it opens the detail screen with the item's id and algorithm.
         */
        private void openNewsDetail(NewsBean bean, View view){
            NewsReadManager.getInstance().markRead(bean);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
            InfoDetailActivity.startWithAlgorithm(context, "", 1, bean.getNewsId(), bean.getAlgorithm());
        }

        public void bind(NewsBean bean) {

            closeView.setOnClickListener(v -> showMoreMenu(bean, v));
            // Clicks on the stock row within 500ms of a handled one are dropped. OTC ETF items
            // open the fund page built from their ETF id; all other items open stock detail.
            RxView.clicks(stockInfoLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
                @Override
                public void onNext(Unit unit) {
                    super.onNext(unit);
                    if(bean.isOtcEtfStock()){
                        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin=" + bean.getETFSinId()));
                    }else {
                        StockDetailActivity.start(context, bean.getStock());
                    }
                }
            });
            // Read state comes from NewsReadManager, so a row marked read elsewhere is dimmed the
            // next time it is bound.
            if (NewsReadManager.getInstance().getReadState(bean).isRead()) {
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
            } else {
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColor));
            }
            itemView.setOnClickListener(v -> {
                openNewsDetail(bean, v);
            });

            // Image layout depends on the image count. With no images, both image areas are hidden
            // and the title gets two lines. With three or more, the first three images fill the
            // middle strip and the title gets two lines. With one or two, only the first image
            // shows as a small thumbnail, and the title gets three lines when there is no stock
            // name. Example: two images and an empty stock name give a thumbnail and three title
            // lines.
            if(bean.getImgList() == null || bean.getImgList().size() == 0){
                smallImageIv.setVisibility(View.GONE);
                midImagesLayout.setVisibility(View.GONE);
                titleTv.setMaxLines(2);
            }else if(bean.getImgList().size() >= 3){
                titleTv.setMaxLines(2);
                smallImageIv.setVisibility(View.GONE);
                midImagesLayout.setVisibility(View.VISIBLE);
                midImage2.setVisibility(View.GONE);
                midImage3.setVisibility(View.GONE);
                ImageLoader.loadRoundedIfAlive(itemView.getContext(), bean.getImgList().get(0), 5, midImage1);
                midImage2.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedIfAlive(itemView.getContext(), bean.getImgList().get(1), 5, midImage2);
                midImage3.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedIfAlive(itemView.getContext(), bean.getImgList().get(2), 5, midImage3);
            }else {
                smallImageIv.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedIfAlive(itemView.getContext(), bean.getImgList().get(0), 5, smallImageIv);
                midImagesLayout.setVisibility(View.GONE);
                if(TextUtils.isEmpty(bean.getStockName())){
                    titleTv.setMaxLines(3);
                }else {
                    titleTv.setMaxLines(2);
                }
            }

            // The big image and the algorithm text are always hidden here; the stock row shows
            // only when there is a stock name.
            bigImageIv.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.getStockName())){
                stockInfoLayout.setVisibility(View.VISIBLE);
            }else {
                stockInfoLayout.setVisibility(View.GONE);
            }

            stockNameTv.setTextColor(CommonUtils.getPriceColor(bean.getStockChgValue()));
            stockChgTv.setTextColor(CommonUtils.getPriceColor(bean.getStockChgValue()));

            // News type 3 shows the place_top label and takes precedence over the item's own tag.
            if (bean.getNewsType() == 3) {
                labelTv.setText(context.getResources().getString(R.string.place_top));
                labelTv.setVisibility(View.VISIBLE);
            } else if(!TextUtils.isEmpty(bean.getTag())){
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText(bean.getTag());
            }else {
                labelTv.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(bean.getSource())){
                sourceTv.setVisibility(View.GONE);
            }else {
                sourceTv.setVisibility(View.VISIBLE);
            }

            titleTv.setText(bean.getTitle());
            stockNameTv.setText(bean.getStockName());
            stockChgTv.setText(bean.getStockChg());
            sourceTv.setText(bean.getSource());
            timeTv.setText(DateUtils.formatDate(bean.getPublishTime()));
            algorithmTv.setVisibility(View.GONE);
        }
    }
}
