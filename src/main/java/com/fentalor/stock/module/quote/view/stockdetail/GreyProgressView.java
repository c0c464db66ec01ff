/*
 * Drives a three-stage purchase progress bar for a stock's grey-market session from two sources:
 * quoteObserver feeds market status and ipoObserver feeds IPO dates and times. updateIpoInfo
 * stores the IPO info, fills the date subtitles and picks the stage title, highlight and time
 * range. updateMarketStatus reuses the stored times to redo the title, highlight and range
 * whenever the status code changes. Until IPO info arrives, every time shown is the default
 * placeholder string, and a click opens a subscription web page for the current stock.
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
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.views.PurchaseProgressBar;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.yx.basic.common.UrlConfig;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/**
 * 灰色市场状态进度条
 */
public class GreyProgressView extends FrameLayout implements View.OnClickListener {

  //进度条
  private PurchaseProgressBar progressBar;
  /**
   * Last status applied; kept so that repeated quotes with the same status code skip the redraw.
   */
  private MarketStatusInfo marketStatus;
  /**
   * Must be set before a click reaches onClick with ipoInfo present, because the URL reads
   * the view model's current stock.
   */
  public StockDetailViewModel viewModel;
  /**
   * Public so the owner can attach them to its LiveData; each one forwards to the matching private
   * update method.
   */
  public Observer<QuoteInfo> quoteObserver = quoteInfo -> updateMarketStatus(quoteInfo);
  public Observer<IpoInfo> ipoObserver = ipoInfo -> updateIpoInfo(ipoInfo);
  /**
   * Set only by updateIpoInfo, and read by updateMarketStatus for the session times and by
   * onClick.
   */
  private IpoInfo ipoInfo;

  public GreyProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.view_ipo_progress, this, true);
    progressBar = findViewById(R.id.purchase_progress_bar);
    setOnClickListener(this);
  }


  private void updateMarketStatus(QuoteInfo quoteInfo) {
    if (null == quoteInfo || null == quoteInfo.getMarket_status_info()) return;
    MarketStatusInfo status = quoteInfo.getMarket_status_info();
    // The first status always proceeds because nothing is cached yet; after that, only a changed
    // code redraws.
    if (marketStatus != null && status.getStatus() == marketStatus.getStatus()) return;
    marketStatus = status;
    CharSequence[] titleArray = progressBar.getTitleArray();
    String null_content = getResources().getString(R.string.stock_value_default);
    String address = null_content;
    String time = null_content;
    String content = null_content;
    // Keeps the first five characters, e.g. a value "16:15:00" becomes "16:15"; a null or shorter
    // value keeps the placeholder.
    if (null != ipoInfo && null != ipoInfo.getGreyTimeBegin() && ipoInfo.getGreyTimeBegin().length() >= 5) {
      address = ipoInfo.getGreyTimeBegin().substring(0, 5);
    }
    if (null != ipoInfo && null != ipoInfo.getGreyTimeEnd() && ipoInfo.getGreyTimeEnd().length() >= 5) {
      time = ipoInfo.getGreyTimeEnd().substring(0, 5);
    }
    // Code 55 gets the same title, highlight and range as the pending branch in updateIpoInfo, 57
    // the closed branch and 56 the remaining one; any other code changes neither title nor
    // highlight and sets the range to the placeholder.
    if (marketStatus.getStatus() == 55) {
      content = String.format("%s-%s", address, time);
      titleArray[1] = getResources().getString(R.string.grey_mkt_trade);
      progressBar.setHighlightPosition(0);
    } else if (marketStatus.getStatus() == 57) {
      titleArray[1] = getResources().getString(R.string.grey_mkt_closed);
      progressBar.setHighlightPosition(1);
      content = time;
    } else if (marketStatus.getStatus() == 56) {
      content = String.format("%s-%s", address, time);
      titleArray[1] = getResources().getString(R.string.grey_mkt_trading_session);
      progressBar.setHighlightPosition(1);
    }
    progressBar.setThirdTitleArray("", content, "");
  }

  /**
   * 更新IPO信息
   *
   * @param info IPO 信息
   */
  private void updateIpoInfo(IpoInfo info) {
    this.ipoInfo = info;
    String null_content = getResources().getString(R.string.stock_value_default);
    //刊登时间
    String publicTime = (null != info && null != info.getPublishTime() && info.getPublishTime().length() >= 10) ? info.getPublishTime().substring(0, 10) : null_content;
    //暗盘交易日期
    String startSubscribe = (null != info && null != info.getGreyTradeDate() && info.getGreyTradeDate().length() >= 10) ? info.getGreyTradeDate().substring(0, 10) : null_content;
    //上市时间
    String endSubscribe = (null != info && null != info.getListingTime() && info.getListingTime().length() >= 10) ? info.getListingTime().substring(0, 10) : null_content;
    // Each date keeps its first ten characters, or the placeholder when the value is null or
    // shorter than ten.
    progressBar.setSubTitleArray(publicTime, startSubscribe, endSubscribe);
    String address = null_content;
    String time = null_content;
    if (null != info && null != info.getGreyTimeBegin() && info.getGreyTimeBegin().length() >= 5) {
      address = info.getGreyTimeBegin().substring(0, 5);
    }
    if (null != info && null != info.getGreyTimeEnd() && info.getGreyTimeEnd().length() >= 5) {
      time = info.getGreyTimeEnd().substring(0, 5);
    }
    CharSequence[] titleArray = progressBar.getTitleArray();
    // Unlike updateMarketStatus, this always picks a stage: info that is neither pending nor
    // closed gets the trading-session label.
    if (QuoteFormatter.isGreyTradePending(info)) {
      address = String.format("%s-%s", address, time);
      titleArray[1] = getResources().getString(R.string.grey_mkt_trade);
      progressBar.setHighlightPosition(0);
    } else if (QuoteFormatter.isGreyTradeClosed(info)) {
      address = time;
      titleArray[1] = getResources().getString(R.string.grey_mkt_closed);
      progressBar.setHighlightPosition(1);
    } else {
      address = String.format("%s-%s", address, time);
      titleArray[1] = getResources().getString(R.string.grey_mkt_trading_session);
      progressBar.setHighlightPosition(1);
    }
    progressBar.setThirdTitleArray("", address, "");
  }

  @Override
  public void onClick(View view) {
    if (null == ipoInfo) return;
    // No page opens when both the IPO status and the ECM status are 0.
    if (ipoInfo.getStatus() == 0 && ipoInfo.getEcmStatus() == 0) return;
    // Needs viewModel to be set and its current stock to be available; the market index, stock
    // code and IPO id go into the query after the hash.
    CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl(
        "/webapp/ecm/index.html#/subscription-information?exchangeType="
            + TradeDisplayUtils.getMarketIndex(viewModel.getCurrentStock().getMarket())
            + "&stockCode=" + viewModel.getCurrentStock().getCode() + "&ipoId="
            + ipoInfo.getIpoId()));
  }
}
