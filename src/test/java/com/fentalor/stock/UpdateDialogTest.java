package com.fentalor.stock;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job E1: when the server offers a forced update, the main screen's update check opens the
 * update dialog with the new version's title, number and notes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class UpdateDialogTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void shellInBuild() {
        ShellStartTest.assumeInBuild("com.fentalor.stock.enter.MainActivity", "com.fentalor.stock.module.update.view.UpdateDialogActivity");
    }

    @Test
    public void forcedUpdateOpensTheDialog() throws Exception {
        Class<? extends Activity> main = ShellStartTest.activityClass("com.fentalor.stock.enter.MainActivity");
        Class<? extends Activity> dialog = ShellStartTest.activityClass("com.fentalor.stock.module.update.view.UpdateDialogActivity");
        JsonObject update = screen.server().getStore().object("appUpdate");
        update.addProperty("update", true);
        update.addProperty("updateMode", 1);
        update.addProperty("versionNo", "2.1.0");
        update.addProperty("title", "Quotes faster");
        update.addProperty("content", "Live prices for more markets");
        Activity activity = screen.start(main);
        Activity shown = screen.follow(activity, dialog);
        assertNotNull(ScreenTestRule.findText(shown.getWindow().getDecorView(), "Quotes faster"));
        assertNotNull(ScreenTestRule.findText(shown.getWindow().getDecorView(), "Live prices for more markets"));
        screen.screenshot(shown, "shell-update-dialog");
    }
}
