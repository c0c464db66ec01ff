package com.fentalor.stock.module.discovery;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A plain app activity showing one fragment, for the pages the app has no in-tree host for.
 */
public final class Host {
    private Host() {
    }

    public static BaseActivity show(ScreenTestRule screen, Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        screen.waitFor(2000);
        return activity;
    }
}
