package app.movies;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in of the movie server on a free local port: fetchDashboard pages the categories of
 * movies.json (each with its movies), fetchMovies pages one category's movies; nextUrl names the
 * next page until there is none. Each request's path and query are kept in requests.
 */
public class MovieServer {

    public final List<String> requests = new ArrayList<>();
    private final JsonArray categories;
    private final HttpServer server;

    public MovieServer() throws IOException {
        categories = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/movies.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The movies_url pref value. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/turkey/";
    }

    public JsonObject category(int catId) {
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("category_id").getAsInt() == catId) return category.getAsJsonObject();
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        synchronized (requests) {
            requests.add(path.substring(path.lastIndexOf('/') + 1) + "?" + query);
        }
        Map<String, Integer> params = new HashMap<>();
        for (String pair : query.split("&")) {
            params.put(pair.split("=")[0], Integer.parseInt(pair.split("=")[1]));
        }
        JsonArray items;
        String key, next;
        if (path.endsWith("/fetchDashboard")) {
            items = categories;
            key = "categoryDetails";
            next = "fetchDashboard?langId=" + params.get("langId");
        } else {
            JsonObject category = category(params.get("catId"));
            items = category == null ? new JsonArray() : category.getAsJsonArray("data");
            key = "data";
            next = "fetchMovies?catId=" + params.get("catId");
        }
        int start = params.get("start"), end = Math.min(items.size(), start + params.get("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) page.add(items.get(i));
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add(key, page);
        body.addProperty("nextUrl", end < items.size() ? url() + next + "&start=" + end + "&limit=" + params.get("limit") : null);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
