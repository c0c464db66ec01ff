/*
 * Turns raw touches on the optional-stock RecyclerView into item-level events for
 * ItemEventListener. onInterceptTouchEvent records the down point, reports movement past the
 * system touch slop, and feeds every event to a GestureDetector. The detector's single-tap handler
 * decides by hit-testing subviews whether a tap meant the tip index, the row, or one of the add
 * buttons in the add row, and its long-press handler reports ordinary rows only. The adapter must
 * be an OptStockAdapter, since both handlers cast to it to ask isAddItemAt.
 */
package com.fentalor.stock.module.quote.optional.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

  private float downX;
  private float downY;
  /**
   * Set from the system scaled touch slop.
   */
  private double touchSlop;

  private ItemEventListener listener;
  private GestureDetector gestureDetector;

  public RecyclerClickListener(
      Context context,
      final RecyclerView recyclerView,
      ItemEventListener listener) {
    this.listener = listener;
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // With no listener no detector is created, and onInterceptTouchEvent never intercepts.
    if (this.listener != null) {
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
          View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
          if (childView != null) {
            int adapterPosition = recyclerView.getChildAdapterPosition(childView);
            // Long press uses the adapter position and also checks it against the item count
            // before calling isAddItemAt.
            if (adapterPosition != RecyclerView.NO_POSITION
                && adapterPosition < recyclerView.getAdapter().getItemCount()) {
              if (!((OptStockAdapter) recyclerView.getAdapter()).isAddItemAt(adapterPosition)) {
                if (RecyclerClickListener.this.listener != null) {
                  RecyclerClickListener.this.listener.onItemLongPress(childView, adapterPosition);
                }
              }
            }
          }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
          View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
          if (childView != null && RecyclerClickListener.this.listener != null) {
            // Tap uses the layout position, which can differ from the adapter position while
            // updates are pending.
            int position = recyclerView.getChildLayoutPosition(childView);
            if (!((OptStockAdapter) recyclerView.getAdapter()).isAddItemAt(position)) {
              View indexView = childView.findViewById(R.id.tv_index);
              // A tap on the index cell is reported as a tip click instead of a row click.
              if (indexView != null && isTouchWithin(childView, indexView, e)) {
                RecyclerClickListener.this.listener.onTipClick();
              } else {
                RecyclerClickListener.this.listener.onItemClick(childView, position);
              }
              return true;
            } else {
              // 点击【加自选】
              View addStock = childView.findViewById(R.id.layout_add_stock);
              if (addStock != null && isTouchWithin(childView, addStock, e)) {
                RecyclerClickListener.this.listener.onAddStockClick();
                return true;
              }

              View addPic = childView.findViewById(R.id.layout_add_pic);
              if (addPic != null && isTouchWithin(childView, addPic, e)) {
                RecyclerClickListener.this.listener.onAddPicClick();
                return true;
              }
            }
          }
          // Returning false, for example on an add row tapped outside both buttons, leaves the tap
          // unhandled.
          return false;
        }
      });
    }
  }

  /**
   * Builds the target's rectangle in RecyclerView coordinates by adding the offsets of each
   * ancestor up to the row, then the row's own offset. E.g. a target at top 5 inside a layout at
   * top 20 inside a row at top 300 gives top 325.
   */
  private boolean isTouchWithin(View parent, View targetChild, MotionEvent e) {
    int top = targetChild.getTop();
    int left = targetChild.getLeft();

    View tempView = targetChild;
    while (true) {
      if (tempView.getParent() == null) {
        break;
      }
      // Stops once the next parent is the row, so the row's offset is added only once, after the
      // loop.
      if (tempView.getParent() != parent) {
        tempView = (View) tempView.getParent();
      } else {
        break;
      }

      top += tempView.getTop();
      left += tempView.getLeft();
    }

    top += parent.getTop();
    left += parent.getLeft();

    int bottom = top + targetChild.getHeight();
    int right = left + targetChild.getWidth();

    // MotionEvent x and y here are relative to the RecyclerView, the same space as the rectangle.
    return isPointInRect(top, bottom, left, right, e.getX(), e.getY());
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    // this special action value is handled as a cancel
    if (e.getAction() == 150994943) {
      e.setAction(MotionEvent.ACTION_CANCEL);
    }
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Raw screen coordinates are used so the slop check is unaffected by scrolling of the
        // list.
        downX = e.getRawX();
        downY = e.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        double distanceXSquared = Math.pow(Math.abs(e.getRawX() - downX), 2);
        double distanceYSquared = Math.pow(Math.abs(e.getRawY() - downY), 2);
        // Each axis is tested on its own, e.g. with slop 8 a 9-pixel horizontal move gives 81 >=
        // 64; it fires on every move event past the slop, not once.
        if (distanceXSquared >= (touchSlop * touchSlop) || distanceYSquared >= (touchSlop * touchSlop)) {
          if (listener != null) {
            listener.onMoveBeyondSlop();
          }
        }
        break;
    }
    // The intercept result is the detector's result, so a handled single tap claims the event.
    return gestureDetector != null && gestureDetector.onTouchEvent(e);
  }

  @Override
  public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }

  private boolean isPointInRect(
      int top, int bottom, int left, int right, float x, float y) {
    // Edges count as inside.
    return y <= bottom && y >= top && x >= left && x <= right;
  }

  public interface ItemEventListener {

    void onItemClick(View view, int position);

    void onAddStockClick();

    void onAddPicClick();

    void onTipClick();

    void onMoveBeyondSlop();

    void onItemLongPress(View view, int position);
  }
}
