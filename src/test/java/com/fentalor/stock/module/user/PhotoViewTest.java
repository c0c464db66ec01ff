/*
 * Robolectric test that adds two gallery pictures to the feedback form and checks that tapping the
 * second one opens the photo viewer titled 2/2 with its image loaded. The pick helper drives the
 * form's add cell, the chooser dialog and the gallery once per picture. The test then follows the
 * viewer activity that the form started, through the shared screen rule.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.search.Photos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The photo viewer pages through the pictures of the feedback form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class PhotoViewTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** Adds the album's picture to the form: the add cell, "from gallery", the picture, its preview's "done". */
    private void pick(FeedbackActivity feedback) {
        RecyclerView pictures = feedback.findViewById(R.id.img_recycler_view);
        // Clicks the last child of the picture list, which is the add cell. After each pick that
        // cell moves one place down, so counting from getChildCount() - 1 keeps finding it.
        pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.pic_iv).performClick();
        // Waits 300 ms so the chooser dialog is showing before ShadowDialog.getLatestDialog() is
        // read for its gallery option.
        screen.waitFor(300);
        ScreenTestRule.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.select_from_gallery)).performClick();
        screen.pickFirstPicture(feedback);
        screen.waitFor(300);
    }

    /** Tapping the second picture of the form opens the viewer on it, titled "2/2". */
    @Test
    public void photoViewer() throws Exception {
        // The media permission is granted up front so the gallery pick does not stop on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Gives the album the pictures that pickFirstPicture chooses from.
        Photos.publish(Photos.of("00700"));
        FeedbackActivity feedback = screen.start(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        pick(feedback);
        pick(feedback);
        RecyclerView pictures = feedback.findViewById(R.id.img_recycler_view);
        // After two picks the list holds two pictures ahead of the add cell, so child 1 is the
        // second picture, which matches the expected title 2/2.
        pictures.getChildAt(1).findViewById(R.id.pic_iv).performClick();
        PhotoViewActivity viewer = screen.follow(feedback, PhotoViewActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, viewer, "2/2");
        // The image can arrive after the title, so the test waits up to 3 s for a drawable before
        // taking the screenshot and asserting.
        screen.waitUntil(3000, () -> ((ImageView) viewer.findViewById(R.id.photo_iv)).getDrawable() != null);
        screen.screenshot(viewer, "photo-viewer");
        assertTrue(shown, shown.contains("2/2"));
        assertTrue(((ImageView) viewer.findViewById(R.id.photo_iv)).getDrawable() != null);
    }
}
