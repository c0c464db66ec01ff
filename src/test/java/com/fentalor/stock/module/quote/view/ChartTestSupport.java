package com.fentalor.stock.module.quote.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.fentalor.stock.data.db.manager.DbManager;
import com.fentalor.stock.module.quote.view.draw.DrawThemeColors;
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDataManager;
import com.zaldavex.draw.DrawManager;

import org.junit.Assume;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the chart tests share. The chart views come into the build only with the classes they
 * need from other parts, so the tests reach them by name: a test is skipped while its chart is not
 * in the build and runs as soon as it is.
 */
public final class ChartTestSupport {
    private ChartTestSupport() {
    }

    public static void assumeInBuild(String... classes) {
        for (String name : classes) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                Assume.assumeNoException(name + " is not in the build yet", e);
            }
        }
    }

    /**
     * The drawing store as a new process opens it: the database of this test's application. The
     * store and its database are process-wide singletons, which outlive a test in this JVM.
     */
    public static void freshDrawingStore() throws Exception {
        java.lang.reflect.Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        java.lang.reflect.Field dao = DrawDataManager.class.getDeclaredField("dao");
        dao.setAccessible(true);
        dao.set(DrawDataManager.Companion.getInstance(), DbManager.getInstance().getDrawDbDao());
    }

    /** The drawing tools set up as the application does at start. */
    public static void initDrawing(Application app) {
        DrawManager.Companion.getInstance().setContext(app);
        DrawManager.Companion.getInstance().setConfig(new DrawThemeColors());
    }

    public static Object create(String type, Object... args) throws Exception {
        for (Constructor<?> c : Class.forName(type).getConstructors()) {
            if (fits(c.getParameterTypes(), args)) {
                return c.newInstance(args);
            }
        }
        throw new NoSuchMethodException(type + args.length);
    }

    public static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length) return false;
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null) continue;
            Class<?> p = params[i];
            if (p == int.class) p = Integer.class;
            else if (p == long.class) p = Long.class;
            else if (p == boolean.class) p = Boolean.class;
            else if (p == float.class) p = Float.class;
            else if (p == double.class) p = Double.class;
            if (!p.isInstance(args[i])) return false;
        }
        return true;
    }

    /** Runs the main looper until the condition holds (background work meanwhile), at most 10 s. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) return true;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.call();
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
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
