/*
 * Front for a StateLayout that tolerates null: each show method forwards to the matching layout
 * call and does nothing when the wrapped layout is null. Content maps to the custom view, and both
 * network methods show the timeout view.
 */
package com.fentalor.stock.utils;

import com.fentalor.stock.views.state.StateLayout;

public class StateLayoutHelper {
    private final StateLayout stateLayout;

    /**
     * of and create are equivalent, and neither rejects a null layout.
     */
    public static StateLayoutHelper of(StateLayout stateLayout) {
        return new StateLayoutHelper(stateLayout);
    }

    public static StateLayoutHelper create(StateLayout stateLayout) {
        return of(stateLayout);
    }

    private StateLayoutHelper(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    public void showLoading() {
        StateLayout stateLayout = this.stateLayout;
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showContent() {
        StateLayout stateLayout = this.stateLayout;
        if (stateLayout != null) {
            stateLayout.showCustomView();
        }
    }

    public void showEmpty() {
        StateLayout stateLayout = this.stateLayout;
        if (stateLayout != null) {
            stateLayout.showEmptyView();
        }
    }

    public void showError() {
        StateLayout stateLayout = this.stateLayout;
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    public void showNetworkError() {
        StateLayout stateLayout = this.stateLayout;
        if (stateLayout != null) {
            stateLayout.showTimeoutView();
        }
    }

    /**
     * Shares the timeout view with showNetworkError, so the two states look the same.
     */
    public void showNoNetwork() {
        showNetworkError();
    }
}
