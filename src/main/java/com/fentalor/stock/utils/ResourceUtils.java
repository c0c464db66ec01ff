/*
 * Resource lookups for colors, dimensions, drawables, fonts, strings and arrays, plus helpers that
 * place drawables on the sides of a TextView. Each overload without a context uses the current
 * activity when there is one and otherwise the application, then delegates to its context version.
 * Colors and drawables go through SkinResources so the active skin applies, while dimensions,
 * strings and arrays come from plain Resources. The state helpers pull the default, enabled and
 * selected drawables, or the active color, out of state lists.
 */
package com.fentalor.stock.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.skin.SkinResources;

import java.lang.reflect.Method;

public class ResourceUtils {

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        // Falls back to the application context when no activity is current, so the call still
        // works with no activity in front.
        Context ctx = BaseApplication.getCurrentActivity();
        return getColorFrom(ctx == null ? BaseApplication.getInstance() : ctx, colorRes);
    }

    @ColorInt
    public static int getColorFrom(@NonNull Context context, @ColorRes int colorRes) {
        return SkinResources.getColor(context, colorRes);
    }

    @ColorInt
    public static int getContextColor(@NonNull Context context, @ColorRes int colorRes) {
        return getColorFrom(context, colorRes);
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int colorRes) {
        return SkinResources.getColorStateList(context, colorRes);
    }

    /**
     * Returns the raw float in pixels for the current display; rounding is left to the caller.
     */
    public static float getDimension2(@DimenRes int dimenRes) {
        Context ctx = BaseApplication.getCurrentActivity();
        return getDimensionFrom(ctx == null ? BaseApplication.getInstance() : ctx, dimenRes);
    }

    public static float getDimensionFrom(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        Context ctx = BaseApplication.getCurrentActivity();
        return getDrawableFrom(ctx == null ? BaseApplication.getInstance() : ctx, drawableRes);
    }

    public static Drawable getDrawableFrom(@NonNull Context context, @DrawableRes int drawableRes) {
        return SkinResources.getDrawable(context, drawableRes);
    }

    /**
     * Bounds must be set because setCompoundDrawables draws with the bounds the drawable already
     * has; a null drawable passes through unchanged.
     */
    public static Drawable getDrawableWithBounds(Context context, @DrawableRes int drawableRes, int w, int h) {
        Drawable drawable = getDrawableFrom(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    public static Typeface getTypeface(@FontRes int resourceId) {
        Context ctx = BaseApplication.getCurrentActivity();
        return getTypefaceFrom(ctx == null ? BaseApplication.getInstance() : ctx, resourceId);
    }

    public static Typeface getFont(@FontRes int resourceId) {
        return getTypeface(resourceId);
    }

    /**
     * Never returns null: a lookup that throws is logged and, like a null result, replaced by
     * Typeface.DEFAULT.
     */
    public static Typeface getTypefaceFrom(@NonNull Context context, @FontRes int resourceId) {
        Typeface retVal = null;
        try {
            retVal = ResourcesCompat.getFont(context, resourceId);
        } catch (Exception e) {
            AppLog.exception("ResUtils", e);
        }
        if (retVal == null) {
            retVal = Typeface.DEFAULT;
        }
        return retVal;
    }

    public static int[] getIntArray2(@NonNull Context context, @ArrayRes int arrayRes) {
        return context.getResources().getIntArray(arrayRes);
    }

    // Index 0: default state, 1: enabled state, 2: selected/pressed/checked state.
    public static Drawable[] extractStateDrawables(StateListDrawable stateListDrawable) {
        // Reads the entries of the StateListDrawable through reflection on getStateCount,
        // getStateSet and getStateDrawable. An entry with an empty or null state set fills slot 0.
        // For other entries each listed state is checked, so an entry listing both enabled and
        // pressed lands in slots 1 and 2, and later entries overwrite earlier ones. If reflection
        // fails, the exception is logged and the array comes back with whatever slots were filled
        // so far, possibly all null.
        Drawable[] stateDrawables = new Drawable[3];
        try {
            Method getStateCountMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
            final Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", Integer.TYPE);
            final Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", Integer.TYPE);

            final int count = (Integer) getStateCountMethod.invoke(stateListDrawable);
            for (int i = 0; i < count; i++) {
                int[] stateSet = (int[]) getStateSet.invoke(stateListDrawable, i);
                if (stateSet != null && stateSet.length != 0) {
                    for (int j = 0; j < stateSet.length; j++) {
                        if (stateSet[j] == android.R.attr.state_enabled) {
                            stateDrawables[1] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                        } else if (stateSet[j] == android.R.attr.state_selected ||
                                stateSet[j] == android.R.attr.state_pressed ||
                                stateSet[j] == android.R.attr.state_checked) {
                            stateDrawables[2] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                        }
                    }
                } else {
                    stateDrawables[0] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                }
            }
        } catch (Exception e) {
            AppLog.exception("ResUtils", e);
        }
        return stateDrawables;
    }

    public static int getStateColor(ColorStateList colorStateList) {
        // Checks selected, then pressed, then checked, moving on only while the result still
        // equals the default color; a null list gives 0. Example: a gray default with a pressed
        // blue and no selected entry returns blue.
        int retVal = 0;
        if (colorStateList != null) {
            int colorDefault = colorStateList.getDefaultColor();
            retVal = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, colorDefault);
            if (retVal == colorDefault) {
                retVal = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, retVal);
            }
            if (retVal == colorDefault) {
                retVal = colorStateList.getColorForState(new int[]{android.R.attr.state_checked}, retVal);
            }
        }
        return retVal;
    }

    public static String getString(@StringRes int stringRes) {
        Context ctx = BaseApplication.getCurrentActivity();
        return getStringFrom(ctx == null ? BaseApplication.getInstance() : ctx, stringRes);
    }

    public static String getFormattedString(@StringRes int stringRes, Object... args) {
        Context ctx = BaseApplication.getCurrentActivity();
        // args go through String.format with the default locale.
        return formatStringFrom(ctx == null ? BaseApplication.getInstance() : ctx, stringRes, args);
    }

    public static String getStringFrom(@NonNull Context context, @StringRes int stringRes) {
        return context.getString(stringRes);
    }

    public static String formatStringFrom(@NonNull Context context, @StringRes int stringRes, Object... args) {
        return String.format(getStringFrom(context, stringRes), args);
    }


    public static String[] getStringArray2(@ArrayRes int arrayRes) {
        Context ctx = BaseApplication.getCurrentActivity();
        return getStringArrayFrom(ctx == null ? BaseApplication.getInstance() : ctx, arrayRes);
    }


    public static String[] getStringArrayFrom(@NonNull Context context, @ArrayRes int arrayRes) {
        return context.getResources().getStringArray(arrayRes);
    }

    public static void setLeftDrawableRes(Context context, TextView textView, @DrawableRes int drawableRes, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Compound drawable slots are left, top, right and bottom; only the left one is replaced
        // and the other three are kept.
        textView.setCompoundDrawables(getDrawableWithBounds(context, drawableRes, width, height), drawables[1], drawables[2], drawables[3]);
    }

    public static void setLeftDrawable(Context context, TextView textView, Drawable drawable, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Loads the icon at url and sets it on the left once it arrives.
     */
    public static void setLeftDrawable(Context context, TextView textView, String url, int width, int height) {
        // The target size makes Glide decode at width by height. onLoadCleared does nothing, so
        // the last drawable stays on the view after the request is cleared, and a failed load
        // leaves the view unchanged.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                // Goes through the Drawable overload, which applies the same bounds before setting
                // it.
                setLeftDrawable(context, textView, resource, width, height);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static void setRightDrawableRes(Context context, TextView textView, @DrawableRes int drawableRes, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Replaces slot 2, the right side, and keeps the others.
        textView.setCompoundDrawables(drawables[0], drawables[1], getDrawableWithBounds(context, drawableRes, width, height), drawables[3]);
    }

    public static void setRightDrawable(Context context, TextView textView, Drawable drawable, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    public static void setTopDrawableRes(Context context, TextView textView, @DrawableRes int drawableRes, int w, int h) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Replaces slot 1, the top, and keeps the others.
        textView.setCompoundDrawables(drawables[0], getDrawableWithBounds(context, drawableRes, w, h), drawables[2], drawables[3]);
    }

    /** The picture above a text, as the empty lists show it. */
    public static void setTextViewDrawable(Context context, TextView textView, @DrawableRes int drawableRes, int w, int h) {
        setTopDrawableRes(context, textView, drawableRes, w, h);
    }
}
