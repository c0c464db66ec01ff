/*
 * Drives the feedback form's picture flow end to end: two pictures are put in the media store, the
 * feedback form opens the album, and the album opens a preview. Robolectric only records each
 * started activity, so the test starts each next screen from the recorded intent. It also hands
 * each activity's result back to the screen that asked for it. Short waits give dialogs and popups
 * time to appear.
 */
package com.fentalor.stock.module.quote.search;

import static com.fentalor.stock.module.quote.ScreenTestRule.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.FeedbackActivity;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.album.data.AlbumFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The album picker, opened from the feedback form, returns the picture chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class AlbumPickerTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * The album lists the device's pictures by folder (all, then each bucket, chosen from the
     * title's list); the picture chosen and confirmed in its preview comes back to the feedback
     * form.
     */
    @Test
    public void albumPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Publishing "NEW" before "OLD" makes it the first row the media store returns, so it is
        // the one the grid shows first.
        File newest = Photos.of("NEW");
        Photos.publish(newest, Photos.of("OLD"));
        Intent link = SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://feedback");
        FeedbackActivity feedback = screen.start(FeedbackActivity.class, link);
        RecyclerView pictures = feedback.findViewById(R.id.img_recycler_view);
        pictures.getChildAt(0).findViewById(R.id.pic_iv).performClick();
        screen.waitFor(300);
        // Picking the gallery option from the dialog records the album's intent instead of opening
        // it.
        clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.select_from_gallery)).performClick();
        Intent albumIntent = shadowOf(feedback).getNextStartedActivity();
        AlbumActivity album = screen.start(AlbumActivity.class, albumIntent);
        RecyclerView grid = album.findViewById(R.id.layout_list);
        // The album starts on all pictures, so it holds both published files.
        assertEquals(2, grid.getAdapter().getItemCount());
        ((TitleBar) album.findViewById(R.id.layout_title)).getTitleView().performClick();
        screen.waitFor(300);
        // The title's folder list is a popup window, not a dialog, so it is looked up through the
        // application's shadow.
        View folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickable(folders, "Camera").performClick();
        screen.waitFor(300);
        assertEquals("Camera", ((TitleBar) album.findViewById(R.id.layout_title)).getTitleView().getText().toString());
        screen.screenshot(album, "album");
        grid.getChildAt(0).performClick();
        Intent galleryIntent = shadowOf(album).getNextStartedActivity();
        GalleryActivity gallery = screen.start(GalleryActivity.class, galleryIntent);
        gallery.findViewById(R.id.tv_complete).performClick();
        // Results are not delivered by themselves, so the preview's result is passed to the album,
        // which then finishes with its own result.
        shadowOf(album).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(feedback).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        screen.waitFor(500);
        screen.screenshot(feedback, "feedback-picture");
        // After the result arrives, the form's picture list holds two entries.
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The album returns an ArrayList of AlbumFile under "images", and its first entry is the
        // newest file chosen from the grid.
        assertEquals(newest.getPath(), ((ArrayList<AlbumFile>) shadowOf(album).getResultIntent().getSerializableExtra("images")).get(0).getPath());
    }
}
