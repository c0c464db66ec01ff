// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (1.x not served): a footer is a 2.x footer (io.github.scwang90:refresh-layout-kernel), which does the work.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
