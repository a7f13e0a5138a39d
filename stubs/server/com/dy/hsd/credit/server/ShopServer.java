// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's PHP backend (index.php?m=&c=&a= and /index.php/Module/Controller/action):
 * an in-process HTTP server whose endpoints work on the state seeded from shop-data.json.
 */
public class ShopServer {

    /** One endpoint: builds the whole reply with ok(), okMsg() or fail(). */
    public interface Api {
        JsonObject handle(Req r, ShopState s) throws Exception;
    }

    /** One page that a WebView shows: the HTML text. */
    public interface Page {
        String html(Req r, ShopState s) throws Exception;
    }

    private static final Map<String, Api> API = new HashMap<>();
    private static final Map<String, Page> PAGES = new HashMap<>();

    static {
        // One line per area file: each register() adds its "Controller/action" endpoints.
        UserApi.register();
        OrderApi.register();
        HzOrderApi.register();
        MainApi.register();
        AccountApi.register();
        MallApi.register();
        DecorateApi.register();
        BuildApi.register();
        NewsApi.register();
        JoinApi.register();
    }

    private static HttpServer sServer;
    private static ShopState sState;
    private static File sUploads;

    public static void page(String controllerAction, Page page) {
        PAGES.put(controllerAction, page);
    }

    public static void on(String controllerAction, Api api) {
        API.put(controllerAction, api);
    }

    public static JsonObject ok(Object content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("content", ShopState.GSON.toJsonTree(content));
        return o;
    }

    public static JsonObject okMsg(String message) {
        return reply(1, message);
    }

    public static JsonObject fail(int code, String message) {
        return reply(code, message);
    }

    private static JsonObject reply(int code, String message) {
        JsonObject c = new JsonObject();
        c.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("content", c);
        return o;
    }

    /**
     * Starts the server (0 = a free port) and returns its base URL, "http://127.0.0.1:PORT/shop/".
     * The app joins HOST, its trailing slashes dropped, and "/index.php?"; the server drops the
     * base's folder and collapses any "//" in a path.
     */
    public static synchronized String start(int port) throws IOException {
        sUploads = Files.createTempDirectory("shop-uploads").toFile();
        sState = ShopState.load(sUploads);
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", ShopServer::serve);
        sServer.start();
        return "http://127.0.0.1:" + sServer.getAddress().getPort() + "/shop/";
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }

    /** Back to the data file's state (each test starts from it). */
    public static synchronized void reset() throws IOException {
        sState = ShopState.load(sUploads);
    }

    public static ShopState state() {
        return sState;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/shop(/|$)", "/");
            if (path.startsWith("/uploads/")) {
                File f = new File(sUploads, new File(path).getName());
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = "application/octet-stream";
                } else {
                    out = new byte[0];
                    status = 404;
                }
            } else {
                Req r = new Req(ex, path, sUploads);
                if (PAGES.containsKey(r.c + "/" + r.a)) {
                    out = html(r).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    out = dispatch(r).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static synchronized String html(Req r) throws Exception {
        return PAGES.get(r.c + "/" + r.a).html(r, sState);
    }

    private static synchronized JsonObject dispatch(Req r) throws Exception {
        Api api = API.get(r.c + "/" + r.a);
        if (api == null) {
            System.err.println("ShopServer: unknown endpoint m=" + r.m + " c=" + r.c + " a=" + r.a + " " + r.params);
            return fail(404, "unknown c/a: " + r.c + "/" + r.a);
        }
        return api.handle(r, sState);
    }

    /** Starts the stand-in for the README's start command: args[0] is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
