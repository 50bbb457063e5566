// Stand-in for the app's servers (api.example, moreapp.vendor.example, ...), which can't be had: one small HTTP
// server on 127.0.0.1:80 that answers their paths from the data kept in stubs/server/data, computing each answer
// from the request and that data. stubs/hosts points the servers' names at it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.concurrent.Executors;

public class StubServer {

    public static final File DATA = new File("stubs/server/data");
    private static final int SUCCESS = 10000;
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    /** Starts the server once; a server that another class loader of this JVM started already answers too. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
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
                response.setUrl("http://moreapp.vendor.example" + page)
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
        }
        return null;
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
