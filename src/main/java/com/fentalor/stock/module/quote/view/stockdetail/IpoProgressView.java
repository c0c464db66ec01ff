/*
 * Shows the four subscription steps of a listing on a PurchaseProgressBar, driven by the IpoInfo
 * passed to ipoObserver. updateIpoInfo turns each step time into its day as a subtitle, then
 * highlights the last step whose day the server's day has reached. A click opens the subscription
 * web page built from viewModel's current stock and the last IpoInfo received, and it does nothing
 * until both exist.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.bean.IpoInfo;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.views.PurchaseProgressBar;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.yx.basic.common.UrlConfig;

/**
 * Steps of a new listing shown on its quote page: subscription opens, closes, the allotment is
 * published and the stock lists; the step the server's date has reached is highlighted.
 */
public class IpoProgressView extends FrameLayout implements View.OnClickListener {

  private PurchaseProgressBar progressBar;
  /** Must be set before a click, because the URL reads the page's stock. */
  public StockDetailViewModel viewModel;
  /**
   * Whatever delivers IpoInfo calls this; a null info gives every subtitle the placeholder and
   * stores null, which disables clicks.
   */
  public Observer<IpoInfo> ipoObserver = this::updateIpoInfo;
  private IpoInfo ipoInfo;

  public IpoProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_ipo_progress, this, true);
    progressBar = findViewById(R.id.purchase_progress_bar);
    progressBar.setTitleArray(getResources().getStringArray(R.array.ipo_progress_titles));
    setOnClickListener(this);
  }

  private void updateIpoInfo(IpoInfo info) {
    this.ipoInfo = info;
    String[] dates = {
        day(info == null ? null : info.getBeginTime()),
        day(info == null ? null : info.getEndTime()),
        day(info == null ? null : info.getPublishTime()),
        day(info == null ? null : info.getListingTime())};
    progressBar.setSubTitleArray(dates);
    String today = day(info == null ? null : info.getServerTime());
    // reached starts at step 0, so the first step is highlighted even before any day is reached.
    // Strings in yyyy-MM-dd sort like the days they name, so compareTo orders them by day, and the
    // length check requires a full day. For example, a server day after the closing day but before
    // the publish day highlights step 1.
    int reached = 0;
    for (int i = 0; i < dates.length; i++) {
      if (today.compareTo(dates[i]) >= 0 && dates[i].length() == 10) {
        reached = i;
      }
    }
    progressBar.setHighlightPosition(reached);
  }

  /** The yyyy-MM-dd part of a time, or the placeholder. */
  private String day(String time) {
    // Keeps the first ten characters, so a time with hours keeps only its day; a null or shorter
    // time gives the default-value string from resources.
    return time != null && time.length() >= 10 ? time.substring(0, 10) : getResources().getString(R.string.stock_value_default);
  }

  @Override
  public void onClick(View view) {
    // Nothing happens before the first IpoInfo arrives or while viewModel is unset.
    if (ipoInfo == null || viewModel == null) return;
    // The market index from TradeDisplayUtils, the stock code and the ipoId make up the query of
    // the page path given to UrlConfig.buildApiUrl, and the page title passed is empty.
    CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl(
        "/webapp/ecm/index.html#/subscription-information?exchangeType="
            + TradeDisplayUtils.getMarketIndex(viewModel.getCurrentStock().getMarket())
            + "&stockCode=" + viewModel.getCurrentStock().getCode() + "&ipoId=" + ipoInfo.getIpoId()));
  }
}
