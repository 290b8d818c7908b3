/*
 * Stand-in for the nursery's web service (/app/kindergarten/ws/), which cannot be had here. It keeps
 * its data in memory, loaded from stubs/seed.json, answers the app's requests as the app reads them
 * (FLAG "true"/"false", MESSAGE and the reply's lists) and serves the files under stubs/files.
 * Run by hand: mvn -q compile exec:java -Dexec.mainClass=talrovia.stub.NurseryServer -Dexec.args=8080
 */
package talrovia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class NurseryServer {

    public static final String PATH = "/app/kindergarten/ws/";

    private final HttpServer server;
    private final File dir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The data, as seed.json gives it and the requests change it. */
    JsonObject data;
    private int lastId;

    interface Endpoint {
        JsonObject handle(Map<String, String> form, Map<String, byte[]> files) throws IOException;
    }

    public NurseryServer(int port, File dir) throws IOException {
        this.dir = dir;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::serve);
        server.createContext("/files/", this::serveFile);
        Users.register(this);
        Messages.register(this);
        Notifications.register(this);
        Calendar.register(this);
        Nursery.register(this);
        Photos.register(this);
        Songs.register(this);
        Authorized.register(this);
        server.start();
    }

    /** Back to the seed data. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A new record id. */
    int nextId() {
        return 9000 + ++lastId;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    void on(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    /** The records of a seed list whose field equals the value. */
    JsonArray where(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    public JsonObject first(String list, String field, String value) {
        JsonArray found = where(list, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static JsonObject reply(boolean flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("FLAG", flag ? "true" : "false");
        o.addProperty("MESSAGE", message);
        return o;
    }

    static boolean spanish(Map<String, String> form) {
        return "spanish".equals(form.get("lang"));
    }

    /** A file name that the seed or an upload gives ("files/x.png") as a URL the app can load. */
    private JsonElement withUrls(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(withUrls(x, base));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), withUrls(x.getValue(), base));
            }
            return out;
        }
        return e;
    }

    private void serve(HttpExchange ex) throws IOException {
        String endpoint = ex.getRequestURI().getPath().substring(PATH.length());
        Endpoint handler = endpoints.get(endpoint);
        if (handler == null) {
            send(ex, 404, "text/plain", ("no endpoint " + endpoint).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
        } else {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonObject result;
        synchronized (this) {
            result = handler.handle(form, files);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        send(ex, 200, "application/json; charset=utf-8",
                new Gson().toJson(withUrls(result, base)).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores an uploaded file under stubs/files/uploads and gives its name for the data. */
    String store(byte[] content, String name) throws IOException {
        File uploads = new File(dir, "files/uploads");
        uploads.mkdirs();
        File file = new File(uploads, System.nanoTime() + "_" + new File(name).getName());
        Files.write(file.toPath(), content);
        return "files/uploads/" + file.getName();
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File file = new File(dir, ex.getRequestURI().getPath().substring(1));
        if (!file.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath()) || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        NurseryServer server = new NurseryServer(port, new File(args.length > 1 ? args[1] : "stubs"));
        System.out.println("Nursery stand-in server at " + server.baseUrl());
    }
}
