package com.brirotix.support.skin;

import android.content.Context;

/**
 * Skins built into the app's own resources: skin "night.skin" resolves a resource "name" to
 * "name_night" where the app defines one.
 */
public class SkinSuffixLoader implements SkinLoaderStrategy {
    @Override
    public String loadSkin(Context context, String skinName) {
        return skinName;
    }

    @Override
    public String getTargetResourceEntryName(Context context, String skinName, int resId) {
        int dot = skinName.indexOf('.');
        String suffix = dot < 0 ? skinName : skinName.substring(0, dot);
        return context.getResources().getResourceEntryName(resId) + "_" + suffix;
    }

    @Override
    public int getType() {
        return SkinManager.SKIN_LOADER_STRATEGY_ASSETS;
    }
}
