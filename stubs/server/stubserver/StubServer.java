/*
 * Stand-in for the app's own server (the paths of talmevik.news.cloud.api.ApiInterface, its movie
 * host, images and radio streams) and for the push service's send path, which cannot be had here.
 * It serves the content of a JSON data file on a loopback port:
 *     StubServer <data file> [port]
 * In the data file "{base}" becomes this server's address and "{now}" / "{now+N}" / "{now-N}" the
 * time in epoch seconds (plus or minus N) when it starts.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    /** Audio bytes between two ICY metadata blocks. */
    public static final int METAINT = 8192;
    /** An MPEG-1 layer III frame header (128 kbit/s, 44.1 kHz); its frame is 417 bytes long. */
    public static final byte[] FRAME = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};

    public final Gson gson = new Gson();
    /** Every push the send path accepted, as sent. */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    public JsonObject data;
    public HttpServer server;
    public ExecutorService executor;
    /** http://127.0.0.1:port */
    public String base;

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + stub.base + "/turkey/ (push: " + stub.base + "/fcm/send)");
    }

    public static StubServer start(String dataFile, int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.base = "http://127.0.0.1:" + stub.server.getAddress().getPort();
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8).replace("{base}", stub.base);
        Matcher now = Pattern.compile("\\{now([+-]\\d+)?\\}").matcher(text);
        StringBuffer filled = new StringBuffer();
        while (now.find()) {
            long offset = now.group(1) == null ? 0 : Long.parseLong(now.group(1).replace("+", ""));
            now.appendReplacement(filled, String.valueOf(System.currentTimeMillis() / 1000 + offset));
        }
        stub.data = stub.gson.fromJson(now.appendTail(filled).toString(), JsonObject.class);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // the app's base path is /turkey/, and the movie URLs carry a double slash
        String route = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/(turkey/)?", "");
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (route.startsWith("radio/")) {
            stream(exchange, find("radios", "radio_id", route.substring(6)));
        } else if (route.startsWith("images/")) {
            send(exchange, 200, "image/png", png(route));
        } else if (route.equals("fcm/send")) {
            push(exchange, body);
        } else {
            JsonObject answer = answer(route, query, body, exchange.getRequestURI().getRawPath());
            int code = answer == null ? 404 : 200;
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("status", 404);
                answer.addProperty("message", "Not found: " + route);
            }
            send(exchange, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of an API path, or null for an unknown path. */
    public synchronized JsonObject answer(String route, Map<String, String> query, String body, String rawPath) {
        JsonObject answer = ok();
        switch (route) {
            case "news/read":
            case "commonnews/read":
                return news(query);
            case "category/read":
                answer.addProperty("categoryCount", array("newsCategories").size());
                answer.addProperty("remCount", 0);
                answer.add("data", array("newsCategories"));
                return answer;
            case "tvcategory/read":
                answer.addProperty("categoryCount", array("tvCategories").size());
                answer.addProperty("remCount", 0);
                answer.add("data", array("tvCategories"));
                return answer;
            case "fetchTvChannels":
            case "fetchCommonTvChannels":
                answer.add("data", array("tvChannels"));
                return answer;
            case "fetchRadios":
                answer.add("data", array("radios"));
                return answer;
            case "fetchPapers":
                answer.add("data", array("papers"));
                return answer;
            case "fetchSettings":
                JsonArray settings = new JsonArray();
                if (data.has("settings"))
                    settings.add(data.get("settings"));
                answer.add("data", settings);
                return answer;
            case "updateTvChannels":
            case "updateCommonTvChannels":
                JsonObject update = gson.fromJson(body, JsonObject.class);
                JsonObject channel = find("tvChannels", "channel_id", update.get("channelId").getAsString());
                if (channel == null)
                    return failed("Channel not found");
                channel.add("channel_link", update.get("channelLink"));
                channel.add("disable", update.get("disable"));
                // clients fetch the channels again when tv_ut moves on
                if (data.has("settings"))
                    data.getAsJsonObject("settings").addProperty("tv_ut", System.currentTimeMillis() / 1000);
                answer.addProperty("message", "Channel updated");
                answer.addProperty("installationId", "");
                return answer;
            case "fetchTvChannelVideobyId":
                JsonObject video = find("tvChannels", "channel_id", query.get("id"));
                if (video == null)
                    return failed("Channel not found");
                if (video.has("channel_link") && !video.get("channel_link").isJsonNull())
                    answer.add("videoId", video.get("channel_link"));
                return answer;
            case "schedule/read":
                long from = Long.parseLong(query.get("startTime"));
                long to = Long.parseLong(query.get("endTime"));
                List<JsonObject> events = new ArrayList<>();
                for (JsonElement event : array("events")) {
                    if (event.getAsJsonObject().get("start_epoch").getAsLong() <= to
                            && event.getAsJsonObject().get("end_epoch").getAsLong() >= from)
                        events.add(event.getAsJsonObject());
                }
                events.sort(Comparator.comparingLong(event -> event.get("start_epoch").getAsLong()));
                answer.addProperty("statusMessage", "");
                answer.addProperty("categoryCount", 0);
                answer.addProperty("remCount", 0);
                answer.add("data", gson.toJsonTree(events));
                return answer;
            case "fetchDashboard":
                JsonArray categories = new JsonArray();
                for (JsonElement category : array("movieCategories")) {
                    JsonObject details = category.getAsJsonObject().deepCopy();
                    details.add("data", movies(details.get("category_id").getAsString()));
                    categories.add(details);
                }
                return page(answer, "categoryDetails", categories, query, rawPath);
            case "fetchMovies":
                return page(answer, "data", movies(query.get("catId")), query, rawPath);
            default:
                return null;
        }
    }

    /**
     * Newest first. flag 0 gives the items older than startTime, flag 1 the newer ones; at most
     * limit, with remCount the number left over. is_sticky=1 adds the category's sticky items.
     */
    public JsonObject news(Map<String, String> query) {
        long start = Long.parseLong(query.get("startTime"));
        if (start > 100000000000L)
            start /= 1000; // sent in milliseconds
        boolean newer = "1".equals(query.get("flag"));
        List<JsonObject> matching = new ArrayList<>();
        JsonArray sticky = new JsonArray();
        int total = 0;
        for (JsonElement element : array("news")) {
            JsonObject news = element.getAsJsonObject();
            if (query.containsKey("catId") && !news.get("catId").getAsString().equals(query.get("catId")))
                continue;
            total++;
            if (news.has("sticky") && news.get("sticky").getAsInt() == 1)
                sticky.add(news);
            long time = news.get("updated_time").getAsLong();
            if (newer ? time > start : time < start)
                matching.add(news);
        }
        matching.sort(Comparator.comparingLong((JsonObject news) -> news.get("updated_time").getAsLong()).reversed());
        int limit = Math.min(Integer.parseInt(query.get("limit")), matching.size());
        JsonObject answer = ok();
        answer.addProperty("remCount", matching.size() - limit);
        answer.addProperty("totalNewsCount", total);
        answer.add("data", gson.toJsonTree(matching.subList(0, limit)));
        if ("1".equals(query.get("is_sticky")))
            answer.add("stickyNews", sticky);
        return answer;
    }

    /** The items from start, at most limit, and the absolute URL of the next page while any are left. */
    public JsonObject page(JsonObject answer, String key, JsonArray items, Map<String, String> query, String rawPath) {
        int start = Integer.parseInt(query.get("start"));
        int limit = Integer.parseInt(query.get("limit"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + limit, items.size()); i++)
            page.add(items.get(i));
        int remaining = Math.max(0, items.size() - start - page.size());
        answer.addProperty("totalCount", items.size());
        answer.addProperty("remainingCount", remaining);
        answer.addProperty("langId", query.containsKey("langId") ? Integer.parseInt(query.get("langId")) : 26);
        if (remaining > 0) {
            query.put("start", String.valueOf(start + limit));
            StringBuilder next = new StringBuilder(base).append(rawPath);
            for (Map.Entry<String, String> parameter : query.entrySet())
                next.append(next.indexOf("?") < 0 ? '?' : '&').append(parameter.getKey()).append('=').append(parameter.getValue());
            answer.addProperty("nextUrl", next.toString());
        }
        answer.add(key, page);
        return answer;
    }

    public JsonArray movies(String categoryId) {
        JsonArray movies = new JsonArray();
        for (JsonElement movie : array("movies")) {
            if (movie.getAsJsonObject().get("category_id").getAsString().equals(categoryId))
                movies.add(movie);
        }
        return movies;
    }

    /** Keeps the push and answers with its message id, as the push service's send path does. */
    public void push(HttpExchange exchange, String body) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("authorization");
        JsonObject push = body.isEmpty() ? null : gson.fromJson(body, JsonObject.class);
        // Any header of the form key=<something> passes here, while the legacy FCM send path
        // checks the server key and answers 401 to an unknown one.
        if (key == null || !key.startsWith("key=") || key.length() == 4) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
        } else if (push == null || !push.has("to")) {
            send(exchange, 400, "text/plain", "Missing \"to\" field".getBytes(StandardCharsets.UTF_8));
        } else {
            // Nothing goes to any device: the push is only kept in pushes.
            pushes.add(push);
            JsonObject answer = new JsonObject();
            // This is always the one-field message_id answer that the legacy path gives a topic
            // send; to a device token it answers with multicast_id, success, failure and a results
            // array instead.
            answer.addProperty("message_id", 6000000000000000000L + pushes.size());
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Audio frames at 128 kbit/s for as long as the client listens. A client that sends
     * "Icy-MetaData: 1" gets a StreamTitle block after every METAINT bytes, cycling through the
     * radio's stream_titles.
     */
    public void stream(HttpExchange exchange, JsonObject radio) throws IOException {
        if (radio == null) {
            send(exchange, 404, "text/plain", "Stream not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        String name = radio.get("channel_name").getAsString();
        JsonArray titles = radio.has("stream_titles") ? radio.getAsJsonArray("stream_titles") : new JsonArray();
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().add("icy-name", name);
        if (metadata)
            exchange.getResponseHeaders().add("icy-metaint", String.valueOf(METAINT));
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        long position = 0;
        try {
            for (int block = 0; ; block++) {
                byte[] audio = new byte[METAINT];
                for (int i = 0; i < METAINT; i++, position++) {
                    // Only each 417-byte frame's 4-byte header is set and the rest stays zero, so
                    // no real audio is carried; 8192 bytes every 500 ms is about 16,400 bytes/s,
                    // against the 16,000 that 128 kbit/s needs, before write time slows it
                    // further.
                    if (position % 417 < FRAME.length)
                        audio[i] = FRAME[(int) (position % 417)];
                }
                out.write(audio);
                if (metadata) {
                    String title = titles.size() == 0 ? name : titles.get(block % titles.size()).getAsString();
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    int length = (text.length + 15) / 16;
                    out.write(length);
                    out.write(Arrays.copyOf(text, length * 16));
                }
                out.flush();
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException e) {
            exchange.close();
        }
    }

    /** A 16 x 16 PNG of one colour, chosen by the image's name. */
    public static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 16, 16);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    public JsonObject find(String key, String idName, String id) {
        for (JsonElement item : array(key)) {
            if (item.getAsJsonObject().get(idName).getAsString().equals(id))
                return item.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", "");
        return answer;
    }

    public static JsonObject failed(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return answer;
    }

    public void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
