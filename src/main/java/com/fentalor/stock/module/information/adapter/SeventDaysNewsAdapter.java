/*
 * Shows a timeline of news flashes. Each has an optional title, a body collapsed to three lines, a
 * publish time and a row of tappable related-stock tags. The list given to the constructor is held
 * as is, and bindItem reads it both for the bound flash and for first and last row styling.
 * Tapping the body toggles it between three and unlimited lines and marks the flash read on
 * collapse; a long press copies the body. After each bind or toggle, the vertical line beside the
 * item is resized to the measured title, body and stock row heights plus 25dp.
 */
package com.fentalor.stock.module.information.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TagFlowLayout;
import com.fentalor.stock.views.ItemContainer;
import com.fentalor.stock.views.adapter.BaseTagAdapter;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SeventDaysNewsAdapter extends RecyclerView.Adapter<SeventDaysNewsAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount treats null as empty.
     */
    private ArrayList<NewsFlash> flashes;
    private Context context;
    private LayoutInflater inflater;

    public SeventDaysNewsAdapter(Context context, ArrayList<NewsFlash> flashes) {
        this.context = context;
        this.flashes = flashes;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Looks up the tapped tag's RelationStock in the layout's adapter and opens stock detail by
     * market and code. Any exception, such as a failed cast, is logged and swallowed. Returning
     * true marks the tap as handled.
     */
    private boolean onRelatedStockTagClick(TagFlowLayout parent, View view, int position, ItemContainer tagView) {
        try {
            StockDetailActivity.startByCode(context, ((NewsBean.RelationStock) parent.getAdapter()
                    .getItem(position)).getMarket(), ((NewsBean.RelationStock) parent.getAdapter()
                    .getItem(position)).getCode());
        } catch (Exception e) {
            AppLog.exception("SeventDaysNewsAdapter", e);
        }
        return true;
    }

    /**
     * Case-insensitive match against the news_titles_gone array, which is read on every call. A
     * null title never matches, so it is not hidden and the title view gets null text.
     */
    private boolean isTitleHidden(String title) {
        String[] goneTitles = ResourceUtils.getStringArray2(R.array.news_titles_gone);
        for (String goneTitle : goneTitles) {
            if (goneTitle.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }

    private void onContentClick(ViewHolder holder, NewsFlash flash, View view){

        // A body at unlimited lines is expanded, so collapsing it is what marks the flash read and
        // dims both texts.
        if (holder.contentTv.getMaxLines() == Integer.MAX_VALUE) {
            flash.setRead(true);
            NewsReadManager.getInstance().markRead(flash);
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
            holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
        }
        // A limit of 3 becomes unlimited, and any other limit becomes 3. Example: bind sets 3, the
        // first tap expands the body, and the second tap marks it read and collapses it.
        holder.contentTv.setMaxLines(holder.contentTv.getMaxLines() == 3 ? Integer.MAX_VALUE : 3);
        ViewGroup.LayoutParams params = holder.lineView.getLayoutParams();
        // Posted so that the heights are read after the view is laid out with its new line limit.
        holder.contentTv.post(new Runnable() {
            @Override
            public void run() {
                // Example: a visible 40px title, a 120px body, a hidden stock row and 25dp
                // converting to 50px give a line of 210px.
                params.height = (holder.titleTv.getVisibility() == View.VISIBLE
                        ? holder.titleTv.getHeight()
                        : 0) + holder.contentTv.getHeight() + (
                        holder.stockInfoLayout.getVisibility() == View.VISIBLE
                                ? holder.stockInfoLayout.getHeight() + UIUtil.dpToPx(25)
                                : UIUtil.dpToPx(25));
                holder.lineView.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(flashes.get(position), holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_week_news, parent, false));
    }

    @Override
    public int getItemCount() {
        return flashes == null ? 0 : flashes.size();
    }

    public void bindItem(final NewsFlash flash, final ViewHolder holder, final int position) {
        // Example with one flash: the margin chain takes its first branch, giving the single
        // background and no margins. The padding chain below checks the last position first, so
        // that row gets 18dp bottom padding and no 6dp top padding.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            if (flashes.size() == 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_news_item_single);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_news_item_top);
            }
            params.setMargins(0, UIUtil.dpToPx(0), 0, 0);
        } else if (position == flashes.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_news_item_bottom);
            params.setMargins(0, 0, 0, UIUtil.dpToPx(18));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_news_item_mid);
            params.setMargins(0, 0, 0, 0);
        }
        if(position == flashes.size() -1){
            holder.itemView.setPadding(UIUtil.dpToPx(18), 0, UIUtil.dpToPx(18), UIUtil.dpToPx(18));
        }else if(position == 0){
            holder.itemView.setPadding(UIUtil.dpToPx(18), UIUtil.dpToPx(6), UIUtil.dpToPx(18), 0);
        }else {
            holder.itemView.setPadding(UIUtil.dpToPx(18), 0, UIUtil.dpToPx(18), 0);
        }
        if (isTitleHidden(flash.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(flash.getTitle());
        }

        // Every bind resets the body to three lines, so an expanded flash collapses when its
        // holder is rebound or recycled.
        holder.contentTv.setMaxLines(3);
        holder.contentTv.setText(flash.getContent());

        // Only hour and minute are shown, so the date part of the publish time is dropped.
        holder.timeTv.setText(DateUtils.formatDateWithPattern(flashes.get(position).getPublishTime(), "HH:mm"));

        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //Add content to clipboard
                ClipboardManager cmb = (ClipboardManager) holder.itemView.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the body text as currently shown, with no clip label, and confirms with a
                // toast. Returning true consumes the long press, so it does not also count as a
                // click.
                cmb.setPrimaryClip(ClipData.newPlainText((CharSequence) null, holder.contentTv.getText()
                        .toString()));
                DialogHelper.showToastResId(R.string.copied_clipboard);
                return true;
            }
        });

        // Color priority: a read flash has both texts dimmed; otherwise a flash related to the
        // user gets the new-flash color; otherwise the title and body get their default colors.
        if (NewsReadManager.getInstance().getReadState(flash).isRead()) {
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
            holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationTextColorLight));
        } else if(flash.isRelationUser()){
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.informationNewFlashTextColor));
            holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.informationNewFlashTextColor));
        }else {
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.dark_third_text_color));
            holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.dark_default_text_color));
        }
        holder.contentTv.setOnClickListener(view -> {
            onContentClick(holder, flash, view);
        });

        // The stock row is shown when getRelatedStocks is non-empty and getRelationStocks is not
        // null; otherwise it is hidden.
        if(!TextUtils.isEmpty(flash.getRelatedStocks()) && flash.getRelationStocks() != null){
            holder.stockInfoLayout.setVisibility(View.VISIBLE);
            List<NewsBean.RelationStock> relationStocks = flash.getRelationStocks();
            if (relationStocks == null) {
                return;
            }
            // A new tag adapter is set on every bind, so the tags always match the current flash's
            // stocks.
            final TagFlowLayout flowLayout = holder.stockInfoLayout.findViewById(R.id.mFlowLayout);
            flowLayout.setAdapter(new BaseTagAdapter<NewsBean.RelationStock>(relationStocks) {

                @Override
                public void onItemAttached(int position, View view) {
                    super.onItemAttached(position, view);
                }

                @Override
                public void onItemDetached(int position, View view) {
                    super.onItemDetached(position, view);
                }

                @Override
                public View createView(ItemContainer parent, final int index, NewsBean.RelationStock item) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.rela_stock_item, flowLayout, false);
                    TextView stockNameTv = linearLayout.findViewById(R.id.stock_name_tv);
                    TextView stockCodeTv = linearLayout.findViewById(R.id.stock_code_tv);
                    TextView stockChgTv = linearLayout.findViewById(R.id.stock_chg_tv);
                    stockNameTv.setText(item.getName());
                    // The change value is divided by 100 before formatting: a chg of 256 becomes
                    // 2.56, then gets a percent sign.
                    stockChgTv.setText(NumberFormatUtils.formatDecimal(2, item.getChg() / 100d) + "%");
                    // The background and all three texts take their colors from the same change
                    // value.
                    linearLayout.setBackgroundResource(CommonUtils.getPriceBackgroundRes(item.getChg()));
                    stockChgTv.setTextColor(CommonUtils.getPriceColor(item.getChg()));
                    stockNameTv.setTextColor(CommonUtils.getPriceColor(item.getChg()));
                    linearLayout.setTag(item.getMarket() + item.getCode() + position);
                    stockCodeTv.setText(String.format(context.getResources()
                            .getString(R.string.conmon_code_string), item.getCode()));
                    stockCodeTv.setTextColor(CommonUtils.getPriceColor(item.getChg()));
                    return linearLayout;
                }
            });
            // The listener's arguments are passed straight through, with flowLayout added in front
            // as the parent.
            flowLayout.setOnTagClickListener((view, index, parent) -> {
                return onRelatedStockTagClick(flowLayout, view, index, parent);
            });
        }else {
            holder.stockInfoLayout.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params1 = holder.lineView.getLayoutParams();
        // Delayed by 50ms so that the body, title and newly set tag row have been measured before
        // the line height is computed with the same formula as onContentClick.
        holder.contentTv.postDelayed(() -> {
            params1.height = (holder.titleTv.getVisibility() == View.VISIBLE
                    ? holder.titleTv.getHeight()
                    : 0) + holder.contentTv.getHeight() + (
                    holder.stockInfoLayout.getVisibility() == View.VISIBLE
                            ? holder.stockInfoLayout.getHeight() + UIUtil.dpToPx(25)
                            : UIUtil.dpToPx(25));
            holder.lineView.setLayoutParams(params1);
        }, 50);
    }

    /**
     * Static, so it holds only view references and reaches no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView contentTv;
        View lineView;
        TextView timeTv;
        TextView titleTv;
        LinearLayout stockInfoLayout;
        View sourceView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.news_name_tv);
            lineView = itemView.findViewById(R.id.news_line_view);
            timeTv = (TextView) itemView.findViewById(R.id.news_time_tv);
            titleTv = (TextView) itemView.findViewById(R.id.news_title_tv);
            stockInfoLayout = itemView.findViewById(R.id.stock_info_ll);
            sourceView = itemView.findViewById(R.id.news_source_tv);
        }
    }
}
