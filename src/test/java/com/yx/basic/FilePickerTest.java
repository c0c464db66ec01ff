/*
 * Creates a folder, two files and a dot file in the first external storage root, then opens
 * FilePickerActivity from the intent FilePickerBuilder builds. It reads each row's name from the
 * activity's RecyclerView, clicks one row, and checks the activity's result code and the path it
 * returns.
 */
package com.yx.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yx.basic.file.util.StorageUtils;
import com.yx.basic.filepicker.ui.activity.FilePickerActivity;
import com.yx.basic.picker.FilePickerBuilder;
import com.yx.basic.picker.result.FilePickerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file picker the web pages open lists the storage folder and returns the chosen file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class)
public class FilePickerTest {

    @Test
    public void listsTheFolderAndReturnsTheChosenFile() throws Exception {
        // This plain Activity serves only as the Context that StorageUtils needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Takes the first key of the storage-roots map as the root path; an empty map would make
        // get(0) throw.
        File root = new File(new ArrayList<>(StorageUtils.getExternalStorageRoots(host).keySet()).get(0));
        new File(root, "statements").mkdirs();
        // The files are created out of name order, and ".hidden" is included, so the assertion
        // below shows the picker sorting the names, putting the folder first and leaving out the
        // dot file.
        new File(root, "b-report.pdf").createNewFile();
        new File(root, "a-note.txt").createNewFile();
        new File(root, ".hidden").createNewFile();

        Intent intent = new FilePickerBuilder().createIntent(RuntimeEnvironment.getApplication());
        ActivityController<FilePickerActivity> controller = Robolectric.buildActivity(FilePickerActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(com.yx.basic.R.id.recycler_view);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null. A 1080×1920 layout is tall enough
        // for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            names.add(((TextView) holder.itemView.findViewById(com.yx.basic.R.id.filename)).getText().toString());
        }
        assertEquals(List.of("statements", "a-note.txt", "b-report.pdf"), names);

        // Position 1 is "a-note.txt", going by the order asserted just above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        FilePickerResult result = FilePickerResult.fromIntent(shadowOf(controller.get()).getResultIntent());
        // The result gives the folder and the file name separately, and only their concatenation
        // is checked, so where the separator falls between them is not pinned down.
        assertEquals(new File(root, "a-note.txt").getPath(), result.getPath() + result.getPaths().get(0));
    }
}
