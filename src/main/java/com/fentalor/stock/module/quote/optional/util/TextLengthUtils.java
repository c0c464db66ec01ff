package com.fentalor.stock.module.quote.optional.util;

import android.text.TextUtils;

public class TextLengthUtils {

  /**
   * 字符串只显示前面几位
   *
   * @param str       原始字符串
   * @param length    显示长度（字符）
   * @returns 截取后的字符串
   */
  public static String truncate(String str, int length) {
    return truncateWithEllipsis(str, length, false);
  }

  /**
   * Null or empty input is returned unchanged. Characters are added until the next one would go
   * past the width, e.g. "ab中c" at width 4 gives "ab中"; with insertEllipsis it gives "ab中...", the
   * ellipsis not counted in the width.
   */
  public static String truncateWithEllipsis(String str, int length, boolean insertEllipsis) {
    int i = 0;
    int displayLength = 0;
    if (TextUtils.isEmpty(str)) {
      return str;
    }

    StringBuilder sb = new StringBuilder();
    while (true) {
      if (i >= str.length()) {
        break;
      }

      String s = str.substring(i, i + 1);
      // 如果是中文
      boolean isChinese = s.matches("[\u4e00-\u9fa5]");
      if (isChinese) {
        displayLength += 2;
      } else {
        displayLength += 1;
      }

      if (displayLength <= length) {
        sb.append(s);
      } else {
        if (insertEllipsis) {
          sb.append("...");
        }
        break;
      }

      i += 1;
    }
    return sb.toString();
  }

  /**
   * 去除左边多余的空格
   */
  public static String trimLeadingSpaces(String source) {
    // Only the space character is removed, not tabs or other whitespace; the input must not be
    // null.
    StringBuilder sb = new StringBuilder(source);

    int spaceCount = 0;
    int i = 0;
    while (i < sb.length()) {
      char c = sb.charAt(i);
      if (c == ' ') {
        spaceCount += 1;
        i += 1;
      } else {
        break;
      }
    }

    if (spaceCount != 0) {
      sb.delete(0, spaceCount);
    }
    return sb.toString();
  }

  /**
   * 字符串实际长度（中文计算为两个）
   */
  public static int getDisplayLength(String source) {
    // Uses the same counting as truncateWithEllipsis, e.g. "ab中" gives 4; the input must not be
    // null.
    int displayLength = 0;
    int i = 0;
    while (i < source.length()) {
      String s = source.substring(i, i + 1);
      // 如果是中文
      if (s.matches("[\u4e00-\u9fa5]")) {
        displayLength += 2;
      } else {
        displayLength += 1;
      }
      i += 1;
    }
    return displayLength;
  }
}
