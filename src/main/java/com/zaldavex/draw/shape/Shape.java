/*
 * Base for chart drawing shapes. Subclasses supply the point count, the type number and the
 * drawing. This class collects points until the count is reached, moves the dragged point,
 * hit-tests by distance and builds the paints. Paints are reused objects refreshed from the
 * shape's own DrawConfig or the shared style on every getter call, so a changed config shows on
 * the next draw.
 */
package com.zaldavex.draw.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.Keep;

import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawManager;
import com.zaldavex.draw.DrawPoint;
import com.zaldavex.draw.DrawStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape drawn on a chart: its points (screen position plus the time and price they stand for),
 * its line config, and the paints derived from them.
 */
@Keep
public abstract class Shape {
    protected final DrawStyle mConfig = DrawManager.Companion.getInstance().getConfig();
    protected final String TAG = getClass().getSimpleName();
    protected Path path;

    private Long id;
    private String code;
    private String market;
    private int kLineType;
    private DrawConfig drawConfig;
    private String drawText;
    private List<DrawPoint> points = new ArrayList<>();
    private DrawPoint curPoint;
    private boolean isActive;
    private boolean isAdd;
    private boolean inRect = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lineShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract int getDrawType();

    public abstract int maxPoint();

    public abstract void draw(Canvas canvas, Rect rect);

    public boolean isDrawDone() {
        // addPoint refuses points beyond maxPoint, so this is true once every point is placed, or
        // when setPoints hands in a longer list.
        return points.size() >= maxPoint();
    }

    public void addPoint(DrawPoint point) {
        // Extra taps after the shape is complete are dropped.
        if (!isDrawDone()) {
            points.add(point);
        }
    }

    /** Default hit test: within half the shadow width of any segment joining consecutive points. */
    public boolean checkInPath(float x, float y) {
        // With fewer than two points there is no segment, so nothing is hit.
        for (int i = 0; i + 1 < points.size(); i++) {
            DrawPoint a = points.get(i);
            DrawPoint b = points.get(i + 1);
            if (checkInLine(x, y, a.getX(), a.getY(), b.getX(), b.getY())) {
                return true;
            }
        }
        return false;
    }

    /** Moves the dragged point (curPoint) to where the chart placed the touch. */
    public void movePoint(DrawPoint drawPoint) {
        if (curPoint == null) {
            return;
        }
        // The fields are copied into the existing curPoint instead of replacing it, so any list
        // holding that object sees the move without reinsertion.
        curPoint.setX(drawPoint.getX());
        curPoint.setY(drawPoint.getY());
        curPoint.setTime(drawPoint.getTime());
        curPoint.setPrice(drawPoint.getPrice());
        curPoint.setOffsetRatio(drawPoint.getOffsetRatio());
        curPoint.setMoveX(drawPoint.getMoveX());
        curPoint.setMoveY(drawPoint.getMoveY());
    }

    /** Ends a drag: the dragged point keeps its placed position, and the next drag starts from it. */
    public void syncCurPoint() {
        if (curPoint != null) {
            // -1 is the DrawPoint marker for a point that is not being dragged.
            curPoint.setMoveX(-1f);
            curPoint.setMoveY(-1f);
        }
    }

    /**
     * Empty hook for subclasses to override; setDrawText calls it after every text change.
     */
    public void updateConfig() {
    }

    protected boolean checkInLine(float x, float y, float x1, float y1, float x2, float y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double lengthSq = dx * dx + dy * dy;
        // t is where the touch projects onto the segment, clamped to its ends, and a zero-length
        // segment uses t = 0, the point itself. For example, with segment (0,0)-(10,0) and touch
        // (15,3), t = 1.5 becomes 1, giving nearest point (10,0) and distance about 5.83. That is
        // a miss with shadowWidth 10.
        double t = lengthSq == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSq;
        t = Math.max(0, Math.min(1, t));
        double px = x1 + t * dx - x;
        double py = y1 + t * dy - y;
        return Math.sqrt(px * px + py * py) < mConfig.getShadowWidth() / 2;
    }

    protected Paint getLinePaint() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Without a DrawConfig, the colour, width and dash left from earlier calls, or the Paint
        // defaults, stay in place.
        if (drawConfig != null) {
            linePaint.setColor(drawConfig.getLineColor());
            linePaint.setStrokeWidth(drawConfig.getStrokeWidth());
            float[] dash = drawConfig.getDashPathEffect();
            // A null dash array clears any previous dash. Otherwise a new effect with phase 0 is
            // built on each call.
            linePaint.setPathEffect(dash == null ? null : new DashPathEffect(dash, 0));
        }
        return linePaint;
    }

    protected Paint getLineShadowPaint() {
        lineShadowPaint.setStyle(Paint.Style.STROKE);
        lineShadowPaint.setStrokeCap(Paint.Cap.ROUND);
        lineShadowPaint.setColor(getLineShadowColor());
        // Half of this width on each side is the same tolerance that checkInLine uses, so the hit
        // band matches the drawn highlight.
        lineShadowPaint.setStrokeWidth(mConfig.getShadowWidth());
        return lineShadowPaint;
    }

    protected Paint getPointPaint() {
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(lineColor());
        return pointPaint;
    }

    protected Paint getPointShadowPaint() {
        pointShadowPaint.setStyle(Paint.Style.FILL);
        pointShadowPaint.setColor(lineColor());
        // This must follow setColor, which also sets alpha from the colour and would undo the fill
        // alpha.
        pointShadowPaint.setAlpha(mConfig.getFillAlpha());
        return pointShadowPaint;
    }

    protected float getPointRadius() {
        return mConfig.getPointRadius();
    }

    protected int getLineShadowColor() {
        return mConfig.getShadowColor();
    }

    private int lineColor() {
        // Handles follow the line colour and fall back to the style's accent colour when no
        // DrawConfig is set.
        return drawConfig != null ? drawConfig.getLineColor() : mConfig.getAccentColor();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getKLineType() {
        return kLineType;
    }

    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
    }

    public DrawConfig getDrawConfig() {
        return drawConfig;
    }

    public void setDrawConfig(DrawConfig drawConfig) {
        this.drawConfig = drawConfig;
    }

    public String getDrawText() {
        return drawText;
    }

    /** The text is laid out again whenever it changes. */
    public void setDrawText(String drawText) {
        this.drawText = drawText;
        updateConfig();
    }

    public List<DrawPoint> getPoints() {
        // Returns the live list, not a copy, so changes to it change the shape.
        return points;
    }

    public void setPoints(List<DrawPoint> points) {
        // null becomes an empty list, so the point checks never see null.
        this.points = points != null ? points : new ArrayList<>();
    }

    public DrawPoint getCurPoint() {
        return curPoint;
    }

    public void setCurPoint(DrawPoint curPoint) {
        this.curPoint = curPoint;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean getInRect() {
        return inRect;
    }

    public void setInRect(boolean inRect) {
        this.inRect = inRect;
    }
}
