package com.brirotix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brirotix.support.app.AppInitializer;
import com.brirotix.support.language.LanguageManager;
import com.brirotix.support.language.LanguageUtils;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.app.SkinAppCompatViewInflater;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;
import com.brirotix.support.widget.LanguageTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An open screen is recoloured by a skin switch and re-translated by a language switch that outlives a restart. */
@RunWith(RobolectricTestRunner.class)
public class SkinLanguageSwitchTest {
    private static final int LIGHT = 0xFF6200EE; // design_default_color_primary
    private static final int DARK = 0xFF3700B3;  // design_default_color_primary_dark

    @Test
    public void skinRecoloursAndLanguageRetranslatesAndPersists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app).attach(app).add(new SkinAppCompatViewInflater()).start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SkinCompatTextView text = new SkinCompatTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/design_default_color_primary").build());
        SkinCompatView view = new SkinCompatView(activity);
        view.setBackgroundResource(com.google.android.material.R.color.design_default_color_primary);
        LanguageTextView label = new LanguageTextView(activity, null);
        label.setText("common|ok");
        LinearLayout root = new LinearLayout(activity);
        root.addView(text);
        root.addView(view);
        root.addView(label);
        activity.setContentView(root);
        assertEquals(LIGHT, text.getCurrentTextColor());

        // the suffix strategy resolves name_dark for a skin named "dark"
        SkinManager.getInstance().loadSkin("dark.skin", null, SkinManager.SKIN_LOADER_STRATEGY_ASSETS);
        assertFalse(SkinResources.getInstance().isDefaultSkin());
        assertEquals(DARK, text.getCurrentTextColor());
        assertEquals(DARK, ((ColorDrawable) view.getBackground()).getColor());
        SkinManager.getInstance().loadSkin("", null, SkinManager.SKIN_LOADER_STRATEGY_NONE);
        assertEquals(LIGHT, text.getCurrentTextColor());

        LanguageManager languages = LanguageManager.getInstance();
        languages.saveLanguageJson("{\"common\":{\"ok\":\"确定\"}}", "zh_CN");
        languages.saveLanguageJson("{\"common\":{\"ok\":\"OK\"}}", "en_US");
        languages.setLanguage("zh_CN");
        assertEquals("确定", label.getText().toString());
        languages.setLanguage("en_US");
        assertEquals("OK", label.getText().toString());

        AppInitializer.init(app); // a restart reads the saved choice and packs again
        assertEquals("en_US", LanguageUtils.getLanguage());
        assertEquals("OK", languages.translate("common|ok"));
        assertTrue(SkinResources.getInstance().isDefaultSkin());
    }
}
