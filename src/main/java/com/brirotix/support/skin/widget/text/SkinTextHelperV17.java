/*
 * Extends the text helper for API 17 and later with android:drawableStart and android:drawableEnd.
 * It keeps two extra ids and reads them from the layout before the base loader runs. They are
 * resolved in its own applyPlainDrawables, where a start or end drawable that is found takes the
 * place of the left or right one.
 */
package com.brirotix.support.skin.widget.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.brirotix.support.app.R;

import com.brirotix.support.skin.SkinResources;

@TargetApi(17)
@RequiresApi(17)
public class SkinTextHelperV17 extends SkinTextHelper {
    /**
     * Checked when loaded and again on each apply; 0 means none is set.
     */
    private int drawableStartId = 0;
    private int drawableEndId = 0;

    public SkinTextHelperV17(TextView view) {
        super(view);
    }

    /**
     * Same lookups as the base version, plus start and end. A start drawable wins over left and an
     * end drawable over right: with drawableLeftId and drawableStartId both set, the start image
     * is shown on the left.
     */
    @Override
    protected void applyPlainDrawables() {

        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;

        Drawable drawableStart = null;
        Drawable drawableEnd = null;


        if ((drawableLeftId = SkinHelper.checkResourceId(drawableLeftId)) != 0)
            drawableLeft = SkinResources.getDrawable(view.getContext(), drawableLeftId);
        if ((drawableTopId = SkinHelper.checkResourceId(drawableTopId)) != 0)
            drawableTop = SkinResources.getDrawable(view.getContext(), drawableTopId);
        if ((drawableRightId = SkinHelper.checkResourceId(drawableRightId)) != 0)
            drawableRight = SkinResources.getDrawable(view.getContext(), drawableRightId);
        if ((drawableBottomId = SkinHelper.checkResourceId(drawableBottomId)) != 0)
            drawableBottom = SkinResources.getDrawable(view.getContext(), drawableBottomId);

        if ((drawableStartId = SkinHelper.checkResourceId(drawableStartId)) != 0)
            drawableStart = SkinResources.getDrawable(view.getContext(), drawableStartId);
        if (drawableStart != null) drawableLeft = drawableStart;

        if ((drawableEndId = SkinHelper.checkResourceId(drawableEndId)) != 0)
            drawableEnd = SkinResources.getDrawable(view.getContext(), drawableEndId);
        if (drawableEnd != null) drawableRight = drawableEnd;

        // Including the start and end ids means that a view with only a start or end drawable is
        // still updated.
        if (drawableLeftId != 0
                || drawableTopId != 0
                || drawableRightId != 0
                || drawableBottomId != 0
                || drawableStartId != 0
                || drawableEndId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);
        }
    }

    /**
     * Start and end ids must be read before super.loadAttributes2, because that call ends in
     * applyAll, which reaches this class's applyPlainDrawables.
     */
    @Override
    public void loadAttributes2(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatTextHelper, defStyleAttr, 0);

        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableStart)) {
            drawableStartId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableStart, 0);
            drawableStartId = SkinHelper.checkResourceId(drawableStartId);
        }
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableEnd)) {
            drawableEndId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableEnd, 0);
            drawableEndId = SkinHelper.checkResourceId(drawableEndId);
        }

        a.recycle();

        super.loadAttributes2(attrs, defStyleAttr);
    }

    /**
     * Arguments are taken as start, top, end and bottom. The first and third go to the start and
     * end ids, while drawableLeftId and drawableRightId keep their previous values and still show
     * when no start or end drawable is found.
     */
    @Override
    public void setDrawableResIds(
            @DrawableRes int drawableStartId,
            @DrawableRes int drawableTopId,
            @DrawableRes int drawableEndId,
            @DrawableRes int drawableBottomId) {
        this.drawableStartId = drawableStartId;
        this.drawableTopId = drawableTopId;
        this.drawableEndId = drawableEndId;
        this.drawableBottomId = drawableBottomId;

        applyPlainDrawables();
    }
}
