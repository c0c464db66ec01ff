/*
 * Binds the landscape watchlist. Each stock row shows a name, a code and a wide set of quote
 * fields, and one tip row at the end deals with quote permission. Each time a row is bound, its
 * quote is fetched from the opt stock manager using quotePermission, and bindQuoteFields fills the
 * main or the "_sub" variant of each field. setData replaces the list and rebuilds a map from
 * stock id to position, which callers query through getStockPosition. View type 0 creates a
 * separate grey row that binds the same fields and then hides every sub field. The tip row's
 * button and text depend on the user's login state, the HK quote level, quotePermission and the
 * stocks in the list.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OptStockLandAdapter extends HVSRecyclerAdapter<Stock> {

  /**
   * View type for the trailing tip row; stockViewType below covers every other position.
   */
  private final int tipViewType = 1;
  private final int stockViewType = 2;

  /**
   * Passed to every quote lookup. In bindTip, the values 2 and 3 suppress the delay-permission
   * tip.
   */
  private int quotePermission;

  /**
   * Maps a stock id to its index in the last list passed to setData; if an id appears twice, the
   * later index wins.
   */
  private Map<String, Integer> stockIndexMap = new ConcurrentHashMap<>();

  public OptStockLandAdapter(Context context, int quotePermission) {
    super(context, null, R.layout.layout_optstock_land_item, R.id.scroll_layout);
    this.quotePermission = quotePermission;

  }

  public List<Stock> getStockList() {
    return dataList;
  }

  public int getStockPosition(String stockId) {
    Integer position = stockIndexMap.get(stockId);
    // Returns -1 for an id not in the last list, and for every id before setData is first called.
    return position == null ? -1 : position;
  }

  @Override
  public int getItemCount() {
    // One more than the base count, to make room for the tip row.
    return super.getItemCount() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // The last position is always the tip row and every other position is a stock row, so this
    // method returns only types 1 and 2.
    if (position == getItemCount() - 1) {
      return tipViewType;
    } else {
      return stockViewType;
    }
  }

  @Override
  public void onBindViewHolder(HVSRecyclerViewHolder holder, int position) {
    // The base bind runs first; the holder class then decides which of the three bind paths
    // applies.
    super.onBindViewHolder(holder, position);
    if (holder instanceof TipHolder) {
      ((TipHolder) holder).bindTip();
    } else if (holder instanceof GreyStockHolder) {
      ((GreyStockHolder) holder).bindStock(getItem(position));
    } else {
      Stock stock = getItem(position);
      QuoteInfo quoteInfo = SingleManager.getOptStockManager().getQuoteInfo(stock, true, quotePermission);
      ((TextView) holder.getView(R.id.stock_name_tv))
              .setText(stock != null ? stock.getName() : "--");
      // The code is shown as code, a dot and the market in upper case; code "ABC" on market "us"
      // becomes "ABC.US".
      holder.setText(
              R.id.stock_code_tv,
              stock != null ? stock.getCode() + "." + stock.getMarket().toUpperCase() : "--");
      bindQuoteFields(holder, quoteInfo, true);
      // The delay label is hidden when there is no quote or the stock is an OTC fund; otherwise it
      // is shown only when the quote level is 0.
      if (quoteInfo == null || stock.isOtcFundStock()) {
        holder.getView(R.id.tv_delay).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.tv_delay)
                .setVisibility(
                        quoteInfo.getQuote_level() == 0
                                ? View.VISIBLE
                                : View.GONE);
      }
    }
  }

  @Override
  public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 inflates the tip layout, type 0 the grey layout, and any other type goes to the base
    // holder.
    if (viewType == tipViewType) {
      return new TipHolder(inflater.inflate(R.layout.optional_stock_add_item_land, parent, false));
    } else if (viewType == 0) {
      return new GreyStockHolder(
              inflater.inflate(R.layout.layout_optstock_grey_land_item, parent, false));
    } else {
      return super.onCreateViewHolder(parent, viewType);
    }
  }

  public void setData(List<Stock> list) {
    super.setDataList(list);
    stockIndexMap.clear();
    // The index map is rebuilt from scratch, so ids from the previous list no longer resolve.
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        stockIndexMap.put(list.get(i).getId(), i);
      }
    }
  }

  /**
   * isMain picks the main view ids or their "_sub" counterparts; both callers in this class pass
   * true.
   */
  private void bindQuoteFields(HVSRecyclerViewHolder holder, QuoteInfo quoteInfo, boolean isMain) {
    // Computed once and used for the now, change and rate colours. The year and five-day fields
    // get their own colours from getPeriodChangeColor.
    int changeColorValue = QuoteFormatter.getChangeColor(quoteInfo);

    holder.setText(isMain ? R.id.now_tv : R.id.now_tv_sub, QuoteFormatter.formatNowPrice(quoteInfo))
            .setTextColor(isMain ? R.id.now_tv : R.id.now_tv_sub, changeColorValue)
            .setText(isMain ? R.id.volume_tv : R.id.volume_tv_sub, QuoteFormatter.formatVolume(quoteInfo))
            .setText(isMain ? R.id.amount_tv : R.id.amount_tv_sub, QuoteFormatter.formatAmount(quoteInfo))
            .setText(
                    isMain ? R.id.turnover_rate_tv : R.id.turnover_rate_tv_sub,
                    QuoteFormatter.formatTurnoverRate(quoteInfo))
            .setText(
                    isMain ? R.id.pe_ratio_tv : R.id.pe_ratio_tv_sub,
                    QuoteFormatter.formatPeRatio(quoteInfo))
            .setText(isMain ? R.id.amp_tv : R.id.amp_tv_sub, QuoteFormatter.formatAmplitude(quoteInfo))
            .setText(
                    isMain ? R.id.market_value_tv : R.id.market_value_tv_sub,
                    QuoteFormatter.formatMarketValue(quoteInfo))
            .setText(
                    isMain ? R.id.volume_ratio_tv : R.id.volume_ratio_tv_sub,
                    QuoteFormatter.formatVolumeRatio(quoteInfo))
            .setText(
                    isMain ? R.id.pb_ratio_tv : R.id.pb_ratio_tv_sub,
                    QuoteFormatter.formatPbRatio(quoteInfo));
    // When quote data is present, the year and five-day fields are always formatted, while the
    // change and rate fields depend on the trading status.
    if (quoteInfo != null && quoteInfo.getQuote_data() != null) {
      QuoteData quoteData = quoteInfo.getQuote_data();
      holder.setText(isMain ? R.id.this_year_tv : R.id.this_year_tv_sub, QuoteFormatter.formatYearChange(quoteInfo))
              .setText(isMain ? R.id.day5_tv : R.id.day5_tv_sub, QuoteFormatter.formatFiveDayChange(quoteInfo))
              .setTextColor(
                      isMain ? R.id.this_year_tv : R.id.this_year_tv_sub,
                      QuoteFormatter.getPeriodChangeColor(quoteInfo, 11))
              .setTextColor(
                      isMain ? R.id.day5_tv : R.id.day5_tv_sub,
                      QuoteFormatter.getPeriodChangeColor(quoteInfo, 12));
      // Trading statuses 1, 3, 4 and 5 show "--" for change and rate. The year and five-day fields
      // are bound above in every status.
      if (quoteData.getTrading_status() == 1) {
        holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, "--")
                .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, "--")
                .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
                .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue);
      } else if (quoteData.getTrading_status() == 3) {
        holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, "--")
                .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, "--")
                .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
                .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue);
      } else if (quoteData.getTrading_status() == 5) {
        holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, "--")
                .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, "--")
                .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
                .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue);
      } else if (quoteData.getTrading_status() == 4) {
        holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, "--")
                .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, "--")
                .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
                .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue);
      } else {
        // Any other trading status shows the formatted change and change rate.
        holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, QuoteFormatter.formatChange(quoteInfo))
                .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, QuoteFormatter.formatChangeRate(quoteInfo))
                .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
                .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue);
      }
    } else {
      // When there is no quote data, all four fields go through the formatters directly with the
      // quoteInfo as it stands.
      holder.setText(isMain ? R.id.change_tv : R.id.change_tv_sub, QuoteFormatter.formatChange(quoteInfo))
              .setText(isMain ? R.id.roc_tv : R.id.roc_tv_sub, QuoteFormatter.formatChangeRate(quoteInfo))
              .setText(isMain ? R.id.this_year_tv : R.id.this_year_tv_sub, QuoteFormatter.formatYearChange(quoteInfo))
              .setText(isMain ? R.id.day5_tv : R.id.day5_tv_sub, QuoteFormatter.formatFiveDayChange(quoteInfo))
              .setTextColor(isMain ? R.id.roc_tv : R.id.roc_tv_sub, changeColorValue)
              .setTextColor(isMain ? R.id.change_tv : R.id.change_tv_sub, changeColorValue)
              .setTextColor(
                      isMain ? R.id.this_year_tv : R.id.this_year_tv_sub,
                      QuoteFormatter.getPeriodChangeColor(quoteInfo, 11))
              .setTextColor(
                      isMain ? R.id.day5_tv : R.id.day5_tv_sub,
                      QuoteFormatter.getPeriodChangeColor(quoteInfo, 12));
    }
  }

  /**
   * Row used for view type 0. It shares the adapter's scroll helper and starts at the adapter's
   * current horizontal offset, so it lines up with the rows already on screen.
   */
  public class GreyStockHolder extends HVSRecyclerViewHolder {

    public GreyStockHolder(View itemView) {
      super(itemView);
      bindScrollHelper(OptStockLandAdapter.this.scrollHelper);
      View scrollView = getView(OptStockLandAdapter.this.scrollLayoutId);
      if (scrollView != null) {
        scrollView.scrollTo(OptStockLandAdapter.this.scrollOffsetX, 0);
      }
    }

    public void bindStock(Stock stock) {
      ((TextView) getView(R.id.stock_name_tv))
              .setText(stock != null ? stock.getName() : "--");
      setText(
              R.id.stock_code_tv,
              stock != null ? stock.getCode() + "." + stock.getMarket().toUpperCase() : "--");
      QuoteInfo quoteInfo =
              SingleManager.getOptStockManager()
                      .getQuoteInfo(stock, true, quotePermission);
      // Fills the main fields through the same path as normal rows, then hides each sub field
      // below.
      bindQuoteFields(this, quoteInfo, true);
      // 隐藏所有副字段
      getView(R.id.now_tv_sub).setVisibility(View.GONE);
      getView(R.id.roc_tv_sub).setVisibility(View.GONE);
      getView(R.id.change_tv_sub).setVisibility(View.GONE);
      getView(R.id.turnover_rate_tv_sub).setVisibility(View.GONE);
      getView(R.id.volume_tv_sub).setVisibility(View.GONE);
      getView(R.id.amount_tv_sub).setVisibility(View.GONE);
      getView(R.id.amp_tv_sub).setVisibility(View.GONE);
      getView(R.id.volume_ratio_tv_sub).setVisibility(View.GONE);
      getView(R.id.market_value_tv_sub).setVisibility(View.GONE);
      getView(R.id.pe_ratio_tv_sub).setVisibility(View.GONE);
      getView(R.id.pb_ratio_tv_sub).setVisibility(View.GONE);
      getView(R.id.this_year_tv_sub).setVisibility(View.GONE);
      getView(R.id.day5_tv_sub).setVisibility(View.GONE);
    }
  }

  /**
   * Trailing row in the list. Its add layout is always hidden, so only the permission tip area can
   * show.
   */
  public class TipHolder extends HVSRecyclerViewHolder {
    public RelativeLayout tipLayout;
    public TextView tipText;
    public TextView actionButton;

    public TipHolder(View itemView) {
      super(itemView);
      itemView.setBackgroundColor(ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.colorForeground));
      itemView.findViewById(R.id.layout_add).setVisibility(View.GONE);
      tipLayout = itemView.findViewById(R.id.tips_layout);
      tipText = itemView.findViewById(R.id.tv_tip_for_quote_permission);
      actionButton = itemView.findViewById(R.id.tv_btn_for_quote_permission);
    }

    private void onDetailClick(View v) {
      // Opens the quotes marketing page built from the API base URL, with an empty title.
      CommonWebViewActivity.start(
              OptStockLandAdapter.this.mContext, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index"));
    }

    private void onLoginClick(View v) {
      LoginActivity.startLogin(OptStockLandAdapter.this.mContext);
    }

    public void bindTip() {
      // The tip layout is made visible first and hidden again at the end when neither tip
      // condition holds.
      tipLayout.setVisibility(View.VISIBLE);
      // Logged-in users get a detail button that opens the web page; everyone else gets a login
      // button.
      if (SingleManager.getUserInfo().isLogin()) {
        actionButton.setText(ResourceUtils.getString(R.string.get_detail));
        actionButton.setOnClickListener(
                v -> {
                  onDetailClick(v);
                });
      } else {
        actionButton.setText(ResourceUtils.getString(R.string.login));
        actionButton.setOnClickListener(
                v -> {
                  onLoginClick(v);
                });
      }
      // BMP权限提示文案
      if (SingleManager.getUserInfo().getHkQuoteLevel() == 1
              && dataList.size() > 20
              && TextUtils.equals(dataList.get(20).getMarket(), "hk")){
        // Chosen when the HK quote level is 1, the list holds more than 20 stocks, and the stock
        // at index 20 is in market "hk". Of the two setText calls, the later one decides the text
        // shown.
        tipText.setText(R.string.tip_quote_permission_bmp);
        tipText.setText(R.string.title_bmp_quote_permission);
      } else if (SingleManager.getUserInfo().getHkQuoteLevel() == 0
              && quotePermission != 2
              && quotePermission != 3
              && dataList.size() > 0) {
        // Chosen when the HK quote level is 0, quotePermission is neither 2 nor 3, and the list is
        // not empty. The login check below sets the text that is finally shown.
        tipText.setText(R.string.tip_quote_permission_delay);
        tipText.setText(R.string.title_delay_quote_permission);
        if (SingleManager.getUserInfo().isLogin()) {
          tipText.setText(R.string.tip_quote_permission_delay);
        } else {
          tipText.setText(R.string.tip_quote_permission_delay_no_login);
        }
      } else {
        // If neither condition holds, the whole tip area is hidden.
        tipLayout.setVisibility(View.GONE);
      }
    }
  }
}
