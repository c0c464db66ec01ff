package com.brirotix.support.skin;

import android.content.Context;

/**
 * One way of loading a skin, chosen by its type in SkinManager.loadSkin.
 */
public interface SkinLoaderStrategy {
    /**
     * Returns the name to keep for the loaded skin, or null when the skin cannot be loaded.
     */
    String loadSkin(Context context, String skinName);

    /**
     * Entry name of the skin's version of resId, or null to keep the default resource.
     */
    String getTargetResourceEntryName(Context context, String skinName, int resId);

    int getType();
}
