/*
 * Maps a requested resource id to the current skin's version and loads it through AndroidX.
 * SkinManager sets the skin and its strategy; each lookup asks the strategy for an entry name,
 * resolves it to an id of the same type and package, and caches the result until the skin changes.
 */
package com.brirotix.support.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Resolves colours and drawables for the current skin. The default skin uses the resource as
 * given; another skin uses the resource its strategy names, when the app defines it.
 */
public class SkinResources {
    private static final SkinResources INSTANCE = new SkinResources();

    private String skinName = "";
    /**
     * null means the default skin, where ids are returned unchanged and nothing is cached.
     */
    private SkinLoaderStrategy strategy;
    // resource id -> id of its skin version (the same id when the skin has none)
    private final SparseIntArray targetIds = new SparseIntArray();

    public static SkinResources getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultSkin() {
        return strategy == null;
    }

    synchronized void setSkin(String skinName, SkinLoaderStrategy strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
        // The cached ids belong to the previous skin.
        targetIds.clear();
    }

    private synchronized int getTargetId(Context context, int resId) {
        if (strategy == null) {
            return resId;
        }
        // -1 marks an id not yet looked up; ids with no skin version are cached as themselves, so
        // the lookup is not repeated.
        int targetId = targetIds.get(resId, -1);
        if (targetId == -1) {
            targetId = 0;
            try {
                Resources res = context.getResources();
                String name = strategy.getTargetResourceEntryName(context, skinName, resId);
                // Example with SkinSuffixLoader and skin "night.skin": R.color.text, entry "text",
                // looks up "text_night" of type color in the same package; getIdentifier gives 0
                // when no such resource exists.
                if (name != null) {
                    targetId = res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
                }
            } catch (Resources.NotFoundException ignore) {
            }
            // A null name, no skin version, or an id Resources does not know all fall back to the
            // given resource.
            if (targetId == 0) {
                targetId = resId;
            }
            targetIds.put(resId, targetId);
        }
        return targetId;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, INSTANCE.getTargetId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, INSTANCE.getTargetId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, INSTANCE.getTargetId(context, resId));
    }
}
