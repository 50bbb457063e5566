// Stand-in for the app's servers (api.example, moreapp.vendor.example, ...), which can't be had: one small HTTPS
// server on 127.0.0.1:443 that answers their paths from the data kept in stubs/server/data, computing each answer
// from the request and that data. stubs/hosts points the servers' names at it; its certificate, for those names, is
// stubs/server/stubserver.p12, which the tests trust (pom.xml).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final File DATA = new File("stubs/server/data");
    private static final char[] KEY_PASSWORD = "stubserver".toCharArray();
    private static final int SUCCESS = 10000;
    private static final Gson GSON = new Gson();
    private static HttpsServer server;

    /** Starts the server once; a server that another class loader of this JVM started already answers too. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** TLS with the stand-in's key and certificate, from stubs/server/stubserver.p12. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(new File("stubs/server/stubserver.p12").toPath())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        try {
            answer = answer(path, body);
        } catch (Exception e) {
            answer = null;
        }
        if (answer == null) {
            File file = new File(DATA, path);
            answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] answer(String path, byte[] body) throws IOException {
        switch (path) {
        case "/pbweb/app/getAndroidAppList.do": {
            JsonObject app = moreApps(json(body).get("appId").getAsInt());
            JsonObject result = new JsonObject();
            result.addProperty("status", app == null ? 0 : SUCCESS);
            if (app != null) {
                result.add("list", app.get("apps"));
            }
            return utf8(result.toString());
        }
        case "/pbweb/app/getList.do": {
            MoreAppInfo.AppRequest request = MoreAppInfo.AppRequest.parseFrom(body);
            JsonObject app = moreApps(request.getId());
            MoreAppInfo.AppRespone.Builder response = MoreAppInfo.AppRespone.newBuilder();
            for (int i = 0; app != null && i < app.getAsJsonArray("apps").size() && i < request.getNum(); i++) {
                JsonObject each = app.getAsJsonArray("apps").get(i).getAsJsonObject();
                response.addAdInfoes(MoreAppInfo.AppRespone.AdInfo.newBuilder().setId(each.get("appId").getAsInt())
                        .setName(each.get("appName").getAsString()).setPack(each.get("packageName").getAsString())
                        .setIcon(each.get("iconUrl").getAsString()));
            }
            return response.build().toByteArray();
        }
        case "/pbweb/moreapps/url.do": {
            JsonObject app = moreApps(MoreAppInfo.HtmlReq.parseFrom(body).getAid());
            MoreAppInfo.HtmlRes.Builder response = MoreAppInfo.HtmlRes.newBuilder().setStat(app == null ? 0 : SUCCESS);
            if (app != null) {
                String page = "/moreapps/" + app.get("page").getAsString();
                response.setUrl("https://moreapp.vendor.example" + page)
                        .setLen(String.valueOf(new File(DATA, page).length()));
            }
            return response.build().toByteArray();
        }
        case "/pbweb/app/getAppConfig.do": {
            JsonObject app = moreApps(json(body).get("appId").getAsInt());
            if (app == null) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.add("appConfig", app.get("config"));
            return utf8(result.toString());
        }
        case "/StickerWeb//3d/wallpaper.do": // the filter store's path (its client may send it as written)
        case "/StickerWeb/3d/wallpaper.do": {
            JsonObject request = json(body);
            return utf8(templateList(request.get("appId").getAsInt(), request.get("type").getAsInt(),
                    request.get("minId").getAsInt(), request.get("count").getAsInt()).toString());
        }
        case "/StickerWeb/font/list.do":
            return utf8(fontList().toString());
        case "/StickerWeb/material/list.do":
            return utf8(materialList().toString());
        }
        File template = new File(DATA, path.replaceFirst("\\.zip$", ""));
        if (path.endsWith(".zip") && template.isDirectory()) {
            return zip(template);
        }
        return null;
    }

    /**
     * The templates kept for an app id and type, from minId on, at most count, by id: each is a folder
     * templates/appId/type/id_name holding the files of its zip, with its preview id_name.png beside it. The filter
     * store's filters are those of app id 101, type 101.
     */
    private static JsonObject templateList(int appId, int type, int minId, int count) throws IOException {
        File[] folders = new File(DATA, "templates/" + appId + "/" + type).listFiles(File::isDirectory);
        List<File> templates = new ArrayList<>(Arrays.asList(folders == null ? new File[0] : folders));
        templates.removeIf(folder -> id(folder) < minId);
        templates.sort((a, b) -> Integer.compare(id(a), id(b)));
        JsonArray list = new JsonArray();
        for (File folder : templates.subList(0, Math.min(count, templates.size()))) {
            String url = "https://api.example/templates/" + appId + "/" + type + "/" + folder.getName();
            byte[] zip = zip(folder);
            JsonObject item = new JsonObject();
            item.addProperty("id", id(folder));
            item.addProperty("name", folder.getName().substring(folder.getName().indexOf('_') + 1));
            item.addProperty("previewUrl", url + ".png");
            item.addProperty("zipUrl", url + ".zip");
            item.addProperty("zipSize", zip.length);
            item.addProperty("zipMd5", md5(zip));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /**
     * The font store's list (the app's NewFontRes): each font is a folder fonts/id_name holding the files of its zip
     * (font_info.config and the font file), with its preview id_name.png beside it.
     */
    private static JsonObject fontList() throws IOException {
        JsonArray fonts = new JsonArray();
        for (File folder : sortedById(new File(DATA, "fonts").listFiles(File::isDirectory))) {
            String url = "https://api.example/fonts/" + folder.getName();
            byte[] zip = zip(folder);
            JsonObject font = new JsonObject();
            font.addProperty("fontId", id(folder));
            font.addProperty("name", folder.getName().substring(folder.getName().indexOf('_') + 1));
            font.addProperty("downloadUrl", url + ".zip");
            font.addProperty("previewUrl", url + ".png");
            font.addProperty("md5", md5(zip));
            font.addProperty("size", zip.length);
            font.addProperty("lang", "en");
            font.addProperty("version", 1);
            fonts.add(font);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", SUCCESS);
        result.addProperty("message", "");
        result.add("fonts", fonts);
        return result;
    }

    /** The sticker store's list (the app's MaterialBeans): each sticker is a picture materials/id_name.png. */
    private static JsonArray materialList() throws IOException {
        JsonArray materials = new JsonArray();
        for (File picture : sortedById(new File(DATA, "materials").listFiles(File::isFile))) {
            String url = "https://api.example/materials/" + picture.getName();
            JsonObject material = new JsonObject();
            material.addProperty("id", id(picture));
            material.addProperty("previewUrl", url);
            material.addProperty("downloadPath", url);
            material.addProperty("md5", md5(Files.readAllBytes(picture.toPath())));
            materials.add(material);
        }
        return materials;
    }

    private static List<File> sortedById(File[] files) {
        List<File> sorted = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        sorted.sort((a, b) -> Integer.compare(id(a), id(b)));
        return sorted;
    }

    private static int id(File templateFolder) {
        return Integer.parseInt(templateFolder.getName().substring(0, templateFolder.getName().indexOf('_')));
    }

    /** The folder's files zipped, the same bytes each time: entries in name order, with one fixed time. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[] names = folder.list();
            Arrays.sort(names);
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(315532800000L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(new File(folder, name).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the more-apps and update servers keep for an app id, or null for an app they don't know. */
    private static JsonObject moreApps(int appId) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DATA, "moreapps/apps.json").toPath())) {
            return GSON.fromJson(reader, JsonObject.class).getAsJsonObject(String.valueOf(appId));
        }
    }

    private static JsonObject json(byte[] body) {
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
