/*
 * Helpers for density conversions, screen and bar measurements, window alpha and system-bar
 * appearance in activities. Conversions read density from BaseApplication's resources; screen
 * width and height refresh two cached static fields under a lock before reading one of them. The
 * bar methods build a System UI flag set and pass it to setSystemUiVisibility, which replaces the
 * decor view's previous flags, so the last call wins. adjustLayoutForKeyboard and
 * keepStatusBarTransparent register listeners that keep acting after they return.
 */
package com.yx.basic.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yx.basic.R;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.AppLog;

/**
 * 界面大小工具
 */

public class UIUtil {
    /**
     * 在activity.setContentView之后调用，键盘弹出时自适应调整布局高度
     * @param activity activity
     */
    public static void adjustLayoutForKeyboard(final Activity activity) {
        // A one-element array lets the listener keep the last seen visible height across
        // callbacks; setContentView must already have added a child whose layout params are
        // FrameLayout.LayoutParams.
        final int[] usableHeightPrevious = {0};
        FrameLayout content = activity.findViewById(android.R.id.content);
        final View mChildOfContent = content.getChildAt(0);
        final FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        //监听布局变化
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取View可见区域的高度
            // 判断软键盘是否弹出
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // r spans the window area not covered by the keyboard or system bars, so its height
            // shrinks when the keyboard opens.
            int bottom = r.bottom - r.top;
            if (bottom != usableHeightPrevious[0]) {
                //因为有的界面可能有虚拟菜单栏视图高度不一样
                int height = content.getHeight() - content.getPaddingTop() - content.getPaddingBottom();
                int diff = height - bottom;
                // Example: usable height 2000 and visible height 1200 give diff 800, above 500, so
                // the child is set to 1200; a diff of 100, such as a bar, resets it to 2000.
                if (diff > height / 4) {
                    // 如果高度差超过1/4布局高度，说明键盘弹出了
                    frameLayoutParams.height = height - diff;
                } else {
                    // 键盘隐藏了，使用原始高度
                    frameLayoutParams.height = height;
                }
                mChildOfContent.requestLayout();
                // Storing the height means later layout passes with the same visible frame do
                // nothing, so the requestLayout above does not keep re-running this branch.
                usableHeightPrevious[0] = bottom;
            }
        });
    }

    /**
     * Cached sizes, -1 until updateScreenSize first runs; lock makes each update write both values
     * together.
     */
    private static volatile int portraitSize = -1;
    private static volatile int landscapeSize = -1;
    private static final Object lock = new Object();

    /**
     * sp转px大小
     * @param value Value
     * @return int
     */
    public static int spToPx(float value) {
        // Uses the application's display metrics, so their scaled density applies; the result is
        // truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, BaseApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * @param radioGroup group
     * @param radioId    id
     */
    public static void checkRadioButton(RadioGroup radioGroup, int radioId) {
        // Clearing first means an id of zero or less, or one not found in the group, leaves
        // nothing checked.
        if (radioGroup.getCheckedRadioButtonId() != -1) {
            radioGroup.clearCheck();
        }
        if (radioId <= 0) {
            return;
        }
        RadioButton rb = radioGroup.findViewById(radioId);
        if (rb != null) {
            rb.setChecked(true);
        }
    }


    /**
     * 设置全屏时底部导航为深色
     * @param activity a
     */
    public static void setDarkNavigationBar(Activity activity) {
        applyDarkNavigationBar(activity, true);
    }

    /**
     * 设置底部导航为深色
     * @param activity       键
     * @param isFullscreen 全屏标识
     */
    public static void applyDarkNavigationBar(Activity activity, boolean isFullscreen) {
        // Before API 23 nothing changes; before API 26 the colour is left as is. The flags hold
        // only layout stable and optionally fullscreen layout, so light status and navigation icon
        // flags set earlier are removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int newUiOptions = UIUtil.getFullscreenFlags(isFullscreen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().setNavigationBarColor(activity.getResources()
                                                                   .getColor(R.color.statusBarColorNight));
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }


    /**
     * dp转px值
     * @param dpValue dp
     * @return int
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 10.2 dp at density 3 is 30.6, giving 31.
        return (int) (dpValue * getDensity(BaseApplication.getInstance()) + 0.5f);
    }

    /**
     * 获取屏幕密度
     * @param context context
     * @return float
     */
    public static float getDensity(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.density;
    }

    /**
     * 获取一个View在屏幕绝对的位置
     * @param view view
     * @return int[] 0: left, 1: top, 2: right, 3:bottom
     */
    public static int[] getViewBounds(View view) {
        int[] result = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        result[0] = location[0];
        result[1] = location[1];

        // Measures with no constraints, so right and bottom use the view's preferred size, which
        // can differ from its laid-out size, and its measured size is overwritten.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        result[2] = result[0] + view.getMeasuredWidth();
        result[3] = result[1] + view.getMeasuredHeight();
        return result;
    }

    /**
     * 获取虚拟键盘的高度
     * @param activity activity
     * @return int
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        // Returns 0 when hasNavigationBar finds no bar; otherwise reads the platform
        // navigation_bar_height dimension.
        if (hasNavigationBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取状态栏高度
     * @param context ctx
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, leaving the result 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕宽度,
     * 方向变更时重新获取
     * @param context ctx
     * @return int
     */
    public static int getScreenWidth(Context context) {
        // The cache is refreshed on each call before a field is chosen, so the current
        // configuration is always taken into account.
        updateScreenSize(context);
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLand ? landscapeSize : portraitSize;

    }

    /**
     * 更新屏幕大小
     * @param context ctx
     */
    private static void updateScreenSize(Context context) {
        // Both values come from the real display size, which includes the navigation bar on API
        // 19+. portraitSize gets the side that is vertical in portrait and landscapeSize the
        // other, so a 1080x2400 display stores 2400 and 1080 in either orientation.
        synchronized (lock) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                // 包含导航栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    windowManager.getDefaultDisplay().getRealSize(size);
                } else {
                    windowManager.getDefaultDisplay().getSize(size);
                }
                portraitSize = isLand ? size.x : size.y;
                landscapeSize = isLand ? size.y : size.x;
            } else {
                int width = windowManager.getDefaultDisplay().getWidth();
                int height = windowManager.getDefaultDisplay().getHeight();
                portraitSize = isLand ? width : height;
                landscapeSize = isLand ? height : width;
            }

            AppLog.debug("UIUtil", "Get ScreenSize(" + "lw=" + portraitSize + ", " + "lh=" + landscapeSize + ")");
        }
    }

    /**
     * 获取屏幕高度
     * 方向变更时重新获取
     * @param context ctx
     * @return int
     */
    public static int getScreenHeight(Context context) {
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateScreenSize(context);
        return isLand ? portraitSize : landscapeSize;

    }

    /**
     * 保持状态栏透明
     * @param context ctx
     */
    public static void keepStatusBarTransparent(final Activity context) {
        if (context == null) {
            return;
        }
        setTransparentStatusBar(context);
        // The listener reapplies the flags on each visibility change, for example when the system
        // shows the bars again after a swipe.
        context.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener((visibility) -> UIUtil.setTransparentStatusBar(context));
    }


    /**
     * 检查是否是夜间模式
     * @param context context
     * @return boolean
     */
    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared; an undefined night mode counts as not night.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 检查是否有导航虚拟键盘，
     * 存在虚拟键盘时返回 true
     * @param context context
     * @return boolean
     */
    public static boolean hasNavigationBar(Activity context) {
        // Portrait compares the bottom of the visible frame with the real display height;
        // landscape compares the content view's width with the real display width; any difference
        // counts as a bar.
        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        View decorView = context.getWindow().getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        int visibleHeight;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            visibleHeight = contentView.getWidth();
            return size.x != visibleHeight;
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            visibleHeight = rect.bottom;
            return visibleHeight != size.y;
        }
    }

    /**
     * Combines optional fullscreen layout with the light-bar flags available on the running API
     * level; used by the light variant.
     */
    private static int getSystemUiFlags(boolean fullscreen) {
        int flags = (fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0);
        flags |= getLightNavigationBarFlag();
        flags |= getLightStatusBarFlag();
        return flags;

    }

    /**
     * 全屏时设置底部导航为浅色
     * @param activity a
     */
    public static void setLightNavigationBar(Activity activity) {
        applyLightNavigationBar(activity, true);
    }


    /**
     * 设置底部导航为浅色
     * @param activity       a
     * @param isFullscreen 全屏
     */
    public static void applyLightNavigationBar(Activity activity, boolean isFullscreen) {
        // Same steps as the dark variant, but asks for dark icons on light bars and sets a white
        // navigation bar on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int newUiOptions = UIUtil.getSystemUiFlags(isFullscreen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().setNavigationBarColor(Color.WHITE);
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so older devices get 0.
     */
    private static int getLightNavigationBarFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            return 0;
        }
    }

    private static int getLightStatusBarFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            return 0;
        }
    }

    /**
     * px转dp值
     * @param pxValue px
     * @return float
     */
    public static float pxToDp(float pxValue) {
        // Divides by density without rounding: 31 px at density 3 is about 10.33 dp.
        return pxValue / getDensity(BaseApplication.getInstance());
    }

    /**
     * 设置屏幕透明度
     * @param activity act
     * @param alpha    alpha
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // 0.0 - 1.0
        if (alpha < 0f || alpha > 1f) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Values outside 0..1 are ignored. The same value sets both the window alpha and the dim
        // amount behind it; at exactly 1 the dim flag is cleared, so a fully opaque window dims
        // nothing.
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置状态栏状态
     * @param activity 活动
     */
    private static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Hides the navigation bar in sticky immersive mode and lays content under a
            // transparent status bar; any exception is logged and ignored.
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                           | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            AppLog.exception("UIUtil", e);
        }
    }


    /**
     * 设置状态栏颜色
     * @param activity activity
     * @param color    color
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        // Translucent status has to be cleared for setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(color);
    }


    /**
     * Layout stable plus optional fullscreen layout, with no light-bar flags; used by the dark
     * variant.
     */
    private static int getFullscreenFlags(boolean fullscreen) {
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= (fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0);
        return flags;
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int convertToPx(float dpValue) {
        return dpToPx(dpValue);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor2(activity, color);
    }

    /**
     * The skin variants pass false, so layout is not extended under the status bar.
     */
    public static void applyDarkSkinStatusBar(Activity activity) {
        applyDarkNavigationBar(activity, false);
    }

    public static void applyLightSkinStatusBar(Activity activity) {
        applyLightNavigationBar(activity, false);
    }
}
