/*
 * Makes its direct children act as one exclusive choice group, checking CompoundButtons and
 * selecting other views. Click listeners are attached lazily on the first measure. A click on a
 * new child checks it and reports its id and index to the listener. A click on the
 * already-selected child clears it and reports -1, -1, but only when a listener is set and the
 * group is enabled. selectedIndex tracks the live selection, while checkedPosition keeps the last
 * index that matched a child.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MyRadioGroup extends LinearLayout implements View.OnClickListener {
    private OnCheckedListener onCheckedChangeListener;
    /**
     * Set after the first attach so later measure passes do not re-register listeners.
     */
    private boolean listenersAttached = false;
    private int checkedPosition = -1;
    private int selectedIndex = -1;
    private boolean radioBoxEnabled = true;

    public MyRadioGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only children present at the time of attach get this listener. Children added later need
     * refreshClickListeners.
     */
    private void attachClickListeners() {
        if (listenersAttached) return;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        listenersAttached = true;
    }

    public void refreshClickListeners() {
        listenersAttached = false;
        attachClickListeners();
    }

    public int getCurrentCheckedPosition() {
        return checkedPosition;
    }

    @Override
    public void onClick(View view) {
        int position = indexOfChild(view);
        // A click on the currently selected child toggles it off.
        if (position == selectedIndex) {
            // With no listener set, or with radioBoxEnabled false, the click leaves the selection
            // unchanged.
            if (null != onCheckedChangeListener && radioBoxEnabled) {
                onCheckedChangeListener.onCheckedChanged(-1, -1);
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setChecked(false);
                } else {
                    view.setSelected(false);
                }
                // selectedIndex is cleared here, but checkedPosition keeps its old value.
                selectedIndex = -1;
            }
        } else {
            // The view's check state is updated before the listener runs, so the listener sees the
            // new state.
            setCheckedPos(indexOfChild(view));
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(view.getId(), indexOfChild(view));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Attaching here picks up the children inflated from XML before the first layout.
        attachClickListeners();
    }

    /**
     * A pos that matches no child, such as -1, unchecks every child and leaves checkedPosition
     * unchanged, while selectedIndex still becomes pos.
     */
    public void setCheckedPos(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
                /*
                 * 判断控件为RadioButton的话,就设置选中状态
                 */
            if (i == pos) {
                checkedPosition = i;
            }

            if (getChildAt(i) instanceof CompoundButton) {//RadioButton SwitchButton
                ((CompoundButton) getChildAt(i)).setChecked(i == pos);
            } else {
                getChildAt(i).setSelected(i == pos);
            }
        }
        selectedIndex = pos;

    }

    public void setOnCheckedChangeListener(OnCheckedListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setRadioBoxEnable(boolean isEnable) {
        this.radioBoxEnabled = isEnable;
    }

    public interface OnCheckedListener {
        void onCheckedChanged(int id, int pos);
    }
}
