// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (1.x not served): a header is a 2.x header (io.github.scwang90:refresh-layout-kernel), which does the work.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
