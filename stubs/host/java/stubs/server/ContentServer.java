/*
 * Stand-in for the app's content backend (host side, used by tests and tries; replaces the remote
 * store / apps-backend / service hosts and the connectivity-check URL). The app sends every backend
 * URL to the value of the system property `nocrop.server`, keeping the path, so this server answers
 * by path alone. It serves, from the data in resources server/content.json and server/files/:
 *   POST /api/applications/modules-contents  the module document (extra, rateapp, updates, appshare)
 *   POST /api/applications/categories        top-level categories (Category shape)
 *   POST /api/applications/subcategories     subcategories filtered by `where`, capped by `limit`
 *   POST /api/applications/subcategories/{id} with_content=yes: the contents of category {id}
 *                                            (DataByCategory shape); otherwise its subcategories
 *   POST /api/applications/contents          contents filtered by `where`, 10 a page (`page`, 1-based)
 *   POST /api/applications/install           records the form fields (see installs())
 *   GET  /generate_204                       204, empty body
 *   GET  /files/<folder>/[128px|320px|original|25pc|50pc|75pc/]<name>  the shipped files
 * Anything else is 404. Requests are form POSTs; the token is accepted whatever it is.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContentServer {

    private static final String API = "/api/applications/";
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;
    private final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();

    private ContentServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(resource("content.json"), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        this.data = JsonParser.parseString(text).getAsJsonObject();
        for (String list : new String[]{"categories", "contents"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonObject o = item.getAsJsonObject();
                for (String key : new String[]{"status", "scheduled", "paid", "lock", "sort", "featured"}) {
                    if (!o.has(key)) o.addProperty(key, key.equals("status") ? 1 : 0);
                }
            }
        }
    }

    /** Binds 127.0.0.1 on a free port and serves on daemon threads until stop(). */
    public static ContentServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            });
            ContentServer cs = new ContentServer(server, executor);
            server.createContext("/", cs::handle);
            server.setExecutor(executor);
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return cs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The form fields of every install registration received so far. */
    public List<Map<String, String>> installs() {
        return new ArrayList<>(installs);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/generate_204")) {
                ex.getResponseHeaders().set("Content-Length", "0"); // the check wants 204 with a zero length
                ex.sendResponseHeaders(204, -1);
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
            } else {
                JsonObject body = path.startsWith(API) ? api(path.substring(API.length()), form) : null;
                if (body == null) notFound(ex);
                else send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A malformed where, limit or page is answered, not left as a dropped connection.
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String endpoint, Map<String, String> form) {
        Predicate<JsonObject> where = where(form.get("where"));
        int limit = form.containsKey("limit") ? Integer.parseInt(form.get("limit")) : Integer.MAX_VALUE;
        switch (endpoint) {
            case "modules-contents": {
                JsonObject modules = data.getAsJsonObject("modules"), out = new JsonObject();
                for (String name : form.getOrDefault("modules", "").split("-")) {
                    if (modules.has(name)) out.add(name, modules.get(name));
                }
                return answer(out);
            }
            case "categories":
                return listAnswer(select("categories", o -> o.get("category_id").getAsInt() == 0, limit), this::category);
            case "subcategories":
                return listAnswer(select("categories", where.and(o -> o.get("category_id").getAsInt() != 0), limit), this::category);
            case "contents": {
                List<JsonObject> matches = select("contents", where, limit);
                int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) : 1;
                int from = Math.min(matches.size(), Math.max(0, (page - 1) * PAGE_SIZE));
                JsonObject out = listAnswer(matches.subList(from, Math.min(matches.size(), from + PAGE_SIZE)), this::content);
                out.addProperty("count", matches.size());
                out.addProperty("date", 0);
                return out;
            }
            case "install": {
                installs.add(form);
                JsonObject out = answer(null);
                out.add("analytics_id", JsonNull.INSTANCE);
                out.add("reports", new JsonArray());
                return out;
            }
            default:
                if (!endpoint.matches("subcategories/\\d+")) return null;
                String id = endpoint.substring("subcategories/".length());
                Predicate<JsonObject> ofId = where.and(o -> o.get("category_id").getAsString().equals(id));
                return "yes".equals(form.get("with_content"))
                        ? listAnswer(select("contents", ofId, limit), this::content)
                        : listAnswer(select("categories", ofId, limit), this::category);
        }
    }

    /** `where` is a JSON array of {key, condition, value}; "=" compares the item's field as a string. */
    private static Predicate<JsonObject> where(String where) {
        Predicate<JsonObject> p = o -> true;
        if (where == null || where.isEmpty()) return p;
        for (JsonElement e : JsonParser.parseString(where).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String key = c.get("key").getAsString(), condition = c.get("condition").getAsString(), value = c.get("value").getAsString();
            p = p.and(o -> condition.equals("=") && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value));
        }
        return p;
    }

    private List<JsonObject> select(String list, Predicate<JsonObject> filter, int limit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (out.size() < limit && filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject answer(JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (payload != null) out.add("data", payload);
        return out;
    }

    private static JsonObject listAnswer(List<JsonObject> items, Function<JsonObject, JsonObject> shape) {
        JsonArray array = new JsonArray();
        items.forEach(o -> array.add(shape.apply(o)));
        JsonObject out = answer(array);
        out.addProperty("count", items.size());
        return out;
    }

    /** Category.Data shape (categories and subcategories). */
    private JsonObject category(JsonObject item) {
        JsonObject out = common(item);
        out.add("preview_image", image("category", item.get("image").getAsString()));
        out.add("subCategoriesList", new JsonArray());
        out.add("contentList", new JsonArray());
        return out;
    }

    /** Content.Data shape, which also parses as DataByCategory.Datum. */
    private JsonObject content(JsonObject item) {
        JsonObject out = common(item);
        out.add("main_image", image("content", item.get("image").getAsString()));
        out.add("colorgradients", item.has("colorgradients") ? item.get("colorgradients") : JsonNull.INSTANCE);
        for (String key : new String[]{"font_type_zip", "scheduled_on"}) out.add(key, JsonNull.INSTANCE);
        out.addProperty("user_id", 0);
        out.addProperty("user_type", "");
        for (String period : new String[]{"", "today_", "7days_", "30days_", "alldays_"}) {
            for (String count : new String[]{"likes", "dislikes", "downloads", "views"}) {
                out.addProperty(period + count, 0);
                if (period.isEmpty()) out.addProperty(count + "_date", "");
            }
        }
        return out;
    }

    private static JsonObject common(JsonObject item) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "category_id", "name", "paid", "lock", "status", "scheduled", "sort", "featured"}) {
            out.add(key, item.get(key));
        }
        out.addProperty("created_at", "");
        out.addProperty("updated_at", "");
        out.add("deleted_at", JsonNull.INSTANCE);
        out.add("featured_at", JsonNull.INSTANCE);
        return out;
    }

    /** Image record; the renditions are the one shipped file, with its real size and dimensions. */
    private JsonObject image(String folder, String name) {
        byte[] png = resource("files/" + folder + "/" + name);
        JsonObject size = new JsonObject();
        size.addProperty("height", ByteBuffer.wrap(png, 20, 4).getInt());
        size.addProperty("size", png.length);
        size.addProperty("width", ByteBuffer.wrap(png, 16, 4).getInt());
        JsonObject files = new JsonObject();
        for (String rendition : new String[]{"128px", "320px", "original"}) files.add(rendition, size);
        JsonObject out = new JsonObject();
        out.addProperty("folder_path", baseUrl + "/files/" + folder + "/");
        out.addProperty("name", name);
        out.addProperty("mimetype", "image/png");
        out.add("files", files);
        return out;
    }

    /** Rendition folders (128px/, 320px/, original/, 25pc/ ...) all serve the one shipped file. */
    private static void sendFile(HttpExchange ex, String file) throws IOException {
        file = file.replaceFirst("(^|/)(\\d+px|\\d+pc|original)/(?=[^/]+$)", "$1");
        byte[] bytes = file.contains("..") ? null : resourceOrNull("files/" + file);
        if (bytes == null) {
            notFound(ex);
            return;
        }
        String type = file.endsWith(".png") ? "image/png"
                : file.endsWith(".jpg") || file.endsWith(".jpeg") ? "image/jpeg"
                : file.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] resource(String name) {
        byte[] bytes = resourceOrNull(name);
        if (bytes == null) throw new IllegalStateException("missing class-path resource server/" + name);
        return bytes;
    }

    private static byte[] resourceOrNull(String name) {
        try (InputStream in = ContentServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
