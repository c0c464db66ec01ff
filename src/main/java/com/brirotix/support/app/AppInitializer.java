/*
 * Wires the skin and language engines into an application's activities. init creates the shared
 * instance and has both managers read their saved settings; attach registers it for activity
 * lifecycle events; add collects view inflaters or skin strategies; start calls
 * SkinManager.loadSkin. Each created activity is tracked until it is destroyed and, if its
 * inflater has no factory yet, gets one. The factory reads the inflater list every time it builds
 * a view, so inflaters added later still apply to later layouts. refreshViews walks every tracked
 * window's view tree when the skin or language changes.
 */
package com.brirotix.support.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.brirotix.support.language.LanguageAware;
import com.brirotix.support.language.LanguageManager;
import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinLoaderStrategy;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.app.SkinLayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the skin and language engine: init(context).attach(app).add(inflater or strategy)...
 * .start(). Each activity's inflater gets a factory that builds skin-aware views, and the open
 * activities are re-skinned or re-translated on a switch.
 */
public class AppInitializer implements Application.ActivityLifecycleCallbacks {
    /**
     * This is set by init, and each call replaces it; refreshViews does nothing while it is still
     * null.
     */
    private static AppInitializer instance;

    /**
     * Every SkinFactory asks these in insertion order, and the first non-null view wins.
     */
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    /**
     * This list keeps strong references to activities from creation until destruction.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Reads the saved skin and language of this application.
     */
    public static AppInitializer init(Context context) {
        instance = new AppInitializer();
        SkinManager.getInstance().init(context);
        LanguageManager.getInstance().init(context);
        return instance;
    }

    public AppInitializer attach(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        return this;
    }

    /**
     * Takes a SkinLayoutInflater (asked in the order added) or a SkinLoaderStrategy.
     */
    public AppInitializer add(Object part) {
        // A null argument fails both instanceof tests and ends in the IllegalArgumentException
        // below.
        if (part instanceof SkinLayoutInflater) {
            inflaters.add((SkinLayoutInflater) part);
        } else if (part instanceof SkinLoaderStrategy) {
            SkinManager.getInstance().addStrategy((SkinLoaderStrategy) part);
        } else {
            throw new IllegalArgumentException("not a skin inflater or strategy: " + part);
        }
        return this;
    }

    /**
     * Restores the skin saved by the last switch.
     */
    public void start() {
        SkinManager.getInstance().loadSkin();
    }

    /**
     * Re-skins (skin true) or re-translates the views of every open activity.
     */
    public static void refreshViews(boolean skin) {
        if (instance == null) {
            return;
        }
        // Iterating over a copy keeps an activity created or destroyed during the refresh from
        // causing a ConcurrentModificationException; an activity with no window yet is skipped.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            if (activity.getWindow() != null) {
                refresh(activity.getWindow().getDecorView(), skin);
            }
        }
    }

    private static void refresh(View view, boolean skin) {
        if (skin) {
            // Views already registered as SkinManager observers, as SupportEditText is, are left
            // out of this walk; other skinnable views are told to apply the skin directly.
            if (view instanceof SkinCompatSupportable && !SkinManager.getInstance().hasObserver(view)) {
                ((SkinCompatSupportable) view).applySkin();
            }
        } else if (view instanceof LanguageAware) {
            ((LanguageAware) view).refreshLanguage();
        }
        // The walk is depth-first, so each group is refreshed before its children, down the whole
        // window tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i), skin);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // This callback runs from the activity's onCreate, so a layout inflated after
        // super.onCreate passes through the factory.
        LayoutInflater inflater = activity.getLayoutInflater();
        // An activity whose delegate installed its own factory keeps it.
        if (inflater.getFactory() == null) {
            AppCompatDelegate delegate = activity instanceof AppCompatActivity
                    ? ((AppCompatActivity) activity).getDelegate() : null;
            // LayoutInflater accepts a factory only once and throws if one is already set, hence
            // the check above. The AppCompat delegate is kept so its own view creation still runs
            // for tags no inflater claims.
            inflater.setFactory2(new SkinFactory(delegate));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Once removed, a destroyed activity is no longer refreshed or held by this list.
        activities.remove(activity);
    }

    /**
     * Asks the inflaters first, then AppCompat, for the view of a layout tag.
     */
    private class SkinFactory implements LayoutInflater.Factory2 {
        private final AppCompatDelegate delegate;

        SkinFactory(AppCompatDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // As an inner class, the factory reads the enclosing initializer's current inflater
            // list on each call.
            for (SkinLayoutInflater inflater : inflaters) {
                View view = inflater.createView(context, name, attrs);
                if (view != null) {
                    return view;
                }
            }
            // Returning null lets LayoutInflater create the view from the tag name itself.
            return delegate == null ? null : delegate.createView(parent, name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The older single-factory entry point forwards here with no parent.
            return onCreateView(null, name, context, attrs);
        }
    }
}
