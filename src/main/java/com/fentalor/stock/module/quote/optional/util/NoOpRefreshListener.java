/*
 * Implements every callback of SmartRefreshLayout's OnMultiPurposeListener with an empty body, so
 * a subclass overrides only the events it needs and the rest do nothing.
 */
package com.fentalor.stock.module.quote.optional.util;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class NoOpRefreshListener implements OnMultiPurposeListener {
  @Override
  public void onHeaderReleased(RefreshHeader refreshHeader, int height, int maxDragHeight) {
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
  }

  @Override
  public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset,
      int headerHeight, int maxDragHeight) {
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
  }

  @Override
  public void onFooterReleased(RefreshFooter footerLayout, int height, int maxDragHeight) {
  }

  @Override
  public void onFooterStartAnimator(RefreshFooter footerLayout, int height, int maxDragHeight) {
  }

  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
      @NonNull RefreshState newState) {

  }

  @Override
  public void onFooterMoving(RefreshFooter footerLayout, boolean isDragging, float percent, int offset,
      int footerHeight, int maxDragHeight) {
  }

  /**
   * Header and footer finish and animator events are ignored as well.
   */
  @Override public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {

  }

  @Override public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {

  }

  @Override public void onHeaderStartAnimator(RefreshHeader refreshHeader, int offset, int extendHeight) {

  }
}
