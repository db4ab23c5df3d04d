/*
 * Stand-in for the school's backend, which can't be had. One small HTTP server on the JDK's
 * com.sun.net.httpserver, on a loopback port, with its state in memory loaded from stubs/server/seed.json
 * and the seed-<area>.json files beside it.
 * start() sets the JVM's proxy setting (http(s).proxyHost/proxyPort), which OkHttp follows, so every
 * request the app makes, to any host or fixed address the code names, reaches this server; nothing dials
 * those addresses. Endpoints are matched by the "r=" route, or by the path where there is none. A request
 * the server does not know is answered 404 and logged. The socket side takes the app's TCP client, which
 * the setting "tcp.server" (host:port) points at this machine, and keeps the lines it receives.
 * A call with a session token the server did not hand out, or one that ended, is answered code 900.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Reads the seed files into one JSON state; a table in a seed-*.json replaces a table of the same
 * name that is already loaded. register() then fills the route map that handle() reads. handle()
 * parses the query, a url-encoded body or a multipart body into a Request. For a GET or HEAD with
 * no route, it first serves any stored raw file at that path. Otherwise, while holding a lock on
 * state, it checks the token against the "sessions" table and calls the endpoint, so endpoints run
 * one at a time. The static helpers build the answer shapes that the endpoint classes return.
 */
public class StandInServer {

    /** One request as the endpoints see it. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public String route;
        public final Map<String, String> form = new LinkedHashMap<>();
        public byte[] body;
        /** The file parts of a multipart/form-data request: part name -> bytes, and part name -> file name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    /** An endpoint answers a request with a JSON object (or a top-level array), or null for 404. */
    public interface Endpoint {
        JsonElement answer(Request request);
    }

    public static final String SEED = "stubs/server/seed.json";
    /** Routes whose "token" field is not a session: the PC's QR token. */
    private static final List<String> NOT_SESSION_TOKEN = Collections.singletonList("base/mobile-sign");

    public final JsonObject state;
    public final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> socketLines = Collections.synchronizedList(new ArrayList<String>());
    /** Bytes kept by the server (uploads), answered as they are to a GET of their path on any host. */
    public final Map<String, byte[]> rawFiles = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private ServerSocket socketSide;
    private TlsSide tlsSide;
    /** The app's connections to the socket side, dropped when the server stops. */
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());

    public StandInServer() throws IOException {
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        // each area may keep its tables in its own seed-<area>.json beside it
        try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(SEED).getParent(), "seed-*.json")) {
            for (Path each : more) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(new String(Files.readAllBytes(each), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    state.add(table.getKey(), table.getValue());
                }
            }
        }
        register();
    }

    /** Starts a server with the seed's state and points the JVM's proxy and the TCP setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.listen();
        return server;
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        socketSide = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::acceptSockets, "stand-in socket side");
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // https goes the same way: the TLS side opens the tunnel and hands the requests on to the HTTP side
        tlsSide = TlsSide.start(loopback, http.getAddress().getPort());
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tlsSide.port()));
        System.setProperty("tcp.server", loopback.getHostAddress() + ":" + socketSide.getLocalPort());
    }

    public void stop() {
        http.stop(0);
        tlsSide.stop();
        try {
            socketSide.close();
            for (Socket socket : sockets) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("tcp.server");
    }

    public void on(String route, Endpoint endpoint) {
        endpoints.put(route, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.path = uri.getPath();
        parseForm(uri.getRawQuery(), request.form);
        request.route = request.form.remove("r");
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        }
        boolean head = "HEAD".equals(request.method);
        byte[] raw = request.route == null && ("GET".equals(request.method) || head) ? rawFiles.get(request.path) : null;
        if (raw != null) {
            String rawType = URLConnection.guessContentTypeFromName(request.path);
            exchange.getResponseHeaders().set("Content-Type", rawType == null ? "application/octet-stream" : rawType);
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(raw.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, raw.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(raw);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(request.route != null ? request.route : request.path);
        JsonElement answer;
        synchronized (state) {
            if (!request.get("token").isEmpty() && !NOT_SESSION_TOKEN.contains(request.route)
                    && !state.getAsJsonObject("sessions").has(request.get("token"))) {
                // a session that ended (logged out, or logged in on another device) is refused on any call
                answer = reply("900", "登录已失效，请重新登录");
            } else {
                answer = endpoint == null ? null : endpoint.answer(request);
            }
        }
        byte[] out;
        if (answer == null) {
            String line = request.method + " " + uri;
            unknown.add(line);
            System.out.println("stand-in server: 404 " + line);
            out = "{\"code\":\"404\",\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(404, out.length);
        } else {
            out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
        }
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void acceptSockets() {
        while (!socketSide.isClosed()) {
            try {
                final Socket socket = socketSide.accept();
                sockets.add(socket);
                Thread reader = new Thread(() -> readSocket(socket), "stand-in socket reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readSocket(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                socketLines.add(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Splits a multipart/form-data body: a part with a filename goes to request.files/fileNames, any
     * other part's text to request.form. The body is read as ISO-8859-1 so that each char is one byte.
     */
    private static void parseMultipart(Request request, String boundary) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = body.indexOf(delimiter); start >= 0; ) {
            int partStart = start + delimiter.length();
            if (body.startsWith("--", partStart)) {
                return; // the closing delimiter
            }
            int next = body.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                return;
            }
            String part = body.substring(partStart + 2, next); // after the CRLF that ends the delimiter line
            int headersEnd = part.indexOf("\r\n\r\n");
            String headers = new String(part.substring(0, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = dispositionParameter(headers, "name");
            String fileName = dispositionParameter(headers, "filename");
            if (fileName != null) {
                request.files.put(name, content);
                request.fileNames.put(name, fileName);
            } else if (name != null) {
                request.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    /** A parameter of a part's Content-Disposition header, such as name="files"; null when absent. */
    private static String dispositionParameter(String headers, String parameter) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String field : line.split(";")) {
                field = field.trim();
                if (field.startsWith(parameter + "=")) {
                    String value = field.substring(parameter.length() + 1);
                    return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answers, in the JSON shapes the app's beans read ----

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    static JsonObject reply(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** 404 "暂无数据" with an empty list: what the lists' presenters read as "nothing". */
    static JsonObject none() {
        JsonObject answer = reply("404", "暂无数据");
        answer.add("data", new JsonArray());
        return answer;
    }

    /** The request's page (1-based "page" of "pageSize" rows) of count rows, each made by row(index). */
    static JsonArray page(Request request, int count, IntFunction<JsonElement> row) {
        int page = Integer.parseInt(request.get("page"));
        int pageSize = Integer.parseInt(request.get("pageSize"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(count, page * pageSize); i++) {
            data.add(row.apply(i));
        }
        return data;
    }

    /** The next id of a table: one past the highest id there, first when there is none as high. */
    static int nextId(StandInServer s, String table, int first) {
        int max = first - 1;
        for (JsonElement each : s.table(table)) {
            max = Math.max(max, Integer.parseInt(each.getAsJsonObject().get("id").getAsString()));
        }
        return max + 1;
    }

    /** A list answer: 200 with the rows, or none() when there are none. */
    static JsonObject list(JsonArray rows) {
        return rows.size() == 0 ? none() : ok(rows);
    }

    /** The answer to a call that needs a login and carries no session. */
    static JsonObject notLoggedIn() {
        return reply("900", "请先登录");
    }

    /** The time now, as the seed's rows keep it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The rows of a seed table whose field holds the value (a missing field counts as ""). */
    List<JsonObject> rows(String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : table(name)) {
            if (ProfileEndpoints.text(each.getAsJsonObject(), field).equals(value)) {
                found.add(each.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonArray table(String name) {
        return state.getAsJsonArray(name);
    }

    private void register() {
        AccountEndpoints.register(this);
        ProfileEndpoints.register(this);
        NoticeEndpoints.register(this);
        CourseEndpoints.register(this);
        CourseDetailEndpoints.register(this);
        ResourceEndpoints.register(this);
        NoteTaskEndpoints.register(this);
        MemberEndpoints.register(this);
        PushEndpoints.register(this);
        QuizEndpoints.register(this);
        // School picker: the schools whose name holds the keywords.
        on("app-teacher-two/app-collaborate-school-list", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement school : table("schools")) {
                if (school.getAsJsonObject().get("school_name").getAsString().contains(request.get("keywords"))) {
                    found.add(school);
                }
            }
            return list(found);
        });
    }
}
