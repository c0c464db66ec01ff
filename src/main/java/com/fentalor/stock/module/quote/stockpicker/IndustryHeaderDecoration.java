/*
 * Draws letter section headers for an industry list grouped by the uppercase first pinyin letter,
 * plus a pinned header at the top that the next section pushes up while scrolling. getItemOffsets
 * reserves a 57dp band above each item that starts a new letter, onDraw paints the header into
 * that band, and onDrawOver paints the pinned copy over the content. All three rely on
 * isHeaderPosition against the list passed in, so items sharing a letter should be adjacent or the
 * letter repeats, and the layout manager must be a LinearLayoutManager.
 */
package com.fentalor.stock.module.quote.stockpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.Industry;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

/**
 * 行业列表 header
 */
public class IndustryHeaderDecoration extends RecyclerView.ItemDecoration {
  private Paint bgPaint;
  private Paint textPaint;
  private Rect textBounds;
  private int textPadding;
  private int headerHeight;
  private List<Industry> industries;

  public IndustryHeaderDecoration(Context context, List<Industry> industries) {
    this.industries = industries;
    headerHeight = UIUtil.dpToPx(57.0F);
    textPadding = UIUtil.dpToPx(18.0F);
    textBounds = new Rect();

    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setColor(ResourceUtils.getColor(R.color.backgroundSecond));

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(UIUtil.spToPx(12.0F));
    textPaint.setColor(context.getResources().getColor(R.color.textColorPrimary));
  }

  private String getIndexLetter(Industry industry) {
    return industry.getPinyinFirst().toUpperCase();
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildLayoutPosition(view);
    if (isHeaderPosition(position)) {
      outRect.top = headerHeight;
    }
  }

  /**
   * Position 0 always starts a section; any other position in range starts one when its letter
   * differs from the previous item's, e.g. "B" after "A". Positions outside the list, including a
   * negative one from a view not yet laid out, get no header.
   */
  private boolean isHeaderPosition(int position) {
    if (position == 0) {
      return true;
    } else if (position == industries.size()) {
      return false;
    } else if (position > 0 && position < industries.size()) {
      return !getIndexLetter(industries.get(position - 1)).equals(getIndexLetter(industries.get(position)));
    } else {
      return false;
    }
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      final int position = parent.getChildLayoutPosition(child);
      // Skips views whose position is unknown or past the end of the list.
      if (position < 0 || position >= industries.size()) {
        continue;
      }
      Industry industry = industries.get(position);
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();
      if (isHeaderPosition(position)) {
        canvas.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), bgPaint);
        textPaint.getTextBounds(getIndexLetter(industry), 0, getIndexLetter(industry).length(), textBounds);
        // Baseline at band top plus half the band height plus half the text height, which roughly
        // centers the letter vertically.
        canvas.drawText(getIndexLetter(industry), left + textPadding,
                child.getTop() - headerHeight + headerHeight / 2 + textBounds.height() / 2,
                textPaint);
      }
    }
  }

  @Override
  public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // The pinned header always shows the letter of the first visible item.
    int topPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
    if (topPosition < 0) return;
    View bottomChild = parent.findViewHolderForAdapterPosition(topPosition).itemView;
    Industry industry = industries.get(topPosition);
    int top = parent.getPaddingTop();
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    // When the next item starts a new section, the pinned band is clipped at the first item's
    // bottom and its text is lifted by the hidden amount: with a 150px band and the first item
    // ending at 90px, headerBottom is 90 and the text moves up 60px.
    if (isHeaderPosition(topPosition + 1)) {
      int headerBottom = Math.min(headerHeight, bottomChild.getBottom());
      canvas.drawRect(left, top + bottomChild.getTop() - headerHeight, right, top + headerBottom, bgPaint);
      textPaint.getTextBounds(getIndexLetter(industry), 0, getIndexLetter(industry).length(), textBounds);
      canvas.drawText(getIndexLetter(industry), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - headerBottom), textPaint);
    } else {
      // Otherwise the full band is drawn fixed at the top padding.
      canvas.drawRect(left, top, right, headerHeight + top, bgPaint);
      textPaint.getTextBounds(getIndexLetter(industry), 0, getIndexLetter(industry).length(), textBounds);
      canvas.drawText(getIndexLetter(industry), left + textPadding, top + headerHeight / 2 + textBounds.height() / 2, textPaint);
    }
  }
}
