/*
 * Holds the skin strategies, the views to re-skin and the saved skin choice in one shared
 * instance. init must run first: before it, loadSkin() does nothing, nothing is saved, and a
 * non-default load fails for lack of a context. A load asks the strategy registered for its type
 * to load the skin, hands the result to SkinResources, saves name and type, then calls applySkin
 * on each registered view and AppInitializer.refreshViews.
 */
package com.brirotix.support.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brirotix.support.app.AppInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads skins through their strategies, keeps the chosen skin across restarts and re-skins the
 * views when it changes.
 */
public class SkinManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";
    private static final SkinManager INSTANCE = new SkinManager();

    /**
     * Keyed by each strategy's getType(); adding a strategy whose type is already present replaces
     * the earlier one.
     */
    private final SparseArray<SkinLoaderStrategy> strategies = new SparseArray<>();
    /**
     * Weak keys let views be collected without being removed; only the key set is ever read.
     */
    private final Map<SkinCompatSupportable, Boolean> observers = new WeakHashMap<>();
    private Context context;
    private SharedPreferences prefs;

    private SkinManager() {
        addStrategy(new SkinSuffixLoader());
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("brirotix_skin", Context.MODE_PRIVATE);
    }

    public SkinManager addStrategy(SkinLoaderStrategy strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    /**
     * Views registered here are held weakly and re-skinned on every change, attached or not.
     */
    public synchronized void addObserver(SkinCompatSupportable observer) {
        observers.put(observer, Boolean.TRUE);
    }

    public synchronized boolean hasObserver(Object view) {
        return observers.containsKey(view);
    }

    /**
     * Restores the skin saved by the last successful load.
     */
    public void loadSkin() {
        if (prefs == null) {
            return;
        }
        // Example: with nothing saved this gives "" and NONE, so nothing is reloaded while the
        // current skin is already the default; otherwise the default is restored.
        String skinName = prefs.getString(KEY_SKIN_NAME, "");
        int strategy = prefs.getInt(KEY_SKIN_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
        if (!TextUtils.isEmpty(skinName) || !SkinResources.getInstance().isDefaultSkin()) {
            loadSkin(skinName, null, strategy);
        }
    }

    /**
     * An empty name or SKIN_LOADER_STRATEGY_NONE restores the default skin. The listener may be
     * null.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        SkinLoaderStrategy loader = null;
        String loadedName = "";
        // Failing either test selects the default skin: loader stays null and the applied and
        // saved name is "".
        if (!TextUtils.isEmpty(skinName) && strategy != SKIN_LOADER_STRATEGY_NONE) {
            loader = strategies.get(strategy);
            if (loader == null || context == null) {
                if (listener != null) {
                    listener.onFailed("no skin loader for strategy " + strategy);
                }
                return;
            }
            // The name the strategy returns, not the requested one, is applied and saved;
            // SkinSuffixLoader returns it unchanged.
            loadedName = loader.loadSkin(context, skinName);
            if (loadedName == null) {
                if (listener != null) {
                    listener.onFailed("skin " + skinName + " not loaded");
                }
                return;
            }
        }
        // Applied before saving and notifying so every applySkin below resolves against the new
        // skin; setSkin also clears the cached resource ids.
        SkinResources.getInstance().setSkin(loadedName, loader);
        if (prefs != null) {
            prefs.edit().putString(KEY_SKIN_NAME, loadedName)
                    .putInt(KEY_SKIN_STRATEGY, loader == null ? SKIN_LOADER_STRATEGY_NONE : strategy).apply();
        }
        // Copied under the lock so that applySkin calls registering new views, or entries the weak
        // map drops, do not change the set being iterated.
        List<SkinCompatSupportable> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(observers.keySet());
        }
        for (SkinCompatSupportable observer : snapshot) {
            observer.applySkin();
        }
        AppInitializer.refreshViews(true);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
