/*
 * Draws the drawable through a base matrix that fits it centered in the view, followed by
 * outerMatrix, which holds the drag and zoom; applyMatrix joins the two whenever either changes.
 * onTouchEvent handles one-finger drags and two-finger pinches, then passes every event to a
 * GestureDetector. The static zoomAt and fling helpers animate outerMatrix frame by frame. Click
 * listeners are only stored, and are read back through the static accessors.
 */
package com.fentalor.stock.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be dragged, pinched to zoom, flung, and zoomed in and out by a double tap.
 * pinchMode is 0 while no finger is down, 1 while one finger drags and 2 while two fingers pinch.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    int pinchMode = 0;
    /**
     * Starts as identity. Only uniform scales and translations are applied to it, so its x scale
     * is the zoom relative to the fitted image.
     */
    private final Matrix outerMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private ValueAnimator animator;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new PinchGestureListener(this));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        longClickListener = l;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fitted, without the previous image's drag or zoom.
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /** The drawable fitted into the view, then the user's drag and zoom. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(outerMatrix);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinchMode = 1;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchMode = 2;
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinchMode = 1;
                // When one of two fingers lifts, the drag continues from the other finger so the
                // image doesn't jump: index 0 leaving keeps index 1, and any other keeps index 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinchMode == 1) {
                    outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    applyMatrix();
                } else if (pinchMode == 2 && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Taking lastDistance as at least 1 avoids dividing by zero when the fingers
                    // start at one point.
                    float factor = distance / Math.max(1f, lastDistance);
                    float target = Math.max(1f, Math.min(MAX_SCALE, currentScale() * factor));
                    // The factor is recomputed so the scale lands exactly on the clamped target.
                    // At scale 3.5, fingers moving from 100 to 150 apart ask for 5.25, which is
                    // held at 4 by a factor of about 1.14.
                    factor = target / currentScale();
                    outerMatrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = distance;
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchMode = 0;
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        // Always claims the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    static ValueAnimator animatorOf(PinchImageView view) {
        return view.animator;
    }

    static OnClickListener clickListenerOf(PinchImageView view) {
        return view.clickListener;
    }

    static OnLongClickListener longClickListenerOf(PinchImageView view) {
        return view.longClickListener;
    }

    /** Double tap: zooms in twice at the point, or back to the fitted size when zoomed. */
    static void zoomAt(PinchImageView view, float x, float y) {
        float from = view.currentScale();
        // The 0.01 margin absorbs float rounding, so a scale of about 1 counts as fitted.
        float to = from > 1.01f ? 1f : 2f;
        Matrix start = new Matrix(view.outerMatrix);
        view.startAnimation(fraction -> {
            float scale = from + (to - from) * fraction;
            view.outerMatrix.set(start);
            // Each frame restarts from the snapshot and scales by scale/from around the tap point,
            // so frames don't compound; halfway from 1 to 2 the factor is 1.5.
            view.outerMatrix.postScale(scale / from, scale / from, x, y);
            if (to == 1f && fraction == 1f) {
                // Ending on the identity also drops any drag offset, so the image returns exactly
                // to its fitted, centered place.
                view.outerMatrix.reset();
            }
        });
    }

    /** Fling: keeps moving the image in the fling's direction, slowing down. */
    static void fling(PinchImageView view, float velocityX, float velocityY) {
        Matrix start = new Matrix(view.outerMatrix);
        view.startAnimation(fraction -> {
            // fraction*(2-fraction) eases out, slowing the movement to zero at the end, where the
            // total offset is a quarter of each velocity component; halfway it is 0.1875 of it.
            float travelled = fraction * (2 - fraction) * 0.25f;
            view.outerMatrix.set(start);
            view.outerMatrix.postTranslate(velocityX * travelled, velocityY * travelled);
        });
    }

    private interface Step {
        void apply(float fraction);
    }

    private void startAnimation(Step step) {
        // A new animation cancels the running one, so two never write outerMatrix at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
        animator.addUpdateListener(a -> {
            step.apply((float) a.getAnimatedValue());
            applyMatrix();
        });
        animator.start();
    }
}
