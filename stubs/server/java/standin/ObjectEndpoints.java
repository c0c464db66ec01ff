// Stand-in for the broker's object storage (Tencent COS buckets): GET /cos/<bucket>/<key> sends an
// object with its MD5 as ETag, PUT keeps the body as the object. Objects are seeded from the files
// under stubs/server/objects/<bucket>/<key> (the update package); the language package
// web-static/config-manager-admin/multi-package_ZALDAVEX.zip is built on each GET from the texts of
// each language in stubs/server/language/<language>.json and the seed's "languagePackage" time; a
// statement that a trade account lists (cosUrl in web-static) is a PDF built on each GET from the
// account's data for its period (TradeEndpoints.statementPdf).
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ObjectEndpoints implements Endpoints {
    static final String WEB_STATIC = "web-static/";
    static final String LANGUAGE_PACKAGE = "web-static/config-manager-admin/multi-package_ZALDAVEX.zip";

    private final Path dir = Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")).toAbsolutePath().getParent();
    private final Map<String, byte[]> objects = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        Path seeded = dir.resolve("objects");
        if (Files.isDirectory(seeded)) {
            try (Stream<Path> files = Files.walk(seeded)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    objects.put(seeded.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        router.prefix("/cos", r -> {
            String key = r.path.substring("/cos/".length());
            if (r.method.equals("PUT")) {
                objects.put(key, r.raw);
                return Reply.object(r.raw, eTag(r.raw));
            }
            byte[] bytes = key.equals(LANGUAGE_PACKAGE) && !objects.containsKey(key) ? languagePackage(store) : objects.get(key);
            if (bytes == null && key.startsWith(WEB_STATIC)) bytes = TradeEndpoints.statementPdf(store, key.substring(WEB_STATIC.length()));
            return bytes == null ? Reply.status(404, "NoSuchKey " + key) : Reply.object(bytes, eTag(bytes));
        });
    }

    /** multi-package.json in a zip: {updateTime, textMap: {text: {language: "<texts as JSON>"}}}. */
    private byte[] languagePackage(Store store) throws IOException {
        JsonObject texts = new JsonObject();
        try (Stream<Path> files = Files.list(dir.resolve("language"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                texts.addProperty(file.getFileName().toString().replace(".json", ""), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        JsonObject textMap = new JsonObject();
        textMap.add("text", texts);
        JsonObject pack = new JsonObject();
        pack.add("updateTime", store.object("languagePackage").get("updateTime"));
        pack.add("textMap", textMap);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("multi-package.json"));
            out.write(Router.GSON.toJson(pack).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    static String eTag(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.append('"').toString();
    }
}
