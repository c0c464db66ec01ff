/*
 * Launches one app activity under Robolectric, the way the device's host would, and reports what
 * ends up on screen. A server class is loaded by reflection before the application is created and
 * stopped after the test, so this runs whether or not that class can be loaded; `server` is the
 * only state the two class hooks and the test share. The run builds the intent, runs the services
 * the application queued, sets up the activity and drives the main looper for a fixed time. It
 * then follows at most five activities the app starts by itself, prints every shown non-empty text
 * view and writes a PNG of the last window.
 */
package com.fentalor.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Starts the app in Robolectric as the host would, prints what the screen shows and saves a PNG.
 * Not a test: run it with  mvn test -Dtest=StartApp  and optionally
 * -Dstart.activity=CLASS (default LauncherActivity), -Dstart.uri=LINK (started as ACTION_VIEW),
 * -Dstart.wait.ms=MS (time given to the app after each start, default 3000), -Dstart.png=FILE.
 * The stand-in server (standin.StandInServer, stubs/server) runs meanwhile when it is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartApp {
    /**
     * Default for start.activity; when the chosen name equals this and no start.uri is set, the
     * intent gets the main action and launcher category, as a home-screen tap would send.
     */
    private static final String LAUNCHER = "com.fentalor.stock.enter.LauncherActivity";

    /**
     * Held as Object because the server class is only reached by reflection; null when it cannot
     * be loaded, which serverDown checks before calling stop.
     */
    private static Object server;

    /** Runs before the application is created, so the app's start-time calls (guest login) reach the server. */
    @BeforeClass
    public static void serverUp() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void serverDown() throws Exception {
        // Stops the server through reflection, as startServer started it; a null server means
        // nothing was started.
        if (server != null) server.getClass().getMethod("stop").invoke(server);
    }

    @Test
    public void start() throws Exception {
        run();
    }

    private void run() throws Exception {
        String name = System.getProperty("start.activity", LAUNCHER);
        // activityClass prints a line and returns null for a name it cannot load, so the run ends
        // without failing.
        Class<? extends Activity> type = activityClass(name);
        if (type == null) return;
        System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String uri = System.getProperty("start.uri");
        // A start.uri wins over the launcher case: the intent becomes ACTION_VIEW with the parsed
        // data, whichever activity was named.
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        } else if (name.equals(LAUNCHER)) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        System.out.println("[start] " + intent);
        // run the services the application started (e.g. the language texts' update), as the host would
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Each call to getNextStartedService takes one intent off the application's queue, so
            // the loop ends once every queued start has been run; each named Service class is
            // created and given one start command with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        // setup() takes the activity through create, start, resume and visible before the looper
        // is driven.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForApp();
        // follow the activities the app starts by itself (e.g. launcher -> main screen)
        for (int hop = 0; hop < 5; hop++) {
            // The loop stops at the first hop with no started intent, with no explicit component
            // or with a class that cannot be loaded, and after five hops, so activities starting
            // one another cannot loop forever; only the newest activity is kept and reported.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> nextType = activityClass(next.getComponent().getClassName());
            if (nextType == null) break;
            System.out.println("[start] the app starts " + next);
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            waitForApp();
        }
        // isFinishing marks a screen that called finish during the wait.
        System.out.println("[start] screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.print(texts.length() > 0 ? texts : "  (no text on screen)\n");
        // ShadowToast records the latest toast shown in this test's environment and returns null
        // when none was shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
        // With neither property set this resolves to target/screens/start.png; build.dir only
        // changes the folder.
        File png = new File(System.getProperty("start.png",
                System.getProperty("build.dir", "target") + "/screens/start.png"));
        saveScreenshot(decor, png);
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    private static Class<? extends Activity> activityClass(String name) {
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity; only
            // ClassNotFoundException is caught, so that case fails the test.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + name + " is not in the build yet (see build-tools/left-out.txt)");
            return null;
        }
    }

    /** Lets the app's background threads answer and runs what they post to the main thread. */
    private static void waitForApp() throws InterruptedException {
        // Long.getLong falls back to 3000 when the property is absent or not a number. Each round
        // sleeps 100 ms of real time for background threads, then advances the main looper by 100
        // ms, running what is due. With 3000 that is 30 rounds; 250 gives rounds at t = 0, 100 and
        // 200, so 300 ms; zero or less gives none.
        long waitMs = Long.getLong("start.wait.ms", 3000);
        for (long t = 0; t < waitMs; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Object startServer() throws Exception {
        Class<?> type;
        try {
            // The class needs a public no-argument constructor and a public start(); an exception
            // from either propagates out of the class hook and fails the run.
            type = Class.forName("standin.StandInServer");
        } catch (ClassNotFoundException e) {
            System.out.println("[start] no stand-in server in the build: the app runs without a backend");
            return null;
        }
        Object server = type.getConstructor().newInstance();
        Method start = type.getMethod("start");
        start.invoke(server);
        System.out.println("[start] stand-in server started");
        return server;
    }

    /**
     * Depth-first walk in child order that appends one line per shown, non-empty TextView,
     * formatted as two spaces, the simple class name, an optional " #" plus the id's entry name,
     * ": " and the text with newlines turned into spaces, e.g. "  TextView #title: Hello".
     */
    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible or the view is not
        // attached, and returning here skips the whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    // Ids created at run time have no entry name, and getResourceEntryName then
                    // throws Resources.NotFoundException, a RuntimeException; the id part stays
                    // empty.
                    id = " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException ignored) {
                    // an id without a resource name
                }
            }
            out.append("  ").append(view.getClass().getSimpleName()).append(id).append(": ")
                    .append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static void saveScreenshot(View decor, File png) throws Exception {
        // At least 1×1 because createBitmap rejects a zero width or height, which a decor view
        // that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the screens folder first so the output stream can open a file on a new path.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
