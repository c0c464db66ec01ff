/*
 * Drives the update flow through ScreenTestRule, step by step, on one main screen. It starts
 * MainActivity, switches to the Me tab, opens About, taps the version button and follows into
 * UpdateDialogActivity, waiting after each click so the server's answers and posted UI work run
 * first. It then reads the response the dialog was started with and polls its progress text until
 * the download finishes.
 */
package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.update.api.CheckUpdateResponse;
import com.fentalor.stock.module.update.view.UpdateDialogActivity;
import com.fentalor.stock.module.user.AboutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The server offers a version after the app's; the main screen's own check stays behind
 * the signature check (its stand-in refuses), while Me > About finds the version and its button
 * opens the update dialog, which downloads the package from the server's object storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class UpdateDialogTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void newVersionOpensTheDialogFromAbout() throws Exception {
        Activity main = screen.start(MainActivity.class);
        // No started activity here means the main screen's own update check opened no dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.radio_mine).performClick();
        // The tab switch needs its wait before the About entry is clicked.
        screen.waitFor(500);
        main.findViewById(R.id.about).performClick();
        Activity about = screen.follow(main, AboutActivity.class);
        // The About screen shows the check-new-version text.
        assertNotNull(ScreenTestRule.findText(about.getWindow().getDecorView(), about.getString(R.string.check_new_version)));
        about.findViewById(R.id.version_btn).performClick();
        screen.waitFor(300);
        Activity dialog = screen.follow(about, UpdateDialogActivity.class);
        // The dialog is started with the server's response as a Serializable extra under "data";
        // both asserts tie what it shows to the version the server offers.
        CheckUpdateResponse shown = (CheckUpdateResponse) dialog.getIntent().getSerializableExtra("data");
        assertEquals("1.1.0", shown.versionNo);
        assertEquals("Version 1.1.0", shown.title);
        TextView progress = dialog.findViewById(R.id.tv_progress);
        String done = dialog.getString(R.string.update_download_success);
        // done is read once before polling, so each poll only compares the progress text;
        // waitUntil gives up after 5000 ms and returns false, failing the assert.
        assertTrue(progress.getText().toString(), screen.waitUntil(5000, () -> done.contentEquals(progress.getText())));
        screen.screenshot(dialog, "shell-update-dialog");
    }
}
