package com.fentalor.stock.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;

import org.robolectric.shadows.ShadowDialog;

import standin.UserEndpoints;

/** Steps the user-area tests share: sign the seed's demo user in, answer a screen's caller, tap a dialog button. */
public final class UserScreens {
    static final String PHONE = "13800000001";

    private UserScreens() {
    }

    /** Forgets the accounts an earlier test signed in (the app's singletons outlive a test) and any login step. */
    static void signOutAll() {
        for (com.yx.basic.common.UserAccount account : SingleManager.getUserManager().getUserList()) {
            SingleManager.getUserManager().removeUser(account);
        }
        LoginVerificationHelper.store.resetVerification();
    }

    /** Signs the seed's demo user in, as a finished login does. */
    static JsonObject signIn(ScreenTestRule screen) {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", PHONE);
        screen.signIn(user);
        return user;
    }

    /** The captcha the stand-in server last sent to the phone (area code 86). */
    static String captcha(ScreenTestRule screen, String phone) {
        return UserEndpoints.lastCaptcha(screen.server().getStore(), "86", phone);
    }

    /** Hands the finished child's result to the parent that started it for a result, as the system does. */
    static void answer(ScreenTestRule screen, Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        screen.waitFor(500);
    }

    /** Taps the view showing text in the dialog shown last (or the row holding it, as a touch would). */
    static void tapInDialog(ScreenTestRule screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog is showing");
        TextView button = ScreenTestRule.findText(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError(text + " not in dialog:\n" + ScreenTestRule.texts(dialog.getWindow().getDecorView()));
        View target = button;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        screen.waitFor(800);
    }

    /** When the account's settings differ from this device's, the login asks which to keep: the account's. */
    public static void keepAccountSettings(ScreenTestRule screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String account = dialog == null ? null : dialog.getContext().getString(com.fentalor.stock.R.string.settings_unmatch_account);
        if (dialog != null && dialog.isShowing() && ScreenTestRule.findText(dialog.getWindow().getDecorView(), account) != null) {
            tapInDialog(screen, account);
        }
    }

    /** Saves a PNG of the dialog shown last under build.dir/screens/. */
    static void dialogShot(String name) throws java.io.IOException {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        java.io.File png = new java.io.File(System.getProperty("build.dir", "target") + "/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts the screen shows. */
    static String shown(Activity activity) {
        return ScreenTestRule.texts(activity.getWindow().getDecorView());
    }

    static void tap(ScreenTestRule screen, Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        screen.waitFor(800);
    }
}
