package com.fentalor.stock.module.quote.optional.util;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.g.c_2;

/**
 * Every overridden method has an empty body, so an instance reacts to no call. Subclasses can
 * override just the methods they need.
 */
public class NoOpRefreshListener implements c_2 {
  @Override
  public void K(e_2 refreshHeader, int height, int maxDragHeight) {
  }

  @Override
  public void D(@NonNull i_2 refreshLayout) {
  }

  @Override
  public void m(e_2 refreshHeader, boolean isDragging, float percent, int offset,
      int headerHeight, int maxDragHeight) {
  }

  @Override
  public void t(@NonNull i_2 refreshLayout) {
  }

  @Override
  public void W(f_2 footerLayout, int height, int maxDragHeight) {
  }

  @Override
  public void e(f_2 footerLayout, int height, int maxDragHeight) {
  }

  @Override
  public void b(@NonNull i_2 refreshLayout, @NonNull b_2 oldState,
      @NonNull b_2 newState) {

  }

  @Override
  public void b0(f_2 footerLayout, boolean isDragging, float percent, int offset,
      int footerHeight, int maxDragHeight) {
  }

  @Override public void L(f_2 refreshFooter, boolean success) {

  }

  @Override public void z(e_2 refreshHeader, boolean success) {

  }

  @Override public void u(e_2 refreshHeader, int offset, int extendHeight) {

  }
}
