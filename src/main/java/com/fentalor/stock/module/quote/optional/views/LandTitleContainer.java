package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;

import java.util.List;

/**
 * The row of column titles of a wide quote list. Tapping an enabled title cycles its sort state
 * (0 none, 1 descending, 2 ascending; with double status only 1 and 2) and clears the others; the
 * listener hears (column index, state). Titles show the state as an arrow at their end.
 */
public class LandTitleContainer extends LinearLayout {

    /**
     * Told of a title's new sort state; the list screens implement the method under the name they
     * use.
     */
    public interface ChangeListener {
        default void onSortChanged(int index, int state) {
        }

        default void onChange(int index, int state) {
        }

        default void onTitleChanged(int index, int state) {
        }

        default void onTitleSelected(int index, int state) {
        }

        default void onStatusChanged(int index, int state) {
        }

        default void onStateChanged(int index, int state) {
        }
    }

    private ChangeListener changeListener;
    private boolean doubleStatus;
    private int[] states = new int[0];

    public LandTitleContainer(Context context) {
        super(context);
    }

    public LandTitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this::onTitleClick);
        int[] grown = new int[getChildCount()];
        System.arraycopy(states, 0, grown, 0, Math.min(states.length, grown.length));
        states = grown;
        showState(child, 0);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setDoubleStatus(boolean doubleStatus) {
        this.doubleStatus = doubleStatus;
    }

    /** Starts with no column sorted. */
    public void initTitle() {
        clearStates();
    }

    public void clearStates() {
        for (int i = 0; i < getChildCount(); i++) {
            states[i] = 0;
            showState(getChildAt(i), 0);
        }
    }

    /** Shows column index in the state without telling the listener. */
    public void setState(int index, int state) {
        clearStates();
        if (index >= 0 && index < getChildCount()) {
            states[index] = state;
            showState(getChildAt(index), state);
        }
    }

    /** Starts with no column sorted (the warrant and issuer-score lists call it so). */
    public void initTitles() {
        clearStates();
    }

    public void setup() {
        clearStates();
    }

    public void resetSortState() {
        clearStates();
    }

    /** Shows column index sorted in state without telling the listener. */
    public void setSortState(int index, int state) {
        setState(index, state);
    }

    public void configure(int index, int state) {
        setState(index, state);
    }

    /** Starts over with no column sorted. */
    public void reset() {
        clearStates();
    }

    /** Shows column index sorted in status (1 descending, 2 ascending) without telling the listener. */
    public void setTitleStatus(int index, int status) {
        setState(index, status);
    }

    /**
     * Hides the listed columns and shows the others; true when a sorted column got hidden, whose
     * sort is then dropped.
     */
    public boolean updateFilter(List<Integer> hidden, int priceType, int sortOrder) {
        boolean sortedHidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            boolean hide = hidden.contains(i);
            getChildAt(i).setVisibility(hide ? GONE : VISIBLE);
            sortedHidden |= hide && states[i] != 0;
        }
        if (sortedHidden) {
            clearStates();
        }
        return sortedHidden;
    }

    private void onTitleClick(View v) {
        int index = indexOfChild(v);
        if (index < 0 || !v.isEnabled()) {
            return;
        }
        int state = doubleStatus ? (states[index] == 1 ? 2 : 1) : (states[index] + 1) % 3;
        setState(index, state);
        if (changeListener != null) {
            changeListener.onSortChanged(index, state);
            changeListener.onChange(index, state);
            changeListener.onTitleChanged(index, state);
            changeListener.onTitleSelected(index, state);
            changeListener.onStatusChanged(index, state);
            changeListener.onStateChanged(index, state);
        }
    }

    private void showState(View child, int state) {
        if (child instanceof TextView) {
            int arrow = state == 1 ? R.drawable.ic_sort_desc : state == 2 ? R.drawable.ic_sort_asc : R.drawable.ic_sort_none;
            ((TextView) child).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, child.isEnabled() ? arrow : 0, 0);
        }
    }
}
