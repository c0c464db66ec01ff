/*
 * A serializable payload for an app-update check, plus a helper that bolds bracketed passages of
 * the release notes. getContentSpan collects every [..] and 【..】 run in content and puts a bold
 * span over each one, brackets included. Text with no such runs is returned unchanged.
 */
package com.fentalor.stock.module.update.api;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.Keep;

import com.yx.basic.model.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class CheckUpdateResponse implements Serializable {

    public String fileUrl;
    public String md5;
    public String content;
    public String versionNo;
    public String filePath;
    /**
     * 是否是大陆用户
     */
    public boolean mainland;
    public String title;
    public long systemTime;
    public int updateMode;

    public boolean update;
    public int times;
    public int seconds;

    /**
     * Returns a start and end pair for each match of the pattern, in order, with the end index
     * exclusive, or an empty list when nothing matches. The source must not be null, since
     * Pattern.matcher needs a string.
     */
    private ArrayList<Pair2<Integer, Integer>> match(String source, String pattern) {
        ArrayList<Pair2<Integer, Integer>> result = new ArrayList<>();
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(source);
        while (matcher.find()) {
            result.add(new Pair2<>(matcher.start(), matcher.end()));
        }
        return result;
    }

    public CharSequence getContentSpan() {
        ArrayList<Pair2<Integer, Integer>> matchResult = new ArrayList<>();
        // The match is lazy, so "[a] x [b]" gives two runs, 0-3 and 6-9, instead of one run from 0
        // to 9.
        matchResult.addAll(match(content, "\\[(.*?)]"));
        matchResult.addAll(match(content, "【(.*?)】"));
        if (matchResult.isEmpty()) {
            return content;
        }
        SpannableString spannableString = new SpannableString(content);
        for (Pair2<Integer, Integer> i : matchResult) {
            // Each span covers the brackets themselves, because the match positions include them.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    i.key, i.value,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }
}
