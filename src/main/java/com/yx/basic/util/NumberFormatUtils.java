/*
 * Turns doubles, boxed Doubles and numeric text into display strings, and also holds small helpers
 * for masking phone numbers, checking URLs, base64 and NFC state. Most format methods lead into
 * fixed, which rounds half up with BigDecimal and can add a plus sign or thousands separators.
 * Text inputs first pass through parse, which strips commas and yields null when the text is not a
 * number. NaN and infinity are caught by isInvalid and shown as "--" or as a caller's default
 * text. Many public methods simply delegate to formatDecimal, formatSigned or formatText.
 */
package com.yx.basic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number and text formatting for display. The int argument of the format methods is the number
 * of decimals (a quote's price base); values are rounded half up. Missing values show as "--".
 */
public final class NumberFormatUtils {

    private static final String EMPTY = "--";

    private NumberFormatUtils() {
    }

    /**
     * A negative scale is clamped to 0 for rounding. With grouping, the pattern gets one '0' per
     * decimal so DecimalFormat prints exactly scale digits: scale 2 gives "#,##0.00", and 1234.5
     * becomes "1,234.50". US symbols give a comma separator and a dot decimal whatever the device
     * locale is. Without grouping, toPlainString avoids exponent notation.
     */
    private static String fixed(double value, int scale, boolean sign, boolean grouping) {
        if (isInvalid(value)) {
            return EMPTY;
        }
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at scale 2
        // rounds half up to 2.68 instead of being hurt by the binary value.
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP);
        String text;
        if (grouping) {
            StringBuilder pattern = new StringBuilder("#,##0");
            if (scale > 0) {
                pattern.append('.');
                for (int i = 0; i < scale; i++) {
                    pattern.append('0');
                }
            }
            text = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(decimal);
        } else {
            text = decimal.toPlainString();
        }
        // The sign test uses the rounded value, so 0.004 at scale 2 becomes "0.00" with no "+".
        // Negative values already carry "-".
        return sign && decimal.signum() > 0 ? "+" + text : text;
    }

    /**
     * Trims the text and removes every comma before parsing, so "1,234.5" reads as 1234.5. Null,
     * empty or unparseable text gives null instead of throwing. Text such as "NaN" does parse, and
     * the format methods then treat that value as invalid.
     */
    private static Double parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- fixed decimals ----

    public static String formatDecimal(int scale, double value) {
        return fixed(value, scale, false, false);
    }

    public static String formatDecimal(int scale, Double value) {
        // A null Double shows as "--".
        return value == null ? EMPTY : formatDecimal(scale, value.doubleValue());
    }

    public static String formatDecimal(int scale, Double value, String defaultText) {
        // Both null and NaN or infinite values give defaultText, while the two-argument form shows
        // "--" for them.
        return value == null || isInvalid(value) ? defaultText : formatDecimal(scale, value.doubleValue());
    }

    public static String format(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String format(long value) {
        return String.valueOf(value);
    }

    public static String formatPrice(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatNum(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatFixed(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatRate(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatValue(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatWithScale(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatFixedRate(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatFixedDigits(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatPercent(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String reBuildNum(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatAbsFixed(int scale, double value) {
        // The sign is dropped before rounding, so -1.235 at scale 2 gives "1.24".
        return formatDecimal(scale, Math.abs(value));
    }

    /**
     * Same result as formatDecimal, with the arguments in the opposite order.
     */
    public static String formatScale(double value, int scale) {
        return formatDecimal(scale, value);
    }

    public static String formatNullable(int scale, Double value) {
        return formatDecimal(scale, value);
    }

    public static String formatOrDefault(int scale, Double value, String defaultText) {
        return formatDecimal(scale, value, defaultText);
    }

    /**
     * The double is boxed and goes through the Double variant, so NaN and infinity give
     * defaultText.
     */
    public static String formatOrDefault(int scale, double value, String defaultText) {
        return formatDecimal(scale, value, defaultText);
    }

    public static String formatValueOrDefault(int scale, double value, String defaultText) {
        return formatDecimal(scale, value, defaultText);
    }

    public static String formatWithDefault(int scale, double value, String defaultText) {
        return formatDecimal(scale, value, defaultText);
    }

    public static String formatOrDefaultPlain(int scale, String value, String defaultText) {
        Double number = parse(value);
        // Text that is not a number gives defaultText rather than "--".
        return number == null ? defaultText : formatDecimal(scale, number.doubleValue());
    }

    public static String formatDecimalString(int scale, String value) {
        return formatOrDefaultPlain(scale, value, EMPTY);
    }

    /** With plus, a value above zero gets a leading "+". */
    public static String formatDecimalString(int scale, String value, boolean plus) {
        // The plus test uses the parsed value before rounding, so "0.001" at scale 2 prints
        // "+0.00", unlike formatSigned, which would print "0.00".
        Double number = parse(value);
        String text = formatDecimalString(scale, value);
        return plus && number != null && number > 0 ? "+" + text : text;
    }

    /**
     * Trailing zeros dropped, e.g. 1.50 with 3 decimals gives "1.5".
     */
    public static String reBuildNumWithoutZero(int scale, double value) {
        if (isInvalid(value)) {
            return EMPTY;
        }
        // toPlainString keeps whole values intact: 1200 at scale 3 strips to an unscaled 12 with
        // scale -2, yet it still prints as "1200".
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP)
                .stripTrailingZeros();
        // A value that rounds to zero, such as 0.0001 at scale 2, is returned as a literal "0".
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    // ---- signed ----

    public static String formatSigned(int scale, double value) {
        return fixed(value, scale, true, false);
    }

    public static String formatChange(int scale, double value) {
        return formatSigned(scale, value);
    }

    public static String reBuildNumWidthSign(int scale, double value) {
        return formatSigned(scale, value);
    }

    // ---- grouped and abbreviated ----

    public static String formatMoney(int scale, double value) {
        // Grouped with commas, e.g. 1234567.891 at scale 2 gives "1,234,567.89".
        return fixed(value, scale, false, true);
    }

    public static String formatMoney(double value, int scale) {
        return formatMoney(scale, value);
    }

    /** Plain digits, no grouping: callers parse the text back (e.g. chart bounds). */
    public static String formatNumber(int scale, double value) {
        return formatDecimal(scale, value);
    }

    public static String formatNumber(int scale, Double value) {
        return value == null ? EMPTY : formatDecimal(scale, value.doubleValue());
    }

    public static String formatNumber(int scale, double value, String defaultText) {
        return isInvalid(value) ? defaultText : formatDecimal(scale, value);
    }

    /**
     * Keeps only the decimals the value really has: 1234.5 gives "1,234.5". For 1200.0 the
     * stripped scale is -2, which fixed clamps to 0, so the result is "1,200".
     */
    public static String formatWithSeparator(double value) {
        return BigDecimal.valueOf(value).scale() > 0
                ? fixed(value, BigDecimal.valueOf(value).stripTrailingZeros().scale(), false, true)
                : fixed(value, 0, false, true);
    }

    public static String formatQuantity(Long value) {
        return value == null ? EMPTY : fixed(value, 0, false, true);
    }

    /**
     * Large values get a unit: K (thousand), M (million) or B (billion).
     */
    public static String formatAmount(int scale, double value) {
        return formatAmount(scale, value, true);
    }

    /**
     * The unit is chosen from the absolute value and the sign is kept, so -2500000 at scale 2
     * gives "-2.50M". The unit is picked before rounding, so 999999 at scale 2 gives "1000.00K".
     * Below 1000, or when withUnit is false, the full grouped value is shown.
     */
    public static String formatAmount(int scale, double value, boolean withUnit) {
        if (isInvalid(value)) {
            return EMPTY;
        }
        double abs = Math.abs(value);
        if (!withUnit || abs < 1e3) {
            return formatMoney(scale, value);
        } else if (abs < 1e6) {
            return formatDecimal(scale, value / 1e3) + "K";
        } else if (abs < 1e9) {
            return formatDecimal(scale, value / 1e6) + "M";
        }
        return formatDecimal(scale, value / 1e9) + "B";
    }

    public static String formatAmount(int scale, Double value) {
        return value == null ? EMPTY : formatAmount(scale, value.doubleValue());
    }

    public static String formatAmount(int scale, String value, boolean withUnit) {
        Double number = parse(value);
        return number == null ? EMPTY : formatAmount(scale, number.doubleValue(), withUnit);
    }

    public static String formatAmount(int scale, Double value, String defaultText) {
        return value == null || isInvalid(value) ? defaultText : formatAmount(scale, value.doubleValue());
    }

    /**
     * A value stored as an integer scaled by 10^priceBase, shown with priceBase decimals.
     */
    public static String formatByPriceBase(int priceBase, String value, boolean withUnit) {
        // Worked example with priceBase 2: "123456" becomes 1234.56 and shows as "1,234.56", while
        // "123456789" becomes 1234567.89, which passes 1e6 and shows as "1.23M" when withUnit is
        // true.
        Double number = parse(value);
        if (number == null) {
            return EMPTY;
        }
        return formatAmount(priceBase, number / Math.pow(10, priceBase), withUnit);
    }

    public static String addThousandsSeparator(String value) {
        Double number = parse(value);
        if (number == null) {
            // Text that is not a number is returned unchanged, null included.
            return value;
        }
        int dot = value.indexOf('.');
        // The decimals are counted from the text after the dot, so "1234.500" keeps three and
        // gives "1,234.500".
        return fixed(number, dot < 0 ? 0 : value.length() - dot - 1, false, true);
    }

    public static String formatNumberText(String value) {
        // Null or empty text gives "--" before any parsing.
        return TextUtils.isEmpty(value) ? EMPTY : addThousandsSeparator(value);
    }

    public static String formatCount(CharSequence count) {
        return formatNumberText(count == null ? null : count.toString());
    }

    // ---- rounding and parsing ----

    public static double round(double value, int scale) {
        // NaN and infinity are returned as they are, because BigDecimal.valueOf throws for them.
        // The scale is not clamped here, so a scale of -2 turns 1234 into 1200.
        if (isInvalid(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundTo(double value, int scale) {
        return round(value, scale);
    }

    public static double roundTo(int scale, double value) {
        return round(value, scale);
    }

    /** A text that is no number counts as 0. */
    public static double roundTo(int scale, String value) {
        Double number = parse(value);
        return number == null ? 0 : round(number, scale);
    }

    /**
     * 0 for text that is not a number.
     */
    public static double parseDouble(String value) {
        Double number = parse(value);
        return number == null ? 0 : number;
    }

    public static boolean isNumber(String value) {
        return parse(value) != null;
    }

    public static boolean isNumeric(String value) {
        return isNumber(value);
    }

    public static boolean isZero(double value) {
        // Uses a tolerance of 1e-10, so tiny residues such as 0.1 + 0.2 - 0.3 (about 5.6e-17)
        // count as zero.
        return Math.abs(value) < 1e-10;
    }

    public static boolean isInvalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isValidNumber(double value) {
        return !isInvalid(value);
    }

    /**
     * A value the server left out, sent as 0.
     */
    public static boolean isEmptyValue(double value) {
        return isZero(value) || isInvalid(value);
    }

    // ---- text ----

    public static String formatText(String text) {
        return TextUtils.isEmpty(text) ? EMPTY : text;
    }

    public static String formatText(int scale, String value) {
        return formatDecimalString(scale, value);
    }

    public static String toDisplayText(String text) {
        return formatText(text);
    }

    public static String displayText(String text) {
        return formatText(text);
    }

    public static String safeText(String text) {
        return formatText(text);
    }

    public static String valueOrDash(String text) {
        return formatText(text);
    }

    /**
     * Keeps the first 3 and last 4 digits, e.g. "13812345678" gives "138****5678".
     */
    public static String maskPhone(String phone) {
        // Null and strings shorter than 7 characters come back unchanged. A 7-character string
        // also comes back unchanged, because the star loop runs from 3 up to length minus 4. At
        // least 8 characters are needed before any star appears.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - 4)).toString();
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    public static boolean isValidUrl(String url) {
        // matches() requires the whole string to be a web URL, not just a part of it.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The file's bytes as base64 text without line breaks.
     */
    public static String encodeFileBase64(File file) throws IOException {
        // The whole file is read into memory before it is encoded.
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns
        // null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 0 without NFC hardware, 1 with NFC turned on, 2 with NFC turned off.
     */
    public static int getNfcStatus(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return 0;
        }
        return adapter.isEnabled() ? 1 : 2;
    }
}
