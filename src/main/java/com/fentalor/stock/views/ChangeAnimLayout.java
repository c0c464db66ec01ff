/*
 * LinearLayout that flashes a diagonal gradient over its background when a value changes, choosing
 * a positive, negative or alternate gradient by the value's sign. Colors come from XML attributes
 * as resource ids, and onSizeChanged turns them into LinearGradients covering the whole view.
 * updateDirection puts one gradient into the shared Paint and runs an AnimatorSet that fades the
 * paint alpha up to maxAlpha and back to 0. onDraw paints the rectangle on each frame the
 * animators invalidate. Losing window focus or calling stopAnimation cancels the set and clears
 * the overlay.
 */
package com.fentalor.stock.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.utils.log.AppLog;

public class ChangeAnimLayout extends LinearLayout {

    /**
     * Built lazily by the first updateDirection on a sized view and reused afterwards.
     */
    private AnimatorSet animatorSet;
    private Paint paint;
    private LinearGradient positiveGradient;
    private LinearGradient negativeGradient;
    private LinearGradient altGradient;
    private int viewHeight;
    private int viewWidth;
    /**
     * Value of the last change that restarted the animation; only its sign is compared.
     */
    private double lastDirection;

    /**
     * The color fields hold color resource ids, not color values; they are resolved when the
     * gradients are built.
     */
    private int positiveStartColor;
    private int positiveEndColor;
    private int positiveMidColor;
    private float positiveMidPosition;

    private int negativeStartColor;
    private int negativeEndColor;
    private int negativeMidColor;
    private float negativeMidPosition;

    private int altStartColor;
    private int altEndColor;

    /**
     * These field defaults apply only without attributes; when attributes are present, the read
     * defaults are 2000 ms, 0 ms and 255 for alpha.
     */
    private int animDuration = 2000;
    private int animDelay = 0;
    private int maxAlpha = 51;

    private RectF bounds = new RectF();


    public ChangeAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view group without a background skips onDraw, where the overlay is painted.
        setWillNotDraw(false);
        readAttributes(context, attrs);
    }

    /**
     * Cancelling stops the fade where it is, so alpha is forced to 0 and a redraw clears the
     * overlay.
     */
    private void resetAlpha() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        paint.setAlpha(0);
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAlpha(0);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeAnimLayout);
            if (typedArray != null) {
                animDuration = typedArray.getInteger(R.styleable.ChangeAnimLayout_cal_b_animDuration, 2000);
                animDelay = typedArray.getInt(R.styleable.ChangeAnimLayout_cal_a_animDelay, 0);
                maxAlpha = typedArray.getInteger(R.styleable.ChangeAnimLayout_cal_c_maxAlpha, 255);
                positiveStartColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_m_positiveStartColor, android.R.color.transparent);
                positiveEndColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_l_positiveEndColor, android.R.color.transparent);

                // Gradient color
                negativeStartColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_g_negativeStartColor,
                        android.R.color.transparent);
                negativeEndColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_f_negativeEndColor,
                        android.R.color.transparent);

                if (typedArray.hasValue(R.styleable.ChangeAnimLayout_cal_j_positiveMidColor)) {
                    positiveMidColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_j_positiveMidColor,
                            android.R.color.transparent);
                } else {
                    // Without a mid color the start color repeats, so the stretch from 0 up to the
                    // mid position is solid.
                    positiveMidColor = positiveStartColor;
                }

                positiveMidPosition = typedArray.getFloat(R.styleable.ChangeAnimLayout_cal_k_positiveMidPosition, 0);
                // Positions outside 0..1 fall back to 0, which puts the mid color at the top-left
                // corner.
                if (positiveMidPosition < 0 || positiveMidPosition > 1) {
                    positiveMidPosition = 0;
                }

                if (typedArray.hasValue(R.styleable.ChangeAnimLayout_cal_d_negativeMidColor)) {
                    negativeMidColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_d_negativeMidColor,
                            android.R.color.transparent);
                } else {
                    negativeMidColor = negativeStartColor;
                }

                negativeMidPosition = typedArray.getFloat(R.styleable.ChangeAnimLayout_cal_e_negativeMidPosition, 0);
                if (negativeMidPosition < 0 || negativeMidPosition > 1) {
                    negativeMidPosition = 0;
                }

                // Alt colors stay 0 when absent, and buildAltGradient treats 0 as unset.
                if (typedArray.hasValue(R.styleable.ChangeAnimLayout_cal_i_altStartColor)) {
                    altStartColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_i_altStartColor,
                            android.R.color.transparent);
                }
                if (typedArray.hasValue(R.styleable.ChangeAnimLayout_cal_h_altEndColor)) {
                    altEndColor = typedArray.getResourceId(R.styleable.ChangeAnimLayout_cal_h_altEndColor,
                            android.R.color.transparent);
                }
                typedArray.recycle();
                return;
            }
        }
        // Reached only without usable attributes; only the start and end colors are set here.
        positiveStartColor = android.R.color.transparent;
        positiveEndColor = android.R.color.transparent;
        negativeStartColor = android.R.color.transparent;
        negativeEndColor = android.R.color.transparent;
    }

    private void onFadeInUpdate(ValueAnimator valueAnimator) {
        int alpha = (int) valueAnimator.getAnimatedValue();
        paint.setAlpha(alpha);
        invalidate();
    }

    private void onFadeOutUpdate(ValueAnimator valueAnimator) {
        int alpha = (int) valueAnimator.getAnimatedValue();
        paint.setAlpha(alpha);
        invalidate();
    }

    private void buildNegativeGradient() {
        // The gradient runs from the top-left to the bottom-right corner, mirrored beyond it; it
        // needs the current size, so it is rebuilt in onSizeChanged.
        negativeGradient = new LinearGradient(0, 0, viewWidth, viewHeight,
                new int[]{ResourceUtils.getColorFrom(getContext(), negativeStartColor),
                        ResourceUtils.getColorFrom(getContext(), negativeMidColor),
                       ResourceUtils.getColorFrom(getContext(), negativeEndColor)},
                new float[]{0.0f, negativeMidPosition, 1.0f}, Shader.TileMode.MIRROR);
    }

    private void buildAltGradient() {
        // Both alt colors must be set; otherwise altGradient is null and a zero value draws
        // nothing.
        if (altStartColor != 0 && altEndColor != 0) {
            altGradient = new LinearGradient(0, 0, viewWidth, viewHeight, new int[]{ResourceUtils.getColorFrom(getContext(), altStartColor),
                    ResourceUtils.getColorFrom(getContext(), altEndColor)}, null,
                    Shader.TileMode.MIRROR);
        } else {
            altGradient = null;
        }
    }

    private void buildPositiveGradient() {
        positiveGradient = new LinearGradient(0, 0, viewWidth, viewHeight,
                new int[]{ResourceUtils.getColorFrom(getContext(), positiveStartColor),
                        ResourceUtils.getColorFrom(getContext(), positiveMidColor),
                        ResourceUtils.getColorFrom(getContext(), positiveEndColor)},
                new float[]{0.0f, positiveMidPosition, 1.0f}, Shader.TileMode.MIRROR);

    }

    /**
     * Plays the highlight animation with the gradient matching the sign of {@code value}.
     *
     * @param value change value; positive, negative or zero
     */
    public void updateDirection(double value) {
        if (viewWidth > 0 && viewHeight > 0) {

            // Duration, alpha and delay are captured here once, so later setAnimDuration or
            // setMaxAlpha calls only matter before the first animation. setDuration on the set
            // applies to both fades, so with defaults each fade takes 2000 ms and the whole flash
            // about 4000 ms plus the delay.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(animDuration);
                ValueAnimator fadeIn = ValueAnimator.ofInt(0, maxAlpha);
                fadeIn.addUpdateListener(this::onFadeInUpdate);
                ValueAnimator fadeOut = ValueAnimator.ofInt(maxAlpha, 0);
                fadeOut.addUpdateListener(this::onFadeOutUpdate);
                fadeOut.setStartDelay(animDelay);
                // Fade out starts animDelay ms after fade in ends.
                animatorSet.play(fadeOut).after(fadeIn);
            }

            // Zero and negative both count as not rising. Example: while the flash for +2.5 runs,
            // +1.0 is ignored and -0.3 restarts with the negative gradient; 0 arriving while the
            // -0.3 flash runs is ignored too.
            boolean rising = value > 0D;
            boolean wasRising = lastDirection > 0D;
            boolean same = rising == wasRising;

            if (!same || !animatorSet.isRunning()) {
                // Updated even when the chosen gradient is null and nothing animates.
                lastDirection = value;
                LinearGradient bgGradient;
                if (value > 0) {
                    bgGradient = positiveGradient;
                } else if (value < 0) {
                    bgGradient = negativeGradient;
                } else {
                    bgGradient = altGradient;
                }
                if (bgGradient != null) {
                    paint.setShader(bgGradient);
                    // Cancelling first makes a running set start over from alpha 0 with the new
                    // shader.
                    animatorSet.cancel();
                    animatorSet.start();
                }
            }
        }
    }


    public void stopAnimation() {
        resetAlpha();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        AppLog.debug("OptStockItemLayout", "onDetachedFromWindow ");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in onDraw, so the overlay sits above the background and below the child views,
        // which are drawn afterwards.
        canvas.drawRect(bounds, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.debug("OptStockItemLayout", "onSizeChanged " + w + "  " + h);

        // Zero sizes are skipped, so gradients are never built for an empty area and
        // updateDirection stays inactive until a real size arrives.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
            bounds.set(0, 0, w, h);

            buildPositiveGradient();
            buildNegativeGradient();
            buildAltGradient();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppLog.debug("OptStockItemLayout", "onWindowFocusChanged " + hasWindowFocus + "   " + hashCode());
        // Losing focus ends any flash and clears the overlay at once.
        if (!hasWindowFocus) {
            resetAlpha();
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }
}
