// Stand-in for the broker's image translation service (photo of a watchlist -> stock codes): it
// reads codes written in a 5x7 block font (digits and capitals, each font pixel a CELL x CELL
// square, dark on light), which is all the stand-in recognises. dark() tells how such a picture
// is drawn, so a test can make one.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class BlockFont {
    public static final int CELL = 8;
    static final int MARGIN = 2 * CELL;
    static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** 7 rows of 5 bits per character, most significant bit left. */
    static final int[][] GLYPHS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {31, 2, 4, 2, 1, 17, 14},
            {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
            {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}, {14, 17, 17, 31, 17, 17, 17}, {30, 17, 17, 30, 17, 17, 30},
            {14, 17, 16, 16, 16, 17, 14}, {28, 18, 17, 17, 17, 18, 28}, {31, 16, 16, 30, 16, 16, 31}, {31, 16, 16, 30, 16, 16, 16},
            {14, 17, 16, 23, 17, 17, 15}, {17, 17, 17, 31, 17, 17, 17}, {14, 4, 4, 4, 4, 4, 14}, {7, 2, 2, 2, 2, 18, 12},
            {17, 18, 20, 24, 20, 18, 17}, {16, 16, 16, 16, 16, 16, 31}, {17, 27, 21, 21, 17, 17, 17}, {17, 17, 25, 21, 19, 17, 17},
            {14, 17, 17, 17, 17, 17, 14}, {30, 17, 17, 30, 16, 16, 16}, {14, 17, 17, 17, 21, 18, 13}, {30, 17, 17, 30, 20, 18, 17},
            {15, 16, 16, 14, 1, 1, 30}, {31, 4, 4, 4, 4, 4, 4}, {17, 17, 17, 17, 17, 17, 14}, {17, 17, 17, 17, 17, 10, 4},
            {17, 17, 17, 21, 21, 21, 10}, {17, 17, 10, 4, 10, 17, 17}, {17, 17, 10, 4, 4, 4, 4}, {31, 1, 2, 4, 8, 16, 31}};

    private BlockFont() {
    }

    /** Width in pixels of a one-line picture of the text (a space is one character wide). */
    public static int width(String text) {
        return 2 * MARGIN + text.length() * 6 * CELL;
    }

    public static int height() {
        return 2 * MARGIN + 7 * CELL;
    }

    /** Whether pixel (x, y) of the picture of the text is dark. */
    public static boolean dark(String text, int x, int y) {
        int cx = (x - MARGIN) / CELL;
        int cy = (y - MARGIN) / CELL;
        if (x < MARGIN || y < MARGIN || cy >= 7 || cx / 6 >= text.length() || cx % 6 == 5) return false;
        int index = CHARS.indexOf(Character.toUpperCase(text.charAt(cx / 6)));
        return index >= 0 && (GLYPHS[index][cy] >> (4 - cx % 6) & 1) == 1;
    }

    /** The words read from a picture (any format ImageIO decodes); none when it isn't one. */
    public static List<String> read(byte[] image) {
        List<String> words = new ArrayList<>();
        BufferedImage img;
        try {
            img = image.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return words;
        int w = img.getWidth();
        int h = img.getHeight();
        boolean[][] dark = new boolean[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y);
                dark[y][x] = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3 < 128;
            }
        }
        int y = 0;
        while (y < h) {
            while (y < h && !anyDark(dark[y])) y++;
            int top = y;
            while (y < h && anyDark(dark[y])) y++;
            if (y - top >= 7 * CELL / 2) readLine(dark, top, y, words);
        }
        return words;
    }

    private static boolean anyDark(boolean[] row) {
        for (boolean b : row) if (b) return true;
        return false;
    }

    private static boolean darkColumn(boolean[][] dark, int x, int top, int bottom) {
        for (int y = top; y < bottom; y++) if (dark[y][x]) return true;
        return false;
    }

    /** Glyphs of one line: dark column runs; a blank wider than four cells (a space) ends a word. */
    private static void readLine(boolean[][] dark, int top, int bottom, List<String> words) {
        int w = dark[0].length;
        double cell = (bottom - top) / 7.0;
        StringBuilder word = new StringBuilder();
        int x = 0;
        int lastEnd = -1;
        while (x < w) {
            while (x < w && !darkColumn(dark, x, top, bottom)) x++;
            if (x >= w) break;
            int left = x;
            if (lastEnd >= 0 && left - lastEnd > 4 * cell && word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
            while (x < w && darkColumn(dark, x, top, bottom)) x++;
            int cols = (int) Math.max(1, Math.round((x - left) / cell));
            word.append(match(dark, left, top, cell, cols));
            lastEnd = x;
        }
        if (word.length() > 0) words.add(word.toString());
    }

    /** The character whose glyph, aligned left on the run and cols cells wide, differs in fewest cells. */
    private static char match(boolean[][] dark, int left, int top, double cell, int cols) {
        int best = 0;
        int bestDiff = Integer.MAX_VALUE;
        for (int g = 0; g < GLYPHS.length; g++) {
            int first = firstColumn(GLYPHS[g]);
            int last = lastColumn(GLYPHS[g]);
            if (last - first + 1 != cols) continue;
            int diff = 0;
            for (int r = 0; r < 7; r++) {
                for (int c = first; c <= last; c++) {
                    int px = (int) (left + (c - first + 0.5) * cell);
                    int py = (int) (top + (r + 0.5) * cell);
                    boolean on = (GLYPHS[g][r] >> (4 - c) & 1) == 1;
                    if (py < dark.length && px < dark[0].length && dark[py][px] != on) diff++;
                }
            }
            if (diff < bestDiff) {
                bestDiff = diff;
                best = g;
            }
        }
        return CHARS.charAt(best);
    }

    private static int firstColumn(int[] glyph) {
        for (int c = 0; c < 5; c++) for (int row : glyph) if ((row >> (4 - c) & 1) == 1) return c;
        return 0;
    }

    private static int lastColumn(int[] glyph) {
        for (int c = 4; c >= 0; c--) for (int row : glyph) if ((row >> (4 - c) & 1) == 1) return c;
        return 4;
    }

    /** The bytes of the multipart part named "file" of a request, or none. */
    static byte[] uploadedFile(Request r) {
        String ct = r.header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return new byte[0];
        byte[] boundary = ("--" + ct.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                int from = headerEnd + 4;
                int to = next - 2;
                byte[] out = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, out, 0, out.length);
                return out;
            }
            start = next;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
