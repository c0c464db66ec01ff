package androidx.appcompat.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * AppCompat's delegate without its own layout factory, so that the skin engine's factory
 * (com.brirotix.support.app.AppInitializer) builds the views. Lives in AppCompat's package
 * because AppCompatDelegateImpl is package-private.
 */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new HashMap<>();

    private final Activity activity;

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    @Override
    public void installViewFactory() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DELEGATES.remove(activity);
    }
}
