/*
 * The gallery data is parsed once in the constructor, so changes to gallery.json take effect only
 * after a restart. An unknown side_id leaves from at the entry count and gives an empty page; when
 * several entries hold it, the last one wins. Query pairs lacking an "=" or a name are dropped.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had here. On the loopback address it serves
 * GET /user/gallery?uid=&side_id= (UserService.gallery) from DIR/gallery.json, an object of
 * uid -> album entries: the PAGE entries after the entry holding an attach with that side_id (side_id 0:
 * from the first entry), as {"ret":0,"data":[...]}; "$API/" in the data becomes this server's base
 * URL. GET /img/NAME serves DIR/img/NAME. Run (after a build):
 * java -cp target/classes:GSON_JAR apiserver.ApiServerStandIn [port, default 8080] [DIR, default stubs/apiserver/data]
 */
public class ApiServerStandIn {
    public static final int PAGE = 2;

    private final HttpServer server;

    public ApiServerStandIn(int port, File dir) throws IOException {
        final JsonObject users = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "gallery.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        final File images = new File(dir, "img");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/gallery", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonArray entries = users.has(query.get("uid")) ? users.getAsJsonArray(query.get("uid")) : new JsonArray();
            int from = 0;
            String sideId = query.get("side_id");
            if (sideId != null && !"0".equals(sideId)) {
                from = entries.size();
                for (int i = 0; i < entries.size(); i++) {
                    for (JsonElement attach : entries.get(i).getAsJsonObject().getAsJsonArray("attaches")) {
                        if (sideId.equals(attach.getAsJsonObject().get("side_id").getAsString())) {
                            from = i + 1;
                        }
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + PAGE, entries.size()); i++) {
                page.add(entries.get(i));
            }
            JsonObject body = new JsonObject();
            body.addProperty("ret", 0);
            body.add("data", page);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            send(exchange, 200, "application/json; charset=utf-8", body.toString().replace("$API/", base).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/img/".length());
            File file = new File(images, name);
            if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
                send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/apiserver/data");
        System.out.println("API stand-in on http://localhost:" + new ApiServerStandIn(port, dir).port() + "/");
    }
}
