/*
 * Builds its result in one pass over a media store cursor. Each kept picture becomes one
 * AlbumFile, which is added both to the overall folder and to its bucket's folder, so the two
 * lists share the same objects.
 */
package com.yx.basic.common.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.album.data.AlbumFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Reads the device's pictures from the media store, newest first, into folders by bucket. The
 * first folder holds every picture. A filter, when given, drops the pictures it refuses.
 */
public class AlbumScanner {

    private final Context context;
    /**
     * Each filter is optional, and a null filter lets every picture pass that test.
     */
    private final Predicate<String> mimeFilter;
    private final Predicate<Long> sizeFilter;
    private final Predicate<String> pathFilter;
    private final boolean filterVisibility;

    /**
     * With filterVisibility, pictures a filter refuses are kept instead of dropped.
     */
    public AlbumScanner(Context context, Predicate<String> mimeFilter, Predicate<Long> sizeFilter,
                        Predicate<String> pathFilter, boolean filterVisibility) {
        this.context = context;
        this.mimeFilter = mimeFilter;
        this.sizeFilter = sizeFilter;
        this.pathFilter = pathFilter;
        this.filterVisibility = filterVisibility;
    }

    public ArrayList<AlbumFolder> create() {
        AlbumFolder all = new AlbumFolder(context.getString(com.yx.basic.R.string.basic_all));
        // A LinkedHashMap keeps buckets in the order their first picture appears. With the
        // newest-first query, the bucket holding the newest picture comes first.
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
        // Try-with-resources closes the cursor. A null cursor skips the loop, so the result is
        // just the empty overall folder.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 is the path, 1 the bucket name, 2 the
                // MIME type and 3 the size.
                String path = cursor.getString(0);
                boolean refused = (mimeFilter != null && !mimeFilter.test(cursor.getString(2)))
                        || (sizeFilter != null && !sizeFilter.test(cursor.getLong(3)))
                        || (pathFilter != null && !pathFilter.test(path));
                // A row with no path is skipped even when no filter refuses it.
                if (path == null || (refused && !filterVisibility)) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                all.getAlbumFiles().add(file);
                String bucket = cursor.getString(1);
                // A null bucket name is a valid map key, so such pictures share one folder whose
                // name is null.
                AlbumFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.getAlbumFiles().add(file);
            }
        }
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
