// Stands in for the app's API server (https://203.0.113.10:8018 and https://203.0.113.1:8018, the same API),
// which cannot be had: a small working replacement on the JDK's HTTP server, with in-memory state seeded
// from stubs/server/seed.json. The app reaches it through the system property "finance.server" = url().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The API server replacement. Requests are form-encoded POSTs (GET query parameters work too); every
 * reply is a JSON {errCode, errMsg, data, page} computed by the path's {@link Handler} from the request
 * and {@link #state}. Images named by the data (/img/*.png) are served as solid-colour PNGs.
 */
public final class ApiServer {
    /** The server's data; synchronize on it when reading or changing it while the app runs. */
    public final State state;
    /** Path → endpoint. Add endpoints with {@link #route}. */
    public final Map<String, Handler> routes = Collections.synchronizedMap(new LinkedHashMap<String, Handler>());
    /** Each API request received, as "path key=value&..." in arrival order. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>(); // tests stream it while requests land

    final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        state.baseUrl = url();
        Endpoints.install(this);
        LoginEndpoints.install(this);
        InfoEndpoints.install(this);
        BankEndpoints.install(this);
        MineEndpoints.install(this);
        ProductEndpoints.install(this);
        WelfareEndpoints.install(this);
        RecordsEndpoints.install(this);
        RechargeEndpoints.install(this);
        WalletEndpoints.install(this);
        IndexEndpoints.install(this);
    }

    /** Starts on a free loopback port with the seed data ({@link State#load()}). */
    public static ApiServer start() {
        return start(State.load());
    }

    /** Starts on a free loopback port with the given state. */
    public static ApiServer start(State state) {
        try {
            ApiServer server = new ApiServer(state);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the endpoint for a path such as "/api/banner/homebanner". */
    public ApiServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/img/")) {
                serveImage(exchange, path);
                return;
            }
            Map<String, String> values = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), values);
            parseForm(readBody(exchange.getRequestBody()), values);
            requests.add(path + " " + formString(values));

            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, Reply.error("404", "接口不存在: " + path));
                return;
            }
            Params params = new Params(values, exchange.getRequestHeaders());
            Reply reply;
            try {
                synchronized (state) {
                    reply = handler.handle(params, state);
                }
            } catch (ApiError e) {
                reply = Reply.error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, Reply.error("500", "服务器错误: " + e));
                return;
            }
            send(exchange, 200, reply);
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** /img/splash*.png 720x1280, /img/banner*.png 750x450, other names 300x300. */
    private void serveImage(HttpExchange exchange, String path) throws IOException {
        String name = path.substring("/img/".length());
        if (!name.endsWith(".png") || name.length() <= 4) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int w = 300;
        int h = 300;
        if (name.startsWith("splash")) {
            w = 720;
            h = 1280;
        } else if (name.startsWith("banner")) {
            w = 750;
            h = 450;
        }
        byte[] png = Png.solid(w, h, Png.colourFor(name));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Adds the pairs of an application/x-www-form-urlencoded string (later ones win). */
    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static String formString(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
