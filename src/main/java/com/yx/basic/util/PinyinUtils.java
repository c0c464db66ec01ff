/*
 * Converts text to Hanyu Pinyin with pinyin4j, either as one initial letter per character or as
 * toneless lowercase syllables, copying characters that are not converted unchanged.
 */
package com.yx.basic.util;

import com.yx.basic.utils.log.AppLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    public static String toPinyinInitials(String inputString) {
        String pinyin = "";
        int len = inputString.length();
        for (int i = 0; i < len; i++) {
            char c = inputString.charAt(i);
            // For several readings only the first is used, and its first letter taken. Example:
            // 中国A gives zgA.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyinArray != null) {
                pinyin += pinyinArray[0].charAt(0);
            } else {
                pinyin += c;
            }
        }
        return pinyin;
    }

    public static String toPinyin(String inputString) {
        char[] arrChar = inputString.toCharArray();
        String[] strArray = new String[arrChar.length];
        String result = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        try {
            for (char c : arrChar) {
                String str = Character.toString(c);
                // Only the range U+4E00 to U+9FA5 is converted; other characters, including other
                // Han ranges, are copied.
                if (str.matches("[\\u4E00-\\u9FA5]+")) {
                    strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    result += strArray[0];
                } else {
                    result += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the text converted so far is returned.
            AppLog.exception("PinyinUtils", e);
        }
        return result;
    }
}
