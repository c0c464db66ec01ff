/*
 * Translates texts written as "group|key" using JSON language packs kept as one file per language
 * in the app's files directory. Packs are parsed into nested maps and cached, each loaded from
 * disk the first time a lookup needs it; saveLanguageJson writes a new pack and replaces its
 * cached copy. The current language is read from LanguageConfig at init, and setLanguage saves it
 * again and then asks AppInitializer to refresh the open views. The cache and the language are
 * guarded by this instance's lock; find and load run only under it, called from synchronized
 * methods.
 */
package com.brirotix.support.language;

import android.content.Context;

import com.brirotix.support.app.AppInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the language packs (per language: group -> key -> text) saved from the server, the
 * current language, and translates "group|key" texts.
 */
public class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    /**
     * Maps language to group to key to text; a language with no readable file is cached as an
     * empty map.
     */
    private final Map<String, Map<String, Map<String, String>>> packs = new HashMap<>();
    private File packDir;
    private String language;

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        LanguageConfig.init(context);
        packDir = new File(context.getFilesDir(), "brirotix_language");
        language = LanguageConfig.getLanguage();
    }

    public synchronized String getLanguage() {
        return language;
    }

    /**
     * Switches and keeps the language, then translates the open screens again.
     */
    public void setLanguage(String language) {
        synchronized (this) {
            // Only the assignment and the save hold the lock; refreshViews runs after it is
            // released, and the views it refreshes call back into translate, which takes the lock
            // again.
            this.language = language;
            LanguageConfig.setLanguage(language);
        }
        AppInitializer.refreshViews(false);
    }

    /**
     * Text of a "group|key" instruction in the current language, or the instruction itself.
     */
    public String translate(String instruction) {
        if (instruction == null) {
            return null;
        }
        // split takes a regular expression, so the pipe is escaped. "common|ok" looks up group
        // common and key ok, "a|b|c" uses only a and b, and text without a pipe is returned as it
        // is.
        String[] parts = instruction.split("\\|");
        if (parts.length > 1) {
            // No fallback language is passed, so a key absent from the current language leaves the
            // instruction unchanged.
            String text = getTranslation(null, parts[0], parts[1]);
            if (text != null) {
                return text;
            }
        }
        return instruction;
    }

    /**
     * Looks the key up in the current language, then in defaultLanguage; null when neither has
     * it. Args fill the text's format specifiers.
     */
    public synchronized String getTranslation(String defaultLanguage, String group, String key, String... args) {
        String text = find(language, group, key);
        if (text == null && defaultLanguage != null) {
            text = find(defaultLanguage, group, key);
        }
        if (text != null && args != null && args.length > 0) {
            try {
                // For example, "%s items" with the arg "3" gives "3 items"; if the specifiers
                // don't fit the args, the exception is swallowed and the unformatted text is
                // returned.
                text = String.format(text, (Object[]) args);
            } catch (IllegalFormatException ignore) {
            }
        }
        return text;
    }

    public synchronized void saveLanguageJson(String json, String language) throws JSONException, IOException {
        // Parsing comes first, so bad JSON throws before anything is written and the old file and
        // cached pack stay as they were.
        Map<String, Map<String, String>> pack = parse(json);
        if (packDir == null) {
            throw new IOException("language manager not initialised");
        }
        if (!packDir.exists() && !packDir.mkdirs()) {
            throw new IOException("cannot create " + packDir);
        }
        try (OutputStream out = new FileOutputStream(new File(packDir, language + ".json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // This replaces any cached pack, including an empty one cached before the file existed.
        packs.put(language, pack);
    }

    public void saveUpdateTime(String updateTime) {
        LanguageConfig.setLastUpdateTime(updateTime);
    }

    /**
     * Drops every saved pack and the update time, so the next check downloads the packs again.
     */
    public synchronized void clearLocalLanguage() {
        packs.clear();
        // The chosen language is kept; after the files go, later lookups cache empty packs until
        // new files are saved.
        File[] files = packDir == null ? null : packDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        LanguageConfig.setLastUpdateTime("0");
    }

    synchronized String getPackInfo() {
        StringBuilder info = new StringBuilder();
        File[] files = packDir == null ? null : packDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // For example, this gives "en.json(120 bytes) fr.json(98 bytes)"; trim drops the
                // trailing space, and an empty or absent folder gives "".
                info.append(file.getName()).append('(').append(file.length()).append(" bytes) ");
            }
        }
        return info.toString().trim();
    }

    private String find(String language, String group, String key) {
        // With no language chosen, every lookup misses.
        if (language == null) {
            return null;
        }
        Map<String, Map<String, String>> pack = packs.get(language);
        if (pack == null) {
            // The result is cached even when empty, so each language's file is read at most once
            // until saveLanguageJson or clearLocalLanguage changes the cache.
            pack = load(language);
            packs.put(language, pack);
        }
        Map<String, String> texts = pack.get(group);
        return texts == null ? null : texts.get(key);
    }

    private Map<String, Map<String, String>> load(String language) {
        File file = packDir == null ? null : new File(packDir, language + ".json");
        if (file == null || !file.exists()) {
            return new HashMap<>();
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A file that can't be read or parsed is treated like one that doesn't exist.
            return new HashMap<>();
        }
    }

    private static Map<String, Map<String, String>> parse(String json) throws JSONException {
        Map<String, Map<String, String>> pack = new HashMap<>();
        JSONObject groups = new JSONObject(json);
        Iterator<String> groupNames = groups.keys();
        while (groupNames.hasNext()) {
            String group = groupNames.next();
            // A group whose value isn't a JSON object is skipped; inside a group, optString turns
            // numbers and booleans into their text.
            JSONObject items = groups.optJSONObject(group);
            if (items == null) {
                continue;
            }
            Map<String, String> texts = new HashMap<>();
            Iterator<String> keys = items.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                texts.put(key, items.optString(key));
            }
            pack.put(group, texts);
        }
        return pack;
    }
}
