/*
 * Stand-in for the app's own server (no such server is served to this project): a small working
 * replacement on 127.0.0.1, with its state in memory and its first data in one data file.
 *
 * - Address: the port of the setting the app uses, the JVM system property "tangjiang.server"
 *   (default http://127.0.0.1:18080); config.AppConfig puts the same address before its paths.
 * - First data: the file named by the system property "tangjiang.server.data" (default
 *   stubs/server/data.json, relative to the working directory); its images are in the folder
 *   "images" beside it. The "_comment" key of the file lists the first users and passwords.
 * - Addresses: every /service/app/... address the app calls (UserApi, WorkApi, ExpoApi); images
 *   under /images/ and uploads under /upload/ (the image base address is the server address);
 *   small pages under /html/ (work share page, expo notices, expo map) and the update package.
 * - The payment host's order preparation, /service/pay/myorder/prepareGameOrder, where the
 *   setting "tangjiang.pay" points the app (billing: a plain stand-in that takes no money).
 * - Text messages it would send (sign-up and reset codes) are written to its log.
 *
 * Command line: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer
 * Tests: StandInServer.start(port) ... stop(); reset() goes back to the first data; lastCodeFor,
 * advanceClock, setVersion, setAd and setDown are test hooks.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;
import java.util.logging.SimpleFormatter;

public final class StandInServer {

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile, images;
    private final Map<String, Function<Call, Reply>> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;
    private State state;
    /** Test hook: while true, every API call answers HTTP 503 (no answer the app can use). */
    private boolean down;

    private StandInServer(int port) throws IOException {
        dataFile = Paths.get(System.getProperty("tangjiang.server.data", "stubs/server/data.json")).toAbsolutePath();
        images = dataFile.resolveSibling("images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        int bound = http.getAddress().getPort();
        String configured = address().replaceAll("/+$", "");
        base = URI.create(configured).getPort() == bound ? configured : "http://127.0.0.1:" + bound;
        state = State.load(dataFile, base);
        UserApi.register(routes);
        WorkApi.register(routes);
        ExpoApi.register(routes);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        State.LOG.info("stand-in server at " + base + ", data " + dataFile);
    }

    /** The server address the app uses. */
    static String address() {
        return System.getProperty("tangjiang.server", "http://127.0.0.1:18080");
    }

    /** Starts the server on 127.0.0.1:port with the first data (0: any free port); one at a time. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running != null) throw new IllegalStateException("the stand-in server already runs at " + running.base);
        running = new StandInServer(port);
        return running;
    }

    /** Starts the server on the port of the "tangjiang.server" setting. */
    public static StandInServer start() throws IOException {
        int port = URI.create(address()).getPort();
        return start(port < 0 ? 80 : port);
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    /** The base address answers use, e.g. http://127.0.0.1:18080. */
    public String baseUrl() {
        return base;
    }

    // ---- test hooks ----

    private static StandInServer current() {
        if (running == null) throw new IllegalStateException("the stand-in server does not run");
        return running;
    }

    /** Back to the first data: users, works, orders, tokens and codes as after a fresh start. */
    public static void reset() throws IOException {
        StandInServer s = current();
        State fresh = State.load(s.dataFile, s.base);
        synchronized (s) {
            s.state = fresh;
            s.down = false;
        }
    }

    /** Test hook: the last text-message code sent to a phone number (null when none). */
    public static String lastCodeFor(String phone) {
        StandInServer s = current();
        synchronized (s) {
            State.Code code = s.state.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** Test hook: moves the server's clock on (tokens and codes expire, a new day for sign-in). */
    public static void advanceClock(long millis) {
        StandInServer s = current();
        synchronized (s) {
            s.state.clockOffset += millis;
        }
    }

    /** Test hook: the API fails (HTTP 503) until called with false or reset(), as a server out of reach. */
    public static void setDown(boolean down) {
        StandInServer s = current();
        synchronized (s) {
            s.down = down;
        }
    }

    /** Test hook: the latest version (an update prompt when above 210) and the lowest version served (403 below it). */
    public static void setVersion(int latestVersionCode, int minVersionCode) {
        StandInServer s = current();
        synchronized (s) {
            s.state.version.versionCode = latestVersionCode;
            s.state.version.minVersionCode = minVersionCode;
        }
    }

    /** Test hook: the splash ad's picture ("" for no ad). */
    public static void setAd(String imgsrc) {
        StandInServer s = current();
        synchronized (s) {
            s.state.ad.imgsrc = imgsrc;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/service/app/")) {
                api(ex, path.substring("/service/app/".length()));
            } else if (path.startsWith("/images/") && !path.contains("..")) {
                Path file = images.resolve(path.substring("/images/".length()));
                if (Files.isRegularFile(file)) send(ex, 200, type(path), Files.readAllBytes(file));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] data;
                synchronized (this) {
                    data = state.uploads.get(path.substring("/upload/".length()));
                }
                if (data != null) send(ex, 200, type(path), data);
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/html/")) {
                String html;
                synchronized (this) {
                    html = page(state, path, ex.getRequestURI().getRawQuery());
                }
                if (html != null) send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/service/pay/myorder/prepareGameOrder")) {
                prepareOrder(ex);
            } else if (path.equals("/download/tangjiang.apk")) {
                // The body is a line of plain text under an APK content type, so installing it
                // fails; the real address serves the update package itself.
                send(ex, 200, "application/vnd.android.package-archive",
                        "stand-in server: no package to install".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            State.LOG.log(Level.WARNING, "failed: " + ex.getRequestURI(), e);
            send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        synchronized (this) {
            if (down) {
                send(ex, 503, "text/plain", "server down".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Call c;
        Reply r;
        synchronized (this) {
            c = new Call(state, route, ex);
            Function<Call, Reply> handler = routes.get(route);
            if (handler == null) {
                r = Reply.fail(404, "没有这个接口");
            } else if (c.num("versionCode", Integer.MAX_VALUE) < state.version.minVersionCode
                    && !route.startsWith("versionController/") && !route.startsWith("ad/")) {
                r = Reply.fail(403, "请更新到最新版本");
                r.data = state.versionView();
            } else {
                try {
                    r = handler.apply(c);
                } catch (RuntimeException e) {
                    State.LOG.log(Level.WARNING, "failed: " + route + " " + c.params, e);
                    r = Reply.fail(500, "服务器异常");
                }
            }
        }
        String token = r.token != null ? r.token : c.user != null ? c.token : null;
        if (token != null) ex.getResponseHeaders().set("token", token);
        State.LOG.fine(ex.getRequestMethod() + " " + route + " -> " + (r.whole != null ? "first API " + r.http : r.code));
        send(ex, r.http, "application/json;charset=UTF-8", gson.toJson(r.body()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The payment host's order preparation (billing, a plain stand-in that takes no money): numbers
     * the order the form field "orderkey" describes (JSON: userid, goodsId, payMoney, ...) and
     * answers the charge the app hands to Ping++, with that number as "orderNo".
     */
    private void prepareOrder(HttpExchange ex) throws IOException {
        Map<String, Object> charge = new LinkedHashMap<>();
        synchronized (this) {
            Map<?, ?> key;
            try {
                key = gson.fromJson(new Call(state, "pay", ex).str("orderkey"), Map.class);
            } catch (JsonSyntaxException e) {
                key = null;
            }
            if (key != null && key.get("goodsId") != null) {
                // This charge is made up here from three fields and is never created at Ping++.
                // The amount is the app's own payMoney sent back, not checked against the ticket
                // price.
                charge.put("orderNo", String.format("TJ%tY%<tm%<td%06d", state.now(), state.orders.size() + ++state.preparedOrders));
                charge.put("amount", key.get("payMoney"));
                charge.put("paid", false);
            }
        }
        if (charge.isEmpty()) {
            send(ex, 400, "text/plain", "no order".getBytes(StandardCharsets.UTF_8));
            return;
        }
        State.LOG.info("payment host: order " + charge.get("orderNo") + " numbered");
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(charge).getBytes(StandardCharsets.UTF_8));
    }

    /** The small pages the app opens: a work's share page, an expo notice, an expo's map page. */
    private static String page(State s, String path, String query) {
        int id = -1;
        try {
            id = Integer.parseInt(query == null ? "" : query.replaceAll("(^|.*&)id=(\\d+).*", "$2"));
        } catch (NumberFormatException e) {
            return null;
        }
        String title, body;
        if (path.equals("/html/tang/share.html") && s.work(id) != null) {
            State.Work w = s.work(id);
            title = w.title;
            body = "<p>" + esc(s.user(w.userId).nickname) + "</p><p>" + esc(w.description) + "</p>"
                    + (w.images.isEmpty() ? "" : "<img src=\"" + s.abs(w.images.get(0)) + "\" width=\"100%\">");
        } else if (path.equals("/html/notice.html")) {
            State.Notice n = null;
            for (State.Notice x : s.notices) if (x.id == id) n = x;
            if (n == null) return null;
            title = n.title;
            body = "<p>" + String.format("%tF", n.createTime) + "</p><p>" + esc(n.content) + "</p>";
        } else if (path.equals("/html/map.html") && s.expo(id) != null) {
            State.Expo e = s.expo(id);
            title = e.title;
            body = "<p>" + esc(s.tabName(s.regions, e.region) + " " + e.city + " " + e.county) + "</p><p>" + esc(e.address) + "</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server for a person: the log (requests and text messages) goes to stdout. */
    public static void main(String[] args) throws IOException {
        SimpleFormatter oneLine = new SimpleFormatter() {
            @Override
            public String format(LogRecord record) {
                return String.format("%tT [server] %s%n", record.getMillis(), formatMessage(record));
            }
        };
        Handler out = new StreamHandler(new PrintStream(System.out, true, "UTF-8"), oneLine) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        };
        out.setLevel(Level.FINE);
        State.LOG.setUseParentHandlers(false);
        State.LOG.addHandler(out);
        State.LOG.setLevel(Level.FINE);
        StandInServer s = start();
        State.LOG.info(s.state.comment);
    }
}
