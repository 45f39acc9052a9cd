// Stand-in backend for tests and the start command (stubs/server): the HTTP server. Run: StubServer [port] (default 8080).
package com.welrorio.fanxian.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the app's paths from in-memory state seeded from the file named by the system property
 * {@code fanxian.seed} (default {@code stubs/server/seed.json}, relative to the working directory), in the
 * envelope {"code":0,"errMsg":"","data":...}. Files (seed images and uploads) are served under /files/.
 */
public class StubServer {
    public final Db db;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = new Db(baseUrl(), Files.readString(Path.of(System.getProperty("fanxian.seed", "stubs/server/seed.json"))));
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        SocialRoutes.register(this);
        PublishRoutes.register(this);
        MineRoutes.register(this);
        TableRoutes.register(this);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers r for a path such as "recipe/app/home/banner" (leading and doubled slashes do not matter). */
    public void route(String path, Route r) {
        routes.put(norm(path), r);
    }

    /** The SMS code last made for phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            return db.sms.get(phone);
        }
    }

    private static String norm(String p) {
        return p.replaceAll("/+", "/").replaceAll("^/", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        // Not getPath(): a path that starts with "//" would be read as a host.
        String p = norm(ex.getRequestURI().toString().split("\\?")[0]);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (db) {
            Route r = routes.get(p);
            if (p.startsWith("files/")) {
                out = db.files.get(p.substring(6));
                type = URLConnection.guessContentTypeFromName(p);
            } else if (r == null) {
                out = null;
            } else {
                JsonObject env = new JsonObject();
                try {
                    Object d = r.handle(new Req(p, ex, db));
                    env.addProperty("code", 0);
                    env.addProperty("errMsg", "");
                    env.add("data", gson.toJsonTree(d));
                } catch (Refusal e) {
                    env.addProperty("code", e.code);
                    env.addProperty("errMsg", e.getMessage());
                    env.add("data", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("code", 500);
                    env.addProperty("errMsg", String.valueOf(e));
                    env.add("data", null);
                }
                out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            status = 404;
            out = ("{\"code\":404,\"errMsg\":\"no such path: " + p + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }
}
