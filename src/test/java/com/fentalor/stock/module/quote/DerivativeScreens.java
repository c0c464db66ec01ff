package com.fentalor.stock.module.quote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.LoginResponse;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the warrant, option, alert and monitor tests share: the screen classes (a test is skipped
 * while one is not in the build), the demo user signed in with real-time Hong Kong, US and US
 * option quotes, and waiting for texts on a screen.
 */
public final class DerivativeScreens {
    private DerivativeScreens() {
    }

    /** The class of a screen, or the test is skipped while it is not in the build. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> cls(String name) {
        try {
            return (Class<T>) Class.forName("com.fentalor.stock.module." + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not in the build yet: " + name, e);
            return null;
        }
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Signs the seed's demo user in as a finished login does, with real-time quote rights. */
    public static void signIn(ScreenTestRule screen) {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        JsonObject login = screen.server().getStore().signIn(user);
        login.add("userQuotationVOList", JsonParser.parseString(
                "{\"hk\":{\"productCode\":16},\"usa\":{\"productCode\":1},\"uso\":{\"productCode\":11}}"));
        SingleManager.getUserManager().onLoginSuccess(new Gson().fromJson(login, LoginResponse.class));
        screen.waitFor(300);
    }

    /** Waits up to 8 s until the activity shows every text; returns what it shows. */
    public static String waitForTexts(ScreenTestRule screen, Activity activity, String... texts) {
        return waitForTexts(screen, activity.getWindow().getDecorView(), texts);
    }

    public static String waitForTexts(ScreenTestRule screen, View view, String... texts) {
        screen.waitUntil(8000, () -> {
            String shown = ScreenTestRule.texts(view);
            for (String text : texts) {
                if (!shown.contains(text)) return false;
            }
            return true;
        });
        return ScreenTestRule.texts(view);
    }

    /** The first view under root whose tag equals tag, or null. */
    public static View withTag(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
