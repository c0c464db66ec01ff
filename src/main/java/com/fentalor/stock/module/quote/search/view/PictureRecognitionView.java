/*
 * Result screen that only inflates its layout and has no views to wire up.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.ViewGroup;

import com.fentalor.stock.R;

public class PictureRecognitionView extends ResultView {

    public PictureRecognitionView(ViewGroup container) {
        super(container);
    }

    @Override
    int getLayoutId() {
        return R.layout.view_picture_recognition;
    }

    @Override
    void initView() { }
}
