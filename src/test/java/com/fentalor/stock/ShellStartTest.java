package com.fentalor.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.util.SafetyUtil;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job A1/A2: the app starts from its launcher and stops at the signature check, whose stand-in
 * refuses, so no main screen is opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ShellStartTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void shellInBuild() {
        assumeInBuild("com.fentalor.stock.enter.LauncherActivity");
    }

    @Test
    public void launcherStopsAtTheSignatureCheck() throws Exception {
        Class<? extends Activity> launcher = activityClass("com.fentalor.stock.enter.LauncherActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        Activity activity = screen.start(launcher, intent);
        assertFalse(SafetyUtil.isSafe());
        assertNull(shadowOf(activity).getNextStartedActivity());
        screen.screenshot(activity, "shell-launcher");
    }

    /**
     * Skips the test only while the app's start chain (its application) is not in the build; once
     * it is, a missing class fails the test.
     */
    public static void assumeInBuild(String... classes) {
        try {
            Class.forName("com.fentalor.stock.base.ZaldavexHKApplication");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("the app's start chain is not in the build yet", e);
        }
        for (String name : classes) {
            activityClass(name);
        }
    }

    public static Class<? extends Activity> activityClass(String name) {
        try {
            Class<?> type = Class.forName(name);
            return Activity.class.isAssignableFrom(type) ? type.asSubclass(Activity.class) : null;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }
}
