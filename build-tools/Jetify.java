import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Maps old support-library names (android.support.*) to their AndroidX names in unpacked AARs:
 * the class files' constant pools in classes.jar and libs/*.jar, and the res/ XML files.
 * Usage: java Jetify.java AAR_DIR...   Only libraries that name android/support classes and no androidx
 * class are rewritten (AndroidX itself keeps a few android.support names on purpose).
 */
public class Jetify {
    /**
     * map applies these rows top to bottom, so a class row must come before a broader prefix that
     * also matches it. android/support/v4/view/ViewPager reaches
     * androidx/viewpager/widget/ViewPager only because its row runs before
     * android/support/v4/view/, which would give androidx/core/view/ViewPager. No target contains
     * android/support/, so a rewritten name is not matched again.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            boolean changed = false;
            List<Path> jars = new ArrayList<>();
            Path cj = Paths.get(dir, "classes.jar");
            if (Files.exists(cj)) jars.add(cj);
            Path libs = Paths.get(dir, "libs");
            if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(jars::add); }
            boolean support = false, androidx = false;
            for (Path jar : jars) {
                // ISO-8859-1 maps every byte to one char, so inflated class bytes become
                // searchable text without decoding errors.
                String all = new String(readAll(jar), StandardCharsets.ISO_8859_1);
                support |= all.contains("android/support/");
                androidx |= all.contains("androidx/");
            }
            // A directory with no jars leaves both flags false and is skipped here.
            if (!support || androidx) continue;
            // |= instead of || so every jar is still rewritten after one of them reports a change.
            for (Path jar : jars) changed |= rewriteJar(jar);
            if (!changed) continue;
            Path res = Paths.get(dir, "res");
            if (Files.isDirectory(res)) try (var files = Files.walk(res)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    // XML spells names with dots, so map runs in dotted mode; the file is written
                    // back only when the text changed.
                    String t = Files.readString(f, StandardCharsets.UTF_8), n = map(t, true);
                    if (!n.equals(t)) Files.writeString(f, n, StandardCharsets.UTF_8);
                }
            }
            System.out.println("[jetify] support-library names mapped to AndroidX in " + Paths.get(dir).getFileName());
        }
    }

    static String map(String s, boolean dotted) {
        for (String[] m : MAP) {
            String from = dotted ? m[0].replace('/', '.') : m[0], to = dotted ? m[1].replace('/', '.') : m[1];
            s = s.replace(from, to);
        }
        return s;
    }

    static byte[] readAll(Path jar) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            while (in.getNextEntry() != null) in.transferTo(out);
        }
        return out.toByteArray();
    }

    static boolean rewriteJar(Path jar) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean changed = false;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar)); ZipOutputStream zo = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] n = rewriteClass(b);
                    // Identity check: rewriteClass returns its own argument when no name changed,
                    // so a new array means a rewrite.
                    changed |= n != b;
                    b = n;
                }
                zo.putNextEntry(new ZipEntry(e.getName()));
                zo.write(b);
                zo.closeEntry();
            }
        }
        // Placed after the try block, so the ZipOutputStream is closed and the archive's central
        // directory is in out before the file is written.
        if (changed) Files.write(jar, out.toByteArray());
        return changed;
    }

    /** Rewrites the Utf8 entries of the constant pool; the rest of the class refers to it by index only. */
    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        // The magic number, then the minor and major version, are copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // ISO-8859-1 keeps one char per byte, so non-ASCII bytes of the entry survive
                    // the round trip and only ASCII name fragments change; the length written next
                    // is taken from the new bytes.
                    String t = new String(s, StandardCharsets.ISO_8859_1), n = map(t, false);
                    if (!n.equals(t)) { changed = true; s = n.getBytes(StandardCharsets.ISO_8859_1); }
                    out.writeShort(s.length);
                    out.write(s);
                }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double entries take two pool slots, so i skips the second slot.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("bad constant pool tag " + tag);
            }
        }
        // Returns the same array, so rewriteJar's identity check sees no change.
        if (!changed) return b;
        // The rest of the class refers to pool entries by index, and no index moved, so it is
        // copied as is.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }
}
