/* Stub backend of the app (test code): com.sun.net.httpserver + Gson, state in memory seeded from seed.json. */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    interface H { Object handle(Req r) throws Exception; }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /* an H5 page a route answers with instead of the JSON envelope */
    static class Page {
        final String html;
        Page(String html) { this.html = html; }
    }

    static class Route {
        final String method; final Pattern pattern; final boolean open; final H h;
        Route(String method, Pattern pattern, boolean open, H h) { this.method = method; this.pattern = pattern; this.open = open; this.h = h; }
    }

    public class Req {
        public final List<String> args = new ArrayList<>();
        public final Map<String, String> p = new HashMap<>();
        public final List<JsonObject> files = new ArrayList<>();
        public JsonElement json = JsonNull.INSTANCE;
        public JsonObject user;
        public int caseId;

        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { return Db.toInt(p(k)); }
        boolean has(String k) { return !p(k).isEmpty(); }
        String arg(int n) { return args.get(n); }
        int argi(int n) { return Db.toInt(args.get(n)); }
        String uid() { return Db.s(user, "userId"); }
        JsonObject body() { return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }
        List<String> files(String part) {
            List<String> l = new ArrayList<>();
            for (JsonObject f : files) if (part == null || Db.s(f, "part").equals(part)) l.add(Db.s(f, "url"));
            return l;
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    public final Db db;
    private final HttpServer http;
    private final Path fileDir;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Route> exact = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        db = new Db(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8).replace("{base}", url()));
        fileDir = Files.createTempDirectory("stubfiles");
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        Account.routes(this);
        Customers.routes(this);
        Orders.routes(this);
        Property.routes(this);
        Leads.routes(this);
        Referrals.routes(this);
        Content.routes(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stub server on " + s.url());
    }

    void on(String method, String path, H h) { add(method, path, false, h); }

    void open(String method, String path, H h) { add(method, path, true, h); }

    private void add(String method, String path, boolean open, H h) {
        Route rt = new Route(method, Pattern.compile(path.replace("{}", "([^/]*)")), open, h);
        if (path.contains("{}")) routes.add(rt); else exact.put(method + " " + path, rt);
    }

    String login(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        synchronized (tokens) { tokens.put(t, Db.s(user, "userId")); }
        return t;
    }

    void logout(String token) { synchronized (tokens) { tokens.remove(token); } }

    private JsonObject userOf(String token) {
        String id;
        synchronized (tokens) { id = token == null ? null : tokens.get(token); }
        return id == null ? null : db.one("users", "userId", id);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/push/")) path = path.substring(5);
        try {
            if (path.startsWith("/files/")) {
                Path f = fileDir.resolve(path.substring(7).replace("/", "")).normalize();
                send(ex, 200, "application/octet-stream", Files.exists(f) ? Files.readAllBytes(f) : PNG);
                return;
            }
            String method = ex.getRequestMethod();
            Route route = exact.get(method + " " + path);
            if (route == null && path.length() > 1 && path.endsWith("/")) route = exact.get(method + " " + path.substring(0, path.length() - 1));
            Matcher m = null;
            for (Route rt : routes) {
                if (route == null && rt.method.equals(method) && (m = rt.pattern.matcher(path)).matches()) route = rt;
            }
            if (route == null) {
                if ("GET".equals(method) && !path.startsWith("/api/") && !path.startsWith("/v1/")) {
                    String html = "<html><head><title>页面</title></head><body><h3>" + path + "</h3><p>" + ex.getRequestURI() + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else reply(ex, 404, "no such endpoint: " + method + " " + path, null);
                return;
            }
            Req r = new Req();
            for (int i = 1; m != null && i <= m.groupCount(); i++) r.args.add(URLDecoder.decode(m.group(i), "UTF-8"));
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            readBody(ex, r);
            if (ex.getRequestHeaders().containsKey("caseId")) r.p.put("caseId", ex.getRequestHeaders().getFirst("caseId"));
            r.user = userOf(ex.getRequestHeaders().getFirst("X-Token"));
            if (r.user == null && !route.open) { reply(ex, 401, "登录已失效，请重新登录", null); return; }
            int hc = Db.toInt(ex.getRequestHeaders().getFirst("X-CaseId"));
            r.caseId = hc != 0 ? hc : Db.i(r.user, "caseId");
            Object data;
            synchronized (db) { data = route.h.handle(r); }
            if (data instanceof Page) { send(ex, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8)); return; }
            reply(ex, 0, "ok", data);
        } catch (Fail f) {
            reply(ex, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e), null);
        }
    }

    private void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JsonObject st = new JsonObject();
        st.addProperty("code", code);
        st.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("status", st);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static void parseQuery(String q, Map<String, String> into) throws UnsupportedEncodingException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            into.put(URLDecoder.decode(k, "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] b = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (b.length == 0) return;
        if (type.startsWith("multipart/")) {
            multipart(b, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(b, StandardCharsets.UTF_8), r.p);
        } else {
            String s = new String(b, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return;
            r.json = new JsonParser().parse(s);
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    private void multipart(byte[] b, String boundary, Req r) throws IOException {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String body = part.substring(sep + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] data = body.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String fn = file.group(1);
                fn = new String(fn.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String base = fn.substring(fn.lastIndexOf('/') + 1);
                String stored = db.nextId() + "_" + base.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(fileDir.resolve(stored), data);
                r.files.add(Db.obj("part", name.group(1), "filename", base, "url", url() + "/files/" + stored));
            } else {
                r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
