/*
 * Checks the start of the app under Robolectric. The application class is the app's own, and
 * launching with MAIN/LAUNCHER ends at the safety check with no next activity. The second test
 * plants a cached launch picture and its saved entry, starts the ad screen, and waits for it to
 * hand over to the guide. There it picks a language in the dialog and checks that the stored
 * language type changes.
 */
package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.fentalor.stock.base.ZaldavexHKApplication;
import com.fentalor.stock.enter.GuideActivity;
import com.fentalor.stock.enter.LauncherActivity;
import com.fentalor.stock.enter.LauncherAdActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.util.SharedPrefsHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's application starts, and its launcher runs up to the signature check, whose
 * stand-in refuses, so no main screen is opened. Then the splash ad and the first-run guide.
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
        // The default uncaught-exception handler must not be an instance of that class.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof com.tencent.bugly.proguard.av);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        Activity activity = screen.start(LauncherActivity.class, intent);
        // The safety check reports false here, which is why the launcher goes no further.
        assertFalse(SafetyUtil.isSafe());
        // No activity was started after the launcher, so no main screen opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        screen.screenshot(activity, "shell-launcher");
    }

    /** A cached launch ad shows its countdown, then the first run's guide, whose language dialog applies the choice. */
    @Test
    public void splashAdThenGuideWithLanguageChoice() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "launch_ad.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Writes a 90x160 PNG to the app's files directory for the ad screen to show.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Saves the ad entry as JSON whose cachePath points at the picture just written.
        SharePreferenceUtils.instance(RuntimeEnvironment.getApplication()).updateValue("launch_ad",
                "{\"cachePath\":\"" + picture.getAbsolutePath() + "\",\"jumpType\":0,\"jumpUrl\":\"\"}");
        SharedPrefsHolder.getSharedPrefs().putString("key_guide_version", "");
        LauncherAdActivity ad = screen.start(LauncherAdActivity.class);
        assertFalse(ad.isFinishing());
        // A non-empty countdown text shows the ad screen began its timer.
        assertTrue(((TextView) ad.findViewById(R.id.mTimeTv)).getText().length() > 0);
        screen.screenshot(ad, "splash-ad");
        // Waits 2.5 s for the ad screen to move on by itself.
        screen.waitFor(2500);
        GuideActivity guide = screen.follow(ad, GuideActivity.class);
        // The pager must fill more than half the window, so the guide pages are actually laid out.
        assertTrue(guide.findViewById(R.id.view_pager).getHeight() > guide.getWindow().getDecorView().getHeight() / 2);
        assertTrue(guide.findViewById(R.id.language_tv).isShown());
        screen.screenshot(guide, "guide");
        guide.findViewById(R.id.language_tv).performClick();
        screen.waitFor(500);
        // Picks whichever type differs from the current one: if the type is 3, the target is 1 and
        // the simplified Chinese label is clicked; otherwise the target is 3 and the English label
        // is clicked.
        int target = AppConfig.getLanguageType() == 3 ? 1 : 3;
        ScreenTestRule.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                guide.getString(target == 3 ? R.string.english : R.string.simplified_chinese)).performClick();
        screen.waitFor(500);
        // The stored language type must now equal the chosen target.
        assertEquals(target, AppConfig.getLanguageType());
    }
}
