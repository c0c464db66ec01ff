/*
 * Draws a white rounded rectangle with a soft shadow and a triangular arrow behind its children.
 * The constructor turns dp sizes into pixels. Arrow position and arrow height feed updatePadding,
 * which reserves shadowSize on every side plus arrowHeight on the arrow's side, so children never
 * overlap the shadow or the arrow. onDraw rebuilds a single path on each pass from the current
 * view size: the body rectangle, inset by the same amounts as the padding, merged with the arrow
 * triangle, and drawn before the children.
 */
package com.fentalor.stock.views.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The rounded, shadowed bubble of a popup, with an arrow on its top or bottom edge pointing at
 * the view the popup belongs to. Its padding leaves room for the shadow and the arrow.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int shadowSize;
    private int arrowHeight;
    private final int arrowWidth;
    private int radius;
    private BubbleArrowPosition arrowPosition = BubbleArrowPosition.TOP_CENTER;
    private int arrowOffset;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        shadowSize = (int) (4 * density);
        arrowHeight = (int) (6 * density);
        arrowWidth = (int) (12 * density);
        radius = (int) (6 * density);
        arrowOffset = (int) (16 * density);
        paint.setColor(Color.WHITE);
        // The shadow has a blur of shadowSize, no offset, and a translucent black colour, so it
        // spreads evenly around the whole outline.
        paint.setShadowLayer(shadowSize, 0, 0, 0x33000000);
        // Draws the view in a software layer, where the paint's shadow layer is rendered for the
        // path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this the bubble itself would never be
        // drawn, only its children.
        setWillNotDraw(false);
        // The padding depends on the default TOP_CENTER position, so it is set once here before
        // any setter runs.
        updatePadding();
    }

    public void setArrowPosition(BubbleArrowPosition position) {
        arrowPosition = position;
        updatePadding();
        invalidate();
    }

    /** Distance of the arrow's centre from the left edge, for TOP and BOTTOM. */
    public void setArrowOffset(int offset) {
        // Only a redraw is needed, because the padding does not depend on the offset.
        arrowOffset = offset;
        invalidate();
    }

    public void setOffset(int offset) {
        setArrowOffset(offset);
    }

    public int getOffset() {
        return arrowOffset;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowDirection(BubbleArrowPosition position) {
        setArrowPosition(position);
    }

    /** The arrow's offset from the left edge, as setArrowOffset. */
    public void setArrowPosition(int offset) {
        setArrowOffset(offset);
    }

    public int getArrowPosition() {
        return arrowOffset;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowHeight(int height) {
        arrowHeight = height;
        updatePadding();
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        // The radius affects only drawing and the arrow's x for the right positions, so the
        // padding stays as it is.
        radius = cornerRadius;
        invalidate();
    }

    /**
     * With density 2 the shadow is 8 px and the arrow 12 px, so a top arrow gives padding left 8,
     * top 20, right 8, bottom 8; a bottom arrow moves the 12 to the bottom.
     */
    private void updatePadding() {
        boolean top = arrowPosition.isTop();
        setPadding(shadowSize, shadowSize + (top ? arrowHeight : 0), shadowSize, shadowSize + (top ? 0 : arrowHeight));
    }

    /**
     * The result is the arrow tip's x in view pixels. For a right position with width 300 and
     * density 2 it is 300 - 8 - 12 - 24 = 256, which keeps the arrow clear of the rounded corner.
     */
    private float arrowCenterX() {
        switch (arrowPosition) {
            case TOP_CENTER:
            case BOTTOM_CENTER:
                return getWidth() / 2f;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                return getWidth() - shadowSize - radius - arrowWidth;
            default:
                // TOP and BOTTOM fall through to here and use the offset set by setArrowOffset.
                return arrowOffset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean top = arrowPosition.isTop();
        // The body rectangle mirrors updatePadding, so the children sit inside it and the arrow's
        // band stays outside it.
        RectF body = new RectF(shadowSize, shadowSize + (top ? arrowHeight : 0),
                getWidth() - shadowSize, getHeight() - shadowSize - (top ? 0 : arrowHeight));
        float x = arrowCenterX();
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The triangle's base lies on the body's top or bottom edge and its tip is arrowHeight
        // beyond that edge, inside the reserved padding.
        Path arrow = new Path();
        if (top) {
            arrow.moveTo(x - arrowWidth / 2f, body.top);
            arrow.lineTo(x, body.top - arrowHeight);
            arrow.lineTo(x + arrowWidth / 2f, body.top);
        } else {
            arrow.moveTo(x - arrowWidth / 2f, body.bottom);
            arrow.lineTo(x, body.bottom + arrowHeight);
            arrow.lineTo(x + arrowWidth / 2f, body.bottom);
        }
        arrow.close();
        // Uniting the triangle with the body gives a single outline, so the shadow traces the
        // bubble and the arrow as one shape with no seam.
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, paint);
        // Children are drawn after the bubble, so they appear on top of it.
        super.onDraw(canvas);
    }
}
