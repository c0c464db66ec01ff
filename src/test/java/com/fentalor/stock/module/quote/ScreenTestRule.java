package com.fentalor.stock.module.quote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.AlbumActivity;
import com.fentalor.stock.module.quote.search.GalleryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.SharedPrefsHolder;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The stand-in server for a screen test, the app pointed at it through its global setting, and
 * the steps a test takes on the app's screens: start an activity, follow the one it opens, wait
 * for the app, read the visible texts, save a screenshot.
 */
public class ScreenTestRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        System.setProperty("standin.http.port", "0");
        System.setProperty("standin.tcp.port", "0");
        System.setProperty("standin.tick.ms", "0");
        server = new StandInServer().start();
        String host = "{\"url\":\"http://localhost:" + server.getHttpPort() + "\"}";
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_global_setting_open", true);
        SharedPrefsHolder.getSharedPrefs().putString("global_setting_" + AppEnv.getConnEnv(), "{\"paramConfig\":{},\"serverUrls\":{"
                + "\"jyCenter\":" + host + ",\"jyCenterInner\":" + host + ",\"quoteInfoCenter\":" + host + ",\"wjCenter\":" + host
                + ",\"webCenter\":" + host + ",\"webCenterInner\":" + host + "}}");
        GlobalSettingManager.getInstance().loadSetting();
        QuoteModelHelper.init();
        // the services the application started (the language texts' update), run as the host would
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
    }

    @Override
    protected void after() {
        // No watch of this test's screens posts to the next test's main looper before it is set up.
        QuoteModelHelper.getQuoteManager().endWatchAll();
        server.stop();
        waitFor(300);
    }

    public StandInServer server() {
        return server;
    }

    /** Signs the server's user in, as a finished login does. */
    public void signIn(JsonObject user) {
        SingleManager.getUserManager().onLoginSuccess(new Gson().fromJson(server.getStore().signIn(user), LoginResponse.class));
        waitFor(300);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(1500);
        return activity;
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity the given one has just started, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return start(expected, next);
    }

    /** Lets the app's background work answer and runs what it posts to the main thread. */
    public void waitFor(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits up to ms for the condition; returns whether it held. */
    public boolean waitUntil(long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms; t += 100) {
            if (condition.getAsBoolean()) return true;
            waitFor(100);
        }
        return condition.getAsBoolean();
    }

    /** The texts of the visible text views under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first visible text view under view showing exactly text, or null. */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable view showing text, or its nearest clickable parent. */
    public static View clickable(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError(text + " not shown");
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    /** Opens the album the activity has just started, confirms the first folder's picture and hands it back. */
    public void pickFirstPicture(Activity from) {
        Intent albumIntent = shadowOf(from).getNextStartedActivity();
        AlbumActivity album = start(AlbumActivity.class, albumIntent);
        ((RecyclerView) album.findViewById(R.id.layout_list)).getChildAt(0).performClick();
        Intent galleryIntent = shadowOf(album).getNextStartedActivity();
        GalleryActivity gallery = start(GalleryActivity.class, galleryIntent);
        gallery.findViewById(R.id.tv_complete).performClick();
        shadowOf(album).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(from).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /** Saves a PNG of the activity's window under build.dir/screens/ and returns it. */
    public File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target") + "/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
