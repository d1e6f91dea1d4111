/*
 * Stand-in for the app's web API (what Constant.BaseURL names), which can't be reached from here.
 * A small HTTP server on this machine that answers the form actions the app posts, computing each
 * answer from a catalogue file (JSON: shows, each with dated episodes) and from what it was sent.
 * Favourites are kept per device while it runs. Any GET of /images/... answers one plain
 * placeholder image, so the image and audio URLs it hands out never leave this machine.
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {
    public static final int PAGE_SIZE = 5;

    final List<JSONObject> shows = new ArrayList<>();
    final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    final HttpServer server;
    final byte[] placeholder;

    /** Starts on 127.0.0.1 at port (0: a free one), serving the shows of the catalogue file. */
    public ApiServer(int port, File catalogue) throws Exception {
        JSONArray list = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8)).getJSONArray("shows");
        for (int i = 0; i < list.length(); i++) {
            shows.add(list.getJSONObject(i));
        }
        Collections.sort(shows, (a, b) -> a.optString("name").compareToIgnoreCase(b.optString("name")));
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, new Color(96, 125, 139).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The term ids that device has made favourite. */
    public Set<String> favouritesOf(String deviceId) {
        return favourites.computeIfAbsent(deviceId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().startsWith("/images/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, placeholder);
                return;
            }
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, answer(form).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    JSONObject answer(Map<String, String> form) throws Exception {
        String action = String.valueOf(form.get("action"));
        String device = String.valueOf(form.get("device-id"));
        JSONArray playlist = new JSONArray();
        switch (action) {
            case "get-subcategory":
                int page = Integer.parseInt(form.get("curpage"));
                for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, shows.size()); i++) {
                    playlist.put(term(shows.get(i), device));
                }
                return playlist.length() > 0 ? success(playlist) : failure("No more shows");
            case "get-search-result":
                String q = String.valueOf(form.get("q")).toLowerCase();
                for (JSONObject show : shows) {
                    if (show.getString("name").toLowerCase().startsWith(q)) {
                        playlist.put(term(show, device));
                    }
                }
                return playlist.length() > 0 ? success(playlist) : failure("No playlist found");
            case "get-favorite-shows":
                for (JSONObject show : shows) {
                    if (favouritesOf(device).contains(show.getString("id"))) {
                        playlist.put(term(show, device));
                    }
                }
                return playlist.length() > 0 ? success(playlist) : failure("No favourite shows");
            case "make-favorite-term":
            case "remove-favorites":
                if (show(form.get("term-id")) == null) {
                    return failure("No such show");
                }
                if (action.equals("make-favorite-term")) {
                    favouritesOf(device).add(form.get("term-id"));
                } else {
                    favouritesOf(device).remove(form.get("term-id"));
                }
                return new JSONObject().put("success", 1).put("message", "Done");
            case "get-term-posts":
                JSONObject show = show(form.get("term-id"));
                if (show == null) {
                    return failure("No such show");
                }
                List<JSONObject> episodes = new ArrayList<>();
                JSONArray list = show.getJSONArray("episodes");
                for (int i = 0; i < list.length(); i++) {
                    episodes.add(list.getJSONObject(i));
                }
                final int sign = "DESC".equalsIgnoreCase(form.get("orderby")) ? -1 : 1;
                Collections.sort(episodes, (a, b) -> sign * a.optString("date").compareTo(b.optString("date")));
                for (JSONObject episode : episodes) {
                    String id = episode.getString("id");
                    String video = episode.optString("youtube", "");
                    playlist.put(new JSONObject()
                            .put("post_id", id)
                            .put("post_name", episode.getString("name"))
                            .put("post_image", url() + "images/episode-" + id + ".png")
                            .put("short_description", episode.optString("description"))
                            .put("youtube", video.isEmpty() ? "false"
                                    : "<iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/" + video + "\" frameborder=\"0\" allowfullscreen></iframe>")
                            .put("audio", url() + "audio/episode-" + id + ".mp3")
                            .put("duration", episode.optString("duration")));
                }
                return success(playlist);
            default:
                return failure("Unknown action");
        }
    }

    JSONObject show(String id) throws Exception {
        for (JSONObject show : shows) {
            if (show.getString("id").equals(id)) {
                return show;
            }
        }
        return null;
    }

    JSONObject term(JSONObject show, String device) throws Exception {
        String id = show.getString("id");
        return new JSONObject()
                .put("Term_ID", id)
                .put("Term_Name", show.getString("name"))
                .put("img", url() + "images/show-" + id + ".png")
                .put("epicode_count", String.valueOf(show.getJSONArray("episodes").length()))
                .put("my_fav", favouritesOf(device).contains(id) ? "1" : "0");
    }

    static JSONObject success(JSONArray playlist) throws Exception {
        return new JSONObject().put("success", 1).put("playlist", playlist);
    }

    static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
