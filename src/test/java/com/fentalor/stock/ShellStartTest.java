package com.fentalor.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.base.ZaldavexHKApplication;
import com.fentalor.stock.enter.LauncherActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.util.SafetyUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs A1/A2: the app's application starts, and its launcher runs up to the signature check, whose
 * stand-in refuses, so no main screen is opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ShellStartTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void launcherStopsAtTheSignatureCheck() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZaldavexHKApplication);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof com.tencent.bugly.proguard.av);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        Activity activity = screen.start(LauncherActivity.class, intent);
        assertFalse(SafetyUtil.isSafe());
        assertNull(shadowOf(activity).getNextStartedActivity());
        screen.screenshot(activity, "shell-launcher");
    }
}
