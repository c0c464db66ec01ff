package com.fentalor.stock.module.quote.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.BlockFont;

/**
 * Pictures on the device for the album tests: a photo of stock codes (in the block font the
 * stand-in's recognition reads) and the media store that lists them.
 */
public final class Photos {
    private static File[] published = new File[0];

    private Photos() {
    }

    /** A PNG picture of the text in the block font, in the app's cache folder. */
    public static File of(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(BlockFont.width(text), BlockFont.height(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) bitmap.setPixel(x, y, BlockFont.dark(text, x, y) ? Color.BLACK : Color.WHITE);
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), text.replace(' ', '_') + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Lists the files in the media store's images (newest first, as given), all in the bucket "Camera". */
    public static void publish(File... files) {
        published = files;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The media store as the album scanner reads it. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : published) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/png"; break;
                        case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
