// Stand-in for SmartRefreshLayout 1.x's RefreshState (1.x not served): the same states as 2.x's RefreshState, whose flags it takes over.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing,
    Loading, TwoLevel, RefreshFinish, LoadFinish, TwoLevelFinish;

    public final boolean isOpening;

    RefreshState() {
        isOpening = com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(name()).isOpening;
    }
}
