/*
 * Shows a broker queue as a column of bid/ask rows whose depth the user switches between 5, 10 and
 * 40 from a dropdown under the grade view. Each QuoteInfo change arrives through onChanged and
 * goes to updateBroker, which caches the quote and its broker data and refills the first itemCount
 * rows. A depth choice goes through setItemCount, which needs a cached quote. It shows or hides
 * rows, creates any missing ones, and refreshes every visible row when switching into or out of
 * 40-row mode. Rows are created but never removed, so hidden rows are reused later.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.QuantityPopupWindow;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.BrokerQuoteData;
import com.brirotix.support.skin.widget.SkinLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrokerView extends SkinLayout implements LifecycleObserver, Observer<QuoteInfo> {

  private LinearLayout itemContainer;
  private LinearLayout gradeView;
  private TextView gradeText;
  private QuantityPopupWindow countPopup;
  /**
   * Number of rows currently visible; it starts at 5 to match the rows built in the constructor,
   * and only setItemCount changes it.
   */
  private int itemCount = 5;
  private int itemHeight;
  /**
   * Last values parsed by updateBroker, from its final visible row; setItemCount uses them as
   * defaults for rows it creates when an id does not parse.
   */
  private int bidNo = 0;
  private int askNo = 0;

  /**
   * Holds every row ever created, in display order, so its size can exceed itemCount; rows past
   * itemCount are GONE rather than removed.
   */
  private List<NewBrokerItemView> itemViews = new ArrayList<>();
  private BrokerQuoteData brokerQuote;
  private QuoteInfo quoteInfo;

  public BrokerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Read before bindViews so that rows created later in setItemCount get this fixed height; the
    // first rows built in addItemViews wrap their content instead.
    itemHeight = getResources().getDimensionPixelOffset(R.dimen.broker_item_height);
    LayoutInflater.from(context).inflate(R.layout.view_stock_broker, this, true);
    bindViews(context);
    setupClickListener();
    applySkin();
  }

  private void addItemViews(Context context) {
    for (int i = 0; i < itemCount; i++) {
      NewBrokerItemView item = new NewBrokerItemView(context);
      item.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
      itemContainer.addView(item);
      itemViews.add(item);
    }
  }

  private void setupClickListener() {
    gradeView.setOnClickListener(this::onGradeClick);
  }

  @SuppressLint("SetTextI18n")
  private void initCountPopup(Context context) {
    countPopup = new QuantityPopupWindow(context, 5, this::onDepthSelected);
  }

  private void applySkin() {
    SpreadTableManager.loadSpreadTable();
  }

  private void bindViews(Context context) {
    gradeView = findViewById(R.id.view_grade);
    gradeText = findViewById(R.id.tv_grade);
    itemContainer = findViewById(R.id.ll_broker);
    addItemViews(context);
    initCountPopup(context);
  }

  private void onGradeClick(View view) {
    showCountPopup();
  }

  /**
   * If no quote has arrived yet, setItemCount returns early and itemCount keeps its old value, so
   * the label still shows the old depth.
   */
  private void onDepthSelected(int pos, Integer count) {
    setItemCount(count);
    gradeText.setText(String.valueOf(itemCount));
  }

  private void showCountPopup() {
    countPopup.setItems(Arrays.asList(5, 10, 40));
    countPopup.setDimBackground(true);
    countPopup.showAsDropDown(gradeView);
  }

  private void setItemCount(int count) {
    // 设置不同分层显示的行情

    if (null == quoteInfo) return;
    if (null == brokerQuote) return;
    // Example: going from 10 to 40, or from 40 to 5, makes this true, while going from 5 to 10
    // leaves it false; the 40 flag passed to each row then differs, so every visible row is
    // refreshed at the end.
    boolean modeChanged = (count == 40) != (itemCount == 40);

    // Unless the 40-row mode changes, rows that were hidden earlier are only shown again and keep
    // the data they last had, and only rows created here are filled now.
    if (count > itemCount) {
      // Declared outside the loop, so when an id list is shorter than the row index, the row
      // repeats the id used by the row before it.
      String bidId = "";
      String asId = "";
      for (int i = itemCount; i < count; i++) {
        if (i < itemViews.size()) {
          itemViews.get(i).setVisibility(View.VISIBLE);
        } else {
          int bidNo = this.bidNo;
          int askNo = this.askNo;
          NewBrokerItemView item = new NewBrokerItemView(getContext());
          item.setLayoutParams(new ViewGroup.LayoutParams(-1, itemHeight));
          itemContainer.addView(item);
          itemViews.add(item);
          if (null != brokerQuote.getBid_id_list() && brokerQuote.getBid_id_list().size() > i) {
            bidId = brokerQuote.getBid_id_list().get(i);
          }
          if (null != brokerQuote.getAsk_id_list() && brokerQuote.getAsk_id_list().size() > i) {
            asId = brokerQuote.getAsk_id_list().get(i);
          }
          // For an id ending in s, the first and last characters are dropped and the rest is
          // parsed, e.g. "B7s" gives 7; a non-numeric middle makes parseInt throw
          // NumberFormatException.
          if (null != bidId && !bidId.isEmpty() && bidId.endsWith("s")) {
            bidNo = Integer.parseInt(bidId.substring(1, bidId.length() - 1));
          }
          if (null != asId && !asId.isEmpty() && asId.endsWith("s")) {
            askNo = Integer.parseInt(asId.substring(1, asId.length() - 1));
          }
          itemViews.get(i).updateBrokerData(bidId, asId, bidNo, askNo, Math.max(bidNo, askNo), count == 40, quoteInfo);
        }
      }
    } else if (count < itemCount) {
      for (int i = count; i < itemCount; i++) {
        itemViews.get(i).setVisibility(View.GONE);
      }
    }
    // Set before updateBroker runs, so the refresh covers the new row count and passes the new 40
    // flag.
    itemCount = count;
    if (modeChanged) {
      updateBroker(quoteInfo);
    }
  }

  public LinearLayout getContainerLayout() {
    return itemContainer;
  }

  @Override
  public void onChanged(QuoteInfo quoteInfo) {
    updateBroker(quoteInfo);
  }

  public void updateBroker(QuoteInfo quoteInfo) {
    if (null == quoteInfo) return;
    brokerQuote = quoteInfo.getBroker_quote();
    if (null == brokerQuote) return;
    this.quoteInfo = quoteInfo;
    String bidId = "";
    String askId = "";
    // Only visible rows are refilled; hidden rows past itemCount keep stale data until
    // setItemCount shows them again.
    for (int i = 0; i < itemCount; i++) {
      if (null != brokerQuote.getBid_id_list() && brokerQuote.getBid_id_list().size() > i) {
        bidId = brokerQuote.getBid_id_list().get(i);
      }
      if (null != brokerQuote.getAsk_id_list() && brokerQuote.getAsk_id_list().size() > i) {
        askId = brokerQuote.getAsk_id_list().get(i);
      }
      // Reset for each row, so an id that does not end in s gives 0, while a shorter list still
      // carries the previous row's id forward and yields that row's number again.
      int parsedBid = 0;
      if (null != bidId && !bidId.isEmpty() && bidId.endsWith("s")) {
        parsedBid = Integer.parseInt(bidId.substring(1, bidId.length() - 1));
      }
      int parsedAsk = 0;
      if (null != askId && !askId.isEmpty() && askId.endsWith("s")) {
        parsedAsk = Integer.parseInt(askId.substring(1, askId.length() - 1));
      }
      bidNo = parsedBid;
      askNo = parsedAsk;
      itemViews.get(i).updateBrokerData(bidId, askId, parsedBid, parsedAsk, Math.max(parsedBid, parsedAsk), itemCount == 40, quoteInfo);
    }
  }

  public void setBackgroundAlpha(float bgAlpha) {
    Context context = getContext();
    // Window alpha is set through an Activity; with any other context this method does nothing.
    if (context instanceof Activity) {
      UIUtil.setWindowAlpha((Activity) context, bgAlpha);
    }
  }
}
