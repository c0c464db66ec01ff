package com.fentalor.stock.module.quote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.fentalor.stock.data.db.manager.DbManager;
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** What the chart tests share: a chart's inner state, its picture, and the drawing store. */
public final class ChartTestSupport {
    private ChartTestSupport() {
    }

    /** The value of a (private) field of the view or one of its superclasses. */
    public static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The drawing store as a new process opens it: the database of this test's application. The
     * store and its database are process-wide singletons, which outlive a test in this JVM.
     */
    public static void freshDrawingStore() throws Exception {
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field dao = DrawDataManager.class.getDeclaredField("dao");
        dao.setAccessible(true);
        dao.set(DrawDataManager.Companion.getInstance(), DbManager.getInstance().getDrawDbDao());
    }

    /** Draws the view into a PNG under build.dir/screens and returns the bitmap. */
    public static Bitmap screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File png = new File(System.getProperty("build.dir", "target") + "/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** How many pixels of the bitmap differ from white. */
    public static int inkedPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != Color.WHITE) count++;
            }
        }
        return count;
    }
}
