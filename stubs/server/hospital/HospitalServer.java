/*
 * Stand-in for the hospital's server, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver: it keeps its state in memory, seeded from hospital-data.json beside it,
 * and answers the endpoints of ApiService that the app's jobs call, in the envelope that
 * ResultInfo reads: {"result": ...} with status 200, or a non-2xx status with
 * {"code": ..., "message": ...} that MyTransformerUtil turns into onError. Writes change what later
 * reads return. Requests that carry "Authorization: Bearer <token>" are checked: an unknown token
 * gets 401.
 *
 * Run by itself:  java -cp target/test-classes:<test class path> hospital.HospitalServer [port]
 * Tests start it in-process with HospitalServer.start() and point the app at it through the
 * system property api.base.url.
 */
package hospital;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HospitalServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** The whole state, seeded from hospital-data.json. */
    final JsonObject data;
    final Accounts accounts;
    final Catalog catalog;
    final Messages messages;
    final Files files;
    final Chronic chronic;
    final Records records;
    final Identity identity;

    private HospitalServer(int port) throws IOException {
        data = loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        accounts = new Accounts(this);
        accounts.register();
        catalog = new Catalog(this);
        catalog.register();
        new Reservations(this).register();
        messages = new Messages(this);
        messages.register();
        files = new Files(this);
        files.register();
        new Patients(this).register();
        new Chats(this).register();
        new Payments(this).register();
        chronic = new Chronic(this);
        chronic.register();
        new Triage(this).register();
        new Bills(this).register();
        records = new Records(this);
        records.register();
        identity = new Identity(this);
        identity.register();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static HospitalServer start() throws IOException {
        HospitalServer server = new HospitalServer(0);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HospitalServer server = new HospitalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("hospital stand-in server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Accounts accounts() {
        return accounts;
    }

    private static JsonObject loadSeed() throws IOException {
        return seed("hospital-data.json");
    }

    /** A seed file beside this class (stubs/server/hospital/<name>), read fresh for each server. */
    static JsonObject seed(String name) throws IOException {
        InputStream in = HospitalServer.class.getResourceAsStream("/hospital/" + name);
        if (in == null) {
            throw new IOException(name + " not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- routing

    /** A handler returns the value put under "result", or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int status;
        final Object extra;

        public ApiError(int status, String message) {
            this(status, message, null);
        }

        public ApiError(int status, String message, Object extra) {
            super(message);
            this.status = status;
            this.extra = extra;
        }
    }

    /** One request: path parameters, query parameters, the JSON body and the caller's token. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final String token;
        public final JsonObject body;
        final String rawBody;

        Request(String method, String path, String query, String token, String rawBody) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.rawBody = rawBody;
            JsonObject parsed = null;
            try {
                JsonElement element = new JsonParser().parse(new String(rawBody.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (element != null && element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (Exception ignored) {
                // a body that is not JSON (an upload) stays in rawBody
            }
            this.body = parsed != null ? parsed : new JsonObject();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        this.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        /** A value from the body, else the query, else the path; null when none has it. */
        public String get(String name) {
            JsonElement element = body.get(name);
            if (element != null && !element.isJsonNull()) {
                return element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            return params.get(name);
        }

        public <T> T bodyAs(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]*)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object payload;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), token, readBody(exchange.getRequestBody()));
            if (token != null && accounts.userOf(token) == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            Route route = find(request);
            if (route == null) {
                System.err.println("stand-in server: no route for " + request.method + " " + request.path);
                throw new ApiError(404, "接口不存在: " + request.method + " " + request.path);
            }
            Object result;
            synchronized (this) {
                result = route.handler.handle(request);
            }
            if (result instanceof Page || result instanceof Raw && ((Raw) result).value instanceof byte[]) {
                boolean page = result instanceof Page;
                byte[] bytes = page ? ((Page) result).html.getBytes(StandardCharsets.UTF_8) : (byte[]) ((Raw) result).value;
                exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            } else if (result instanceof Raw) {
                payload = ((Raw) result).value;
            } else {
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("result", result);
                payload = envelope;
            }
        } catch (ApiError e) {
            status = e.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e.status);
            error.put("message", e.getMessage());
            if (e.extra != null) {
                error.put("balance", e.extra);
            }
            payload = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 500);
            error.put("message", "服务器错误: " + e);
            payload = error;
        }
        byte[] bytes = GSON.toJson(payload).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route find(Request request) {
        for (Route route : routes) {
            if (!route.method.equals(request.method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.params.put(route.names.get(i), Request.decode(m.group(i + 1)));
                }
                return route;
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** A web page, sent as HTML. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** A value sent as it is, without the {"result": ...} envelope. */
    static class Raw {
        final Object value;

        Raw(Object value) {
            this.value = value;
        }
    }

    /** The user of the request's token; 401 when it has none. */
    JsonObject requireUser(Request request) throws ApiError {
        JsonObject user = request.token == null ? null : accounts.userOf(request.token);
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }
}
