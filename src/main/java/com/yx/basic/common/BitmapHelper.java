/*
 * Builds bitmaps from other bitmaps and from views: it stacks several bitmaps top to bottom,
 * snapshots a view through its drawing cache (optionally with other views hidden for the moment of
 * capture), or measures, lays out and draws a view into a new canvas. Failures while building a
 * bitmap are caught and returned as null rather than thrown. A single bitmap reference is stored
 * by setBitmap and dropped by clearBitmap or destroy.
 */
package com.yx.basic.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yx.basic.base.contract.Destroyable;

public class BitmapHelper implements Destroyable {

    protected BitmapHelper() {
    }

    /**
     * The result is as wide as the widest non-null input and as tall as all heights added up, e.g.
     * inputs of 100x50 and 80x30 give 100x80, with the second drawn at y=50. Null entries are
     * skipped; if every entry is null the size is 0x0, createBitmap throws, and the catch returns
     * null.
     */
    public Bitmap mergeVertically(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }
        try {
            int totalWidth = 0, totalHeight = 0;

            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    totalWidth = Math.max(totalWidth, bitmap.getWidth());
                    totalHeight += bitmap.getHeight();
                }
            }
            // RGB_565 stores no alpha channel, so any transparency in the inputs is lost in the
            // merged result.
            Bitmap newBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            int h = 0;
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, h, null);
                    h += bitmap.getHeight();
                }
            }
            return newBitmap;
        } catch (Throwable tr) {
            return null;
        }
    }


    public void clearBitmap() {
        bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 截屏
     */
    public Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        // The cache is enabled and built only for this copy and is disabled again afterwards;
        // createBitmap copies the cached pixels so the returned bitmap outlives the cache. If the
        // copy throws, for example because no cache could be built, the method returns null.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(v.getDrawingCache());
        } catch (Throwable e) {
        }
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void destroy() {
        clearBitmap();
    }

    /**
     * The other views are set to INVISIBLE, which keeps their layout space, and are then always
     * set to VISIBLE, whatever visibility they had before the call.
     */
    public Bitmap captureViewHidingOthers(View v, View... others) {
        if (others != null && others.length > 0) {
            for (View item : others) {
                if (item != null) {
                    item.setVisibility(View.INVISIBLE);
                }
            }
        }
        Bitmap bitmap = captureView(v);
        if (others != null && others.length > 0) {
            for (View item : others) {
                if (item != null) {
                    item.setVisibility(View.VISIBLE);
                }
            }
        }
        return bitmap;
    }

    /**
     * The view is laid out at (0,0) with its measured size and drawn into an ARGB_8888 bitmap of
     * that size; a null view or a measured size of zero makes a call throw, and null is returned.
     */
    public Bitmap captureViewWithSize(View v, int widthMeasureSpec,
                                      int heightMeasureSpec) {
        try {
            // 自己测量
            v.measure(widthMeasureSpec, heightMeasureSpec);
            // 自己布置，参传，上下左右
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // 生成bitmap
            Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.draw(c);
            return bitmap;
        } catch (Throwable tr) {
            return null;
        }
    }

    private Bitmap bitmap;
}
