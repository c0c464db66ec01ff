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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Job E (language texts): started with the update action, the service asks the server whether
 * the texts changed since the last update, fetches the package from the web-static bucket and
 * keeps the texts of each language with the package's update time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class)
public class LgeConfigServiceTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfig.initDirs(app);
        LanguageManager.getInstance().init(app);
        LanguageManager.getInstance().clearLocalLanguage();
        File zip = new File(app.getFilesDir(), "cos/web-static/config-manager-admin/multi-package_ZALDAVEX.zip");
        zip.getParentFile().mkdirs();
        String pack = "{\"updateTime\":1765500000000,\"textMap\":{\"text\":{"
                + "\"en_US\":\"{\\\"home\\\":{\\\"title\\\":\\\"Markets\\\"}}\","
                + "\"zh_HK\":\"{\\\"home\\\":{\\\"title\\\":\\\"行情\\\"}}\"}},"
                + "\"errorCodeMap\":{\"errorCode\":{\"en_US\":\"{\\\"error\\\":{\\\"300101\\\":\\\"Please sign in again\\\"}}\"}}}";
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("multi-package.json"));
            out.write(pack.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void updateActionFetchesAndKeepsTheTexts() {
        Robolectric.buildService(LgeConfigService.class, new Intent("com.yx.lge.update")).create().startCommand(0, 1);
        assertTrue(screen.waitUntil(5000, () -> "1765500000000".equals(LanguageConfig.getLastUpdateTime())));
        assertEquals("Markets", LanguageManager.getInstance().getTranslation("en_US", "home", "title"));
        assertEquals("行情", LanguageManager.getInstance().getTranslation("zh_HK", "home", "title"));
        assertEquals("Please sign in again", LanguageManager.getInstance().getTranslation("en_US", "error", "300101"));
    }

    @Test
    public void noDownloadWhenTheTextsAreCurrent() {
        LanguageManager.getInstance().saveUpdateTime("1765500000000");
        new File(app.getFilesDir(), "cos/web-static/config-manager-admin/multi-package_ZALDAVEX.zip").delete();
        Robolectric.buildService(LgeConfigService.class, new Intent("com.yx.lge.update")).create().startCommand(0, 1);
        screen.waitFor(1500);
        assertEquals(null, LanguageManager.getInstance().getTranslation("en_US", "home", "title"));
    }
}
