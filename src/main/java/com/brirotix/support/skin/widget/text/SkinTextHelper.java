/*
 * Applies skin-dependent resources to a TextView: text color, hint color and compound drawables.
 * Resource ids come from layout attributes or setters and are kept in fields. Each apply step
 * passes an id through SkinHelper.checkResourceId, stores the result back, and looks up the
 * resource through SkinResources only when that result is nonzero, so applyAll can run again to
 * reapply the same ids. loadAttributes2 fills the ids and ends with applyAll. create2 picks the
 * subclass that also handles start and end drawables on API 17 and later.
 */
package com.brirotix.support.skin.widget.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.brirotix.support.app.R;

import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.SkinResources;

public class SkinTextHelper extends SkinHelper {
    final TextView view;

    /**
     * Resource ids of the text and hint color state lists; 0 means none is set, and the matching
     * apply step then does nothing.
     */
    private int textColorId = 0;
    private int textHintColorId = 0;

    /**
     * Ids from android:drawableLeft/Top/Right/Bottom or from setDrawableResIds, resolved by
     * applyPlainDrawables.
     */
    protected int drawableBottomId = 0;
    protected int drawableLeftId = 0;
    protected int drawableRightId = 0;
    protected int drawableTopId = 0;

    /**
     * Ids from the Compat drawable attributes, resolved by refreshTranslations after the plain set
     * has been applied.
     */
    protected int drawableBottomCompatId = 0;
    protected int drawableLeftCompatId = 0;
    protected int drawableRightCompatId = 0;
    protected int drawableTopCompatId = 0;

    /**
     * Start and end compat ids; a resolved start drawable replaces the left one, and an end
     * drawable replaces the right one.
     */
    protected int drawableStartCompatId = 0;
    protected int drawableEndCompatId = 0;

    private void applyHintColor() {
        // The checked id is written back so later calls reuse it. Any exception from the lookup or
        // the setter is swallowed, which leaves the hint color the view already had.
        if ((textHintColorId = SkinHelper.checkResourceId(textHintColorId)) != 0) {
            try {
                ColorStateList list = SkinResources.getColorStateList(view.getContext(), textHintColorId);
                view.setHintTextColor(list);
            } catch (Exception ignore) {

            }
        }
    }

    private void applyTextColor() {
        // Same pattern as the hint color: a zero id or a failed lookup leaves the current text
        // color in place.
        if ((textColorId = SkinHelper.checkResourceId(textColorId)) != 0) {
            try {
                ColorStateList list = SkinResources.getColorStateList(view.getContext(), textColorId);
                view.setTextColor(list);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * On API 17 (JELLY_BEAN_MR1) and above this returns SkinTextHelperV17, which adds
     * android:drawableStart/End; below that, only left, top, right and bottom are handled.
     */
    public static SkinTextHelper create2(TextView view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? new SkinTextHelperV17(view)
                : new SkinTextHelper(view);
    }

    public SkinTextHelper(TextView view) {
        this.view = view;
    }

    /**
     * Builds the compound drawables from the compat ids; each side with a nonzero checked id is
     * looked up, and the others stay null.
     */
    protected void refreshTranslations() {
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;

        Drawable drawableStart = null;
        Drawable drawableEnd = null;

        if ((drawableLeftCompatId = SkinHelper.checkResourceId(drawableLeftCompatId)) != 0)
            drawableLeft = SkinResources.getDrawable(view.getContext(), drawableLeftCompatId);
        if ((drawableTopCompatId = SkinHelper.checkResourceId(drawableTopCompatId)) != 0)
            drawableTop = SkinResources.getDrawable(view.getContext(), drawableTopCompatId);
        if ((drawableRightCompatId = SkinHelper.checkResourceId(drawableRightCompatId)) != 0)
            drawableRight = SkinResources.getDrawable(view.getContext(), drawableRightCompatId);
        if ((drawableBottomCompatId = SkinHelper.checkResourceId(drawableBottomCompatId)) != 0)
            drawableBottom = SkinResources.getDrawable(view.getContext(), drawableBottomCompatId);

        if ((drawableStartCompatId = SkinHelper.checkResourceId(drawableStartCompatId)) != 0)
            drawableStart = SkinResources.getDrawable(view.getContext(), drawableStartCompatId);

        // start/end drawables take the place of left/right ones
        if (drawableStart != null) drawableLeft = drawableStart;

        if ((drawableEndCompatId = SkinHelper.checkResourceId(drawableEndCompatId)) != 0)
            drawableEnd = SkinResources.getDrawable(view.getContext(), drawableEndCompatId);

        if (drawableEnd != null) drawableRight = drawableEnd;

        // The view is updated if any compat id is nonzero, and the call sets all four sides at
        // once. A side with no compat id is therefore set to null even if applyPlainDrawables
        // filled it. For example, with drawableLeftId and drawableTopCompatId both set, left ends
        // up empty and top shows the compat drawable.
        if (drawableLeftCompatId != 0
                || drawableTopCompatId != 0
                || drawableRightCompatId != 0
                || drawableBottomCompatId != 0
                || drawableStartCompatId != 0
                || drawableEndCompatId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);
        }
    }

    /**
     * Plain drawables go first, then the compat set, so when any compat id is nonzero the second
     * call replaces what the first one set.
     */
    protected void applyDrawables() {
        applyPlainDrawables();
        refreshTranslations();
    }

    protected void applyPlainDrawables() {
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;

        // Each checked id is written back to its field and looked up only when nonzero.
        if ((drawableLeftId = SkinHelper.checkResourceId(drawableLeftId)) != 0)
            drawableLeft = SkinResources.getDrawable(view.getContext(), drawableLeftId);
        if ((drawableTopId = SkinHelper.checkResourceId(drawableTopId)) != 0)
            drawableTop = SkinResources.getDrawable(view.getContext(), drawableTopId);
        if ((drawableRightId = SkinHelper.checkResourceId(drawableRightId)) != 0)
            drawableRight = SkinResources.getDrawable(view.getContext(), drawableRightId);
        if ((drawableBottomId = SkinHelper.checkResourceId(drawableBottomId)) != 0)
            drawableBottom = SkinResources.getDrawable(view.getContext(), drawableBottomId);

        // With all four ids zero, the view's current drawables are left as they are rather than
        // cleared.
        if (drawableLeftId != 0
                || drawableTopId != 0
                || drawableRightId != 0
                || drawableBottomId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);
        }
    }

    /**
     * Drawables are applied before the two colors; none of the three steps depends on another's
     * result.
     */
    public void applyAll() {
        applyDrawables();
        applyTextColor();
        applyHintColor();
    }

    /**
     * Returns the id as last stored by loading or by applyTextColor's check.
     */
    public int getTextColorId() {
        return textColorId;
    }

    /**
     * Reads resource ids in three passes: drawables from the view's attributes, then colors from
     * its text appearance, then colors set directly on the view. It then applies everything.
     */
    public void loadAttributes2(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatTextHelper, defStyleAttr, 0);

        // The text appearance id is kept here and read only after this array has been recycled.
        int textAppearanceId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_textAppearance, 0);

        // Each drawable id is overwritten only when its attribute is present, so an id set earlier
        // survives when the attribute is absent.
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableLeft)) {
            drawableLeftId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableLeft, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableTop)) {
            drawableTopId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableTop, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableRight)) {
            drawableRightId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableRight, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableBottom)) {
            drawableBottomId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableBottom, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableLeftCompat)) {
            drawableLeftCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableLeftCompat, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableTopCompat)) {
            drawableTopCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableTopCompat, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableRightCompat)) {
            drawableRightCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableRightCompat, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableBottomCompat)) {
            drawableBottomCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableBottomCompat, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableStartCompat)) {
            drawableStartCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableStartCompat, 0);
        }

        if (a.hasValue(R.styleable.SkinCompatTextHelper_drawableEndCompat)) {
            drawableEndCompatId = a.getResourceId(R.styleable.SkinCompatTextHelper_drawableEndCompat, 0);
        }

        a.recycle();

        // Colors from android:textAppearance are read first so that the direct attributes read
        // next can override them.
        if (textAppearanceId != 0) {
            a = context.obtainStyledAttributes(textAppearanceId, R.styleable.SkinTextAppearance);
            if (a.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
                textColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
            }
            if (a.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
                textHintColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColorHint, 0);
            }
            a.recycle();
        }

        // attributes set directly on the view override the text appearance
        a = context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance, defStyleAttr, 0);

        if (a.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
            textColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
        }

        if (a.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
            textHintColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColorHint, 0);
        }

        a.recycle();

        // Applies the drawables and both colors with the ids just loaded.
        applyAll();
    }

    /**
     * Replaces the four plain drawable ids and reapplies only the plain set; the compat ids and
     * the colors are untouched.
     */
    public void setDrawableResIds(
            @DrawableRes int drawableLeftId,
            @DrawableRes int drawableTopId,
            @DrawableRes int drawableRightId,
            @DrawableRes int drawableBottomId) {
        this.drawableLeftId = drawableLeftId;
        this.drawableTopId = drawableTopId;
        this.drawableRightId = drawableRightId;
        this.drawableBottomId = drawableBottomId;

        applyPlainDrawables();
    }

    /**
     * Has the same effect as setDrawableResIds here. SkinTextHelperV17 overrides only
     * setDrawableResIds, so in that subclass this method keeps the left/right meaning of its
     * arguments.
     */
    public void setDrawableResIdsFrom(
            @DrawableRes int drawableLeftId,
            @DrawableRes int drawableTopId,
            @DrawableRes int drawableRightId,
            @DrawableRes int drawableBottomId) {
        this.drawableLeftId = drawableLeftId;
        this.drawableTopId = drawableTopId;
        this.drawableRightId = drawableRightId;
        this.drawableBottomId = drawableBottomId;

        applyPlainDrawables();
    }

    /**
     * Reads text and hint colors from a text appearance style; a color missing from the style
     * keeps its previous id. Only the two colors are reapplied, not the drawables.
     */
    public void loadTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.SkinTextAppearance);

        if (a.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
            textColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
        }

        if (a.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
            textHintColorId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColorHint, 0);
        }

        a.recycle();

        applyTextColor();
        applyHintColor();
    }
}
