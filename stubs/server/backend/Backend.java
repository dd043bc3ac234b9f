// Stand-in for the app's backend (no real one exists here): one small in-memory HTTP server plus the push socket,
// seeded from seed.json beside it. Each area registers its own API handlers (see AccountApi).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;

public final class Backend {

    /** One API call: its form/query parameters, its JSON body (if any), and the user its token names. */
    public static final class Call {
        public final Map<String, String> params;
        public final JsonObject body;
        public final Store.User user;
        public final Map<String, byte[]> files;
        /** The name each uploaded file had on the sender's side, by the same key as in files. */
        public final Map<String, String> fileNames;
        String query;
        /** The raw request body and its content-range header (the app's chunked file upload). */
        public byte[] raw;
        public String range;

        Call(Map<String, String> params, JsonObject body, Store.User user, Map<String, byte[]> files,
             Map<String, String> fileNames) {
            this.params = params;
            this.body = body;
            this.user = user;
            this.files = files;
            this.fileNames = fileNames;
        }

        /** Every value of a parameter the query string repeats (calleds=a&calleds=b). */
        public java.util.List<String> all(String name) {
            java.util.List<String> values = new java.util.ArrayList<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && name.equals(decode(pair.substring(0, eq)))) {
                    values.add(decode(pair.substring(eq + 1)));
                }
            }
            return values;
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null && body != null && body.has(name) && !body.get(name).isJsonNull()) {
                value = body.get(name).isJsonPrimitive() ? body.get(name).getAsString() : body.get(name).toString();
            }
            return value;
        }
    }

    public interface Api {
        /** Returns the reply's payload fields; the envelope's result 0 is added unless they set it. */
        Map<String, Object> handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static Backend instance;

    public final Store store;
    public final PushServer push;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> pages = new HashSet<>();
    private final Map<String, byte[]> stored = new java.util.concurrent.ConcurrentHashMap<>();
    /** What the Bugly crash report library posted: its server is pointed here (CrashReport.setServerUrl in TestApp and AppStart). */
    public final java.util.List<byte[]> crashReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    private Backend() throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", this::serveFile);
        http.createContext("/bugly/", this::takeCrashReport);
        push = new PushServer(store);
        new AccountApi().register(this);
        new MessageApi().register(this);
        new PubAccountApi().register(this);
        new ContactsApi().register(this);
        new SettingsApi().register(this);
        new SignApi().register(this);
        new CalendarApi().register(this);
        new ApproveApi().register(this);
        new AppsApi().register(this);
        new MeetingApi().register(this);
        new FileApi().register(this);
        http.start();
    }

    /** Starts the backend once per JVM and returns it. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers an API that needs a valid token. */
    public void on(String path, Api api) {
        apis.put(path, api);
    }

    /** Registers an API that is called without a token. */
    public void onOpen(String path, Api api) {
        apis.put(path, api);
        open.add(path);
    }

    /** Registers a web page: its reply's "html" is sent as the page, for the user whose tokenSn the app adds to a web app's address. */
    public void onPage(String path, Api api) {
        apis.put(path, api);
        pages.add(path);
    }

    /** Keeps a file (an upload, or one the seed names) and returns the address it is served at. */
    public synchronized String putFile(String name, byte[] data) {
        String key = (stored.size() + 1) + "/" + name;
        stored.put(key, data);
        try {
            return url() + "/files/" + stored.size() + "/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file kept at an address that putFile gave, or null. */
    public byte[] file(String url) {
        String path = java.net.URI.create(url).getPath();
        return url.startsWith(url()) && path.startsWith("/files/") ? stored.get(path.substring("/files/".length())) : null;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] data = stored.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (data != null && range.matches() && Integer.parseInt(range.group(1)) < data.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(range.group(2)), data.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            exchange.sendResponseHeaders(206, to + 1 - from);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data, from, to + 1 - from);
            }
            return;
        }
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (data != null) {
                os.write(data);
            }
        }
    }

    /** Keeps what Bugly posts (its own encoded records) and answers with an empty body. */
    private void takeCrashReport(HttpExchange exchange) throws IOException {
        crashReports.add(readAll(exchange.getRequestBody()));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static Map<String, Object> reply(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static Map<String, Object> error(String msg) {
        return reply("result", 1, "msg", msg);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = null;
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        if (type.startsWith("application/json") && raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(raw, type, params, files, fileNames);
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        Api api = apis.get(path);
        Map<String, Object> result;
        int status = 200;
        if (api == null) {
            status = 404;
            result = error("no such API: " + path);
        } else {
            String sn = String.valueOf(params.get("tokenSn"));
            Store.User user = !pages.contains(path) ? store.userByToken(params.get("token"))
                    : store.userByTokenSn(sn.matches("\\d{1,9}") ? Integer.parseInt(sn) : 0);
            if (user == null && !open.contains(path)) {
                result = reply("result", 9, "msg", "Token invalid");
            } else {
                try {
                    Call call = new Call(params, body, user, files, fileNames);
                    call.query = exchange.getRequestURI().getRawQuery();
                    call.raw = raw;
                    call.range = exchange.getRequestHeaders().getFirst("content-range");
                    result = api.handle(call);
                    if (!result.containsKey("result")) {
                        Map<String, Object> ok = reply("result", 0, "msg", "");
                        ok.putAll(result);
                        result = ok;
                    }
                } catch (Exception e) {
                    result = error(String.valueOf(e.getMessage()));
                }
            }
        }
        Object html = pages.contains(path) ? result.get("html") : null;
        byte[] out = (html != null ? html.toString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The multipart/form-data parts: text fields into params, files by field name. */
    static final class Multipart {
        static void parse(byte[] raw, String type, Map<String, String> params, Map<String, byte[]> files,
                          Map<String, String> fileNames) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (fileName.find()) {
                    fileNames.put(name.group(1) + "#" + files.size(), new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    files.put(name.group(1) + "#" + files.size(), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start();
        System.out.println("backend at " + backend.url() + ", push socket at 127.0.0.1:" + backend.push.port());
        System.out.println("users: " + Arrays.toString(backend.store.users.keySet().toArray()));
    }
}
