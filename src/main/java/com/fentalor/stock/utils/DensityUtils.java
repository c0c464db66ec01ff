/*
 * Pixel and screen-size helpers. dp values are scaled by the display density and rounded, while sp
 * values go through TypedValue and are truncated. Screen size is read again from the default
 * display on each query into two shared volatile fields, which are filled under a lock according
 * to the current orientation; the getters then pick one of them by orientation again.
 * setWindowAlpha changes the window's alpha and dim-behind settings together.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.yx.basic.base.BaseApplication;

public class DensityUtils {

    private static final String TAG = "UIUtil";

    /**
     * -1 until the first updateScreenSize call; written only while holding sizeLock.
     */
    private static volatile int screenWidth = -1;

    private static volatile int screenHeight = -1;

    private static final Object sizeLock = new Object();

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px. Uses the application's metrics, not an activity's.
        return (int) (dpValue * getDensity(BaseApplication.getInstance()) + 0.5f);
    }

    public static int dpToPxIn(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name and returns 0 when the resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ?
                context.getResources().getDimensionPixelSize(resourceId) : 0;
        return height;
    }

    public static int getScreenWidth(Context context) {
        updateScreenSize(context);
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? screenHeight : screenWidth;
    }

    private static void updateScreenSize(Context context) {
        synchronized (sizeLock) {
            // API 19 and up read the real size including system decorations, API 13 to 18 use
            // getSize, and older ones the deprecated getWidth/getHeight. screenWidth receives the
            // x value in landscape and the y value otherwise, and screenHeight the opposite.
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    wm.getDefaultDisplay().getRealSize(size);
                } else {
                    wm.getDefaultDisplay().getSize(size);
                }
                screenWidth = isLandscape ? size.x : size.y;
                screenHeight = isLandscape ? size.y : size.x;
            } else {
                int w = wm.getDefaultDisplay().getWidth();
                int h = wm.getDefaultDisplay().getHeight();
                screenWidth = isLandscape ? w : h;
                screenHeight = isLandscape ? h : w;
            }
            Log.d(TAG, "Get ScreenSize(lw=" + screenWidth + ", lh="
                    + screenHeight + ")");
        }
    }

    public static int getScreenHeight(Context context) {
        updateScreenSize(context);
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? screenWidth : screenHeight;
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        // Values outside 0..1 are ignored. Alpha 1 clears the dim-behind flag and any lower value
        // sets it, with dimAmount equal to alpha, so 0.5 makes the window half transparent and
        // dims what lies behind it by half.
        if (alpha >= 0f && alpha <= 1f) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = alpha;
            lp.dimAmount = alpha;
            if (alpha == 1) {
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Changes to lp take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
        }
    }

    public static int spToPx(float spValue) {
        // Uses system metrics rather than an application context, and truncates: 14 sp at scaled
        // density 3 gives 42 px, while 2.5 px would become 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    public static int spToPxIn(Context context, int sp) {
        // Same truncation, using the given context's metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
