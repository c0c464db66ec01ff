// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (1.x not served).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
