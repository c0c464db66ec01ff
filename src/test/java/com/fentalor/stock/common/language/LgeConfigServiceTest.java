/*
 * Starts LgeConfigService directly on BasicTestApplication. setUp prepares the app's directories,
 * initializes LanguageManager and clears its stored texts, so each test begins with no texts and
 * no saved update time. One test starts the service with the update action, polls until
 * LanguageConfig reports the server package's update time and reads one key in three locales. The
 * other saves that same time first and expects the key to stay absent.
 */
package com.fentalor.stock.common.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brirotix.support.language.LanguageConfig;
import com.brirotix.support.language.LanguageManager;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.BasicTestApplication;
import com.yx.basic.common.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job E (language texts): started with the update action, the service asks the server whether
 * the texts changed since the last update, fetches the package from the server's web-static bucket
 * and keeps the texts of each language with the package's update time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class)
public class LgeConfigServiceTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Directories are set up before LanguageManager.init, in that order.
        AppConfig.initDirs(app);
        LanguageManager.getInstance().init(app);
        LanguageManager.getInstance().clearLocalLanguage();
    }

    @Test
    public void updateActionFetchesAndKeepsTheTexts() {
        Robolectric.buildService(LgeConfigService.class, new Intent("com.yx.lge.update")).create().startCommand(0, 1);
        // Polls up to 5000 ms; the translations are only read once the update time is stored, so
        // they come from the fetched package.
        assertTrue(screen.waitUntil(5000, () -> "1765500000000".equals(LanguageConfig.getLastUpdateTime())));
        assertEquals("Settings", LanguageManager.getInstance().getTranslation("en_US", "mine", "settings"));
        assertEquals("設置", LanguageManager.getInstance().getTranslation("zh_HK", "mine", "settings"));
        assertEquals("设置", LanguageManager.getInstance().getTranslation("zh_CN", "mine", "settings"));
    }

    @Test
    public void noDownloadWhenTheTextsAreCurrent() {
        // Saving the server's current time makes the service see the texts as up to date.
        LanguageManager.getInstance().saveUpdateTime("1765500000000");
        Robolectric.buildService(LgeConfigService.class, new Intent("com.yx.lge.update")).create().startCommand(0, 1);
        screen.waitFor(1500);
        // A null translation after the wait shows that nothing was downloaded or kept.
        assertEquals(null, LanguageManager.getInstance().getTranslation("en_US", "mine", "settings"));
    }
}
