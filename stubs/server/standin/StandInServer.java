/*
 * Stands in for every server the app talks to, none of which can be reached here: the app's own
 * station API on stations.example (stations by country, chat messages, station requests), the
 * SHOUTcast directory API on api.shoutcast.com and its playlists on yp.shoutcast.com, the radio
 * streams on streams.example, and the www.liveonlineradio.net pages that GetStations scrapes.
 * One HttpServer on 127.0.0.1 answers for all of those hosts: start() points the JVM's
 * http.proxyHost/http.proxyPort at it, so requests arrive with the absolute URI and the server
 * tells the hosts apart by it. The answers come from the data files in stubs/data.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {

    private static final String DATA_DIR = "stubs/data";
    private static final int PAGE_SIZE = 5;
    private static final int STREAM_LENGTH = 16 * 1024;
    private static final String LIVE_ONLINE = "http://www.liveonlineradio.net";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    // stations.json "stations", shoutcast.json "genres", liveonline.json "countries"
    private final JsonArray stations;
    private final JsonArray genres;
    private final JsonObject liveOnline;
    // paths on streams.example that some data file names
    private final Set<String> streamPaths = new HashSet<String>();

    private final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private StandInServer() throws IOException {
        File dir = new File(DATA_DIR);
        stations = readJson(new File(dir, "stations.json")).getAsJsonObject().getAsJsonArray("stations");
        genres = readJson(new File(dir, "shoutcast.json")).getAsJsonObject().getAsJsonArray("genres");
        liveOnline = readJson(new File(dir, "liveonline.json")).getAsJsonObject().getAsJsonObject("countries");
        collectStreams();

        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and sends every plain-http request of this JVM
     * to it through the proxy system properties.
     */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        System.setProperty("http.nonProxyHosts", "");
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop(0);
        executor.shutdownNow();
    }

    /** The chat messages received so far ({"deviceId","name","message"}), oldest first. */
    public List<Map<String, String>> messages() {
        synchronized (messages) {
            return new ArrayList<Map<String, String>>(messages);
        }
    }

    /** The station requests received so far ({"frequency","station"}), oldest first. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<Map<String, String>>(requests);
        }
    }

    // ---- dispatch ----

    private static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.indexOf(':') >= 0) {
                    host = host.substring(0, host.indexOf(':'));
                }
            }
            host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");

            Reply reply;
            try {
                reply = answer(host, path, query, body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = text(500, e.toString());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(String host, String path, Map<String, String> query, String body) {
        if (host.equals("stations.example")) {
            if (path.equals("/api/getstations.php")) {
                return getStations(query);
            } else if (path.equals("/api/getmessages.php")) {
                return json(allMessages());
            } else if (path.equals("/api/sendmessage.php")) {
                messages.add(parseMap(body));
                return json(allMessages());
            } else if (path.equals("/api/requeststation.php")) {
                Map<String, String> request = parseMap(body);
                requests.add(request);
                return json(gson.toJsonTree(request));
            }
        } else if (host.equals("api.shoutcast.com")) {
            if (path.equals("/genre/secondary")) {
                return subGenres(query);
            } else if (path.equals("/station/advancedsearch")) {
                return shoutcastStations(query);
            }
        } else if (host.equals("yp.shoutcast.com")) {
            if (path.endsWith("/sbin/tunein-station.m3u")) {
                return playlist(query.get("id"));
            }
        } else if (host.equals("streams.example")) {
            if (streamPaths.contains(path)) {
                return new Reply(200, "audio/mpeg", streamBytes(path));
            }
        } else if (host.equals("www.liveonlineradio.net")) {
            return liveOnlinePage(path);
        }
        return notFound();
    }

    // ---- stations.example ----

    private Reply getStations(Map<String, String> query) {
        String countryId = value(query, "countryId", "0");
        String search = value(query, "query", "").toLowerCase(Locale.ROOT);
        int page = number(query.get("page"), 1);

        List<JsonElement> found = new ArrayList<JsonElement>();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            boolean inCountry = countryId.equals("0") || countryId.equals(station.get("countryId").getAsString());
            if (inCountry && station.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(station);
            }
        }
        int totalPages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;

        JsonObject reply = new JsonObject();
        if (found.isEmpty() || page < 1 || page > totalPages) {
            reply.addProperty("responseMessage", "No stations found");
            return json(reply);
        }
        JsonArray pageStations = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            pageStations.add(found.get(i));
        }
        JsonObject response = new JsonObject();
        response.addProperty("totalPages", totalPages);
        response.add("stations", pageStations);
        reply.addProperty("responseMessage", "Success");
        reply.add("response", response);
        return json(reply);
    }

    private JsonElement allMessages() {
        synchronized (messages) {
            return gson.toJsonTree(messages);
        }
    }

    private Map<String, String> parseMap(String body) {
        Map<String, String> map = gson.fromJson(body, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        return map == null ? new LinkedHashMap<String, String>() : map;
    }

    // ---- api.shoutcast.com and yp.shoutcast.com ----

    private Reply subGenres(Map<String, String> query) {
        String parentId = value(query, "parentid", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : genres) {
            JsonObject genre = element.getAsJsonObject();
            if (genre.get("parentid").getAsString().equals(parentId)) {
                JsonObject item = new JsonObject();
                item.add("id", genre.get("id"));
                item.add("name", genre.get("name"));
                item.add("parentid", genre.get("parentid"));
                list.add(item);
            }
        }
        JsonObject genreList = new JsonObject();
        genreList.add("genre", list);
        JsonObject data = new JsonObject();
        data.add("genrelist", genreList);
        return json(shoutcastReply(data));
    }

    /**
     * As with sub-genres, k and f are ignored and the reply is always JSON; genre_id, mt and limit
     * are the only parameters read, so any other search parameter has no effect here.
     */
    private Reply shoutcastStations(Map<String, String> query) {
        String genreId = value(query, "genre_id", "");
        String mt = value(query, "mt", "");
        int limit = number(query.get("limit"), Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonElement element : genres) {
            JsonObject genre = element.getAsJsonObject();
            if (!genre.get("id").getAsString().equals(genreId)) {
                continue;
            }
            for (JsonElement s : genre.getAsJsonArray("stations")) {
                JsonObject station = s.getAsJsonObject();
                if (list.size() < limit && station.get("mt").getAsString().equals(mt)) {
                    JsonObject item = new JsonObject();
                    item.add("id", station.get("id"));
                    item.add("name", station.get("name"));
                    item.add("mt", station.get("mt"));
                    item.add("genre", genre.get("name"));
                    list.add(item);
                }
            }
        }
        JsonObject stationList = new JsonObject();
        stationList.add("station", list);
        JsonObject data = new JsonObject();
        data.add("stationlist", stationList);
        return json(shoutcastReply(data));
    }

    private JsonObject shoutcastReply(JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("statusCode", 200);
        response.addProperty("statusText", "Ok");
        response.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    private Reply playlist(String id) {
        for (JsonElement element : genres) {
            for (JsonElement s : element.getAsJsonObject().getAsJsonArray("stations")) {
                JsonObject station = s.getAsJsonObject();
                if (!station.get("id").getAsString().equals(id)) {
                    continue;
                }
                String name = station.get("name").getAsString();
                StringBuilder m3u = new StringBuilder("#EXTM3U\n");
                JsonArray streams = station.getAsJsonArray("streams");
                if (streams.size() == 0) {
                    m3u.append("#EXTINF:-1,").append(name).append('\n');
                }
                for (JsonElement stream : streams) {
                    m3u.append("#EXTINF:-1,").append(name).append('\n');
                    m3u.append(stream.getAsString()).append('\n');
                }
                return new Reply(200, "audio/x-mpegurl", utf8(m3u.toString()));
            }
        }
        return notFound();
    }

    // ---- streams.example ----

    private void collectStreams() {
        for (JsonElement element : stations) {
            addStream(element.getAsJsonObject().get("Url").getAsString());
        }
        for (JsonElement element : genres) {
            for (JsonElement s : element.getAsJsonObject().getAsJsonArray("stations")) {
                for (JsonElement stream : s.getAsJsonObject().getAsJsonArray("streams")) {
                    addStream(stream.getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonElement> country : liveOnline.entrySet()) {
            for (JsonElement page : country.getValue().getAsJsonObject().getAsJsonArray("pages")) {
                for (JsonElement s : page.getAsJsonArray()) {
                    JsonElement stream = s.getAsJsonObject().get("stream");
                    if (stream != null) {
                        addStream(stream.getAsString());
                    }
                }
            }
        }
    }

    private void addStream(String url) {
        URI uri = URI.create(url);
        if ("streams.example".equals(uri.getHost())) {
            streamPaths.add(uri.getPath());
        }
    }

    /** The same 16 KiB for the same path: an ID3 header, then bytes drawn from the path. */
    private static byte[] streamBytes(String path) {
        // A radio stream keeps sending audio while the connection is open; this one ends after 16
        // KiB, and past the ID3 header it holds pseudo-random bytes seeded by the path's hash
        // rather than encoded audio.
        byte[] bytes = new byte[STREAM_LENGTH];
        new Random(path.hashCode()).nextBytes(bytes);
        byte[] header = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        System.arraycopy(header, 0, bytes, 0, header.length);
        return bytes;
    }

    // ---- www.liveonlineradio.net ----

    private Reply liveOnlinePage(String path) {
        String[] parts = path.split("/");
        // "/category/brazil" and "/category/brazil/page/2" give ["", "category", "brazil"(, "page", "2")]
        if (parts.length >= 3 && parts[1].equals("category") && liveOnline.has(parts[2])) {
            int page = 1;
            if (parts.length == 5 && parts[3].equals("page")) {
                page = number(parts[4], 0);
            } else if (parts.length != 3) {
                return notFound();
            }
            return categoryPage(parts[2], page);
        }
        // "/brazil/radio-tropical.htm"
        if (parts.length == 3 && liveOnline.has(parts[1]) && parts[2].endsWith(".htm")) {
            String slug = parts[2].substring(0, parts[2].length() - ".htm".length());
            for (JsonElement page : pages(parts[1])) {
                for (JsonElement s : page.getAsJsonArray()) {
                    JsonObject station = s.getAsJsonObject();
                    if (station.get("slug").getAsString().equals(slug)) {
                        return stationPage(parts[1], station);
                    }
                }
            }
        }
        return notFound();
    }

    private JsonArray pages(String country) {
        return liveOnline.getAsJsonObject(country).getAsJsonArray("pages");
    }

    private Reply categoryPage(String country, int page) {
        JsonArray pages = pages(country);
        if (page < 1 || page > pages.size()) {
            return notFound();
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html>\n<head><title>").append(country).append(" radio stations - page ")
                .append(page).append("</title></head>\n<body>\n");
        html.append("<a href=\"").append(LIVE_ONLINE).append("/\">Home</a>\n<ul>\n");
        for (JsonElement s : pages.get(page - 1).getAsJsonArray()) {
            JsonObject station = s.getAsJsonObject();
            html.append("<li><a href=\"").append(LIVE_ONLINE).append('/').append(country).append('/')
                    .append(station.get("slug").getAsString()).append(".htm\">")
                    .append(station.get("title").getAsString()).append("</a></li>\n");
        }
        html.append("</ul>\n");
        if (page > 1) {
            html.append("<a href=\"").append(LIVE_ONLINE).append("/category/").append(country)
                    .append(page == 2 ? "" : "/page/" + (page - 1)).append("\">Previous page</a>\n");
        }
        if (page < pages.size()) {
            html.append("<a href=\"").append(LIVE_ONLINE).append("/category/").append(country).append("/page/")
                    .append(page + 1).append("\">Next page</a>\n");
        }
        html.append("</body>\n</html>\n");
        return html(html.toString());
    }

    private Reply stationPage(String country, JsonObject station) {
        String title = station.get("title").getAsString();
        String form = station.get("form").getAsString();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html>\n<head><title>").append(title).append("</title></head>\n<body>\n");
        html.append("<h1>").append(title).append("</h1>\n");
        if (station.has("before")) {
            // what the page shows above its player, such as a link to an earlier show's mp3
            html.append(station.get("before").getAsString()).append('\n');
        }
        if (form.equals("flashvars")) {
            // Read by GetStations as file=http….mp3"
            html.append("<embed src=\"").append(LIVE_ONLINE).append("/player.swf\" width=\"300\" height=\"24\" flashvars=\"file=")
                    .append(station.get("stream").getAsString()).append("\">\n");
        } else if (form.equals("script")) {
            // Read by GetStations as file: 'http….mp3', starting one character before "file:"
            html.append("<div id=\"player\">Loading the player...</div>\n<script type=\"text/javascript\">\n")
                    .append("jwplayer(\"player\").setup({\n    file: '").append(station.get("stream").getAsString())
                    .append("',\n    width: 300,\n    height: 24\n});\n</script>\n");
        } else {
            html.append("<p>This station is not streaming at the moment.</p>\n");
        }
        html.append("<a href=\"").append(LIVE_ONLINE).append("/category/").append(country).append("\">More stations</a>\n");
        html.append("</body>\n</html>\n");
        return html(html.toString());
    }

    // ---- helpers ----

    private Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=UTF-8", utf8(gson.toJson(element)));
    }

    private static Reply html(String html) {
        return new Reply(200, "text/html; charset=UTF-8", utf8(html));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=UTF-8", utf8(text));
    }

    private static Reply notFound() {
        return text(404, "Not Found");
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> query, String name, String fallback) {
        String v = query.get(name);
        return v == null ? fallback : v;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonElement readJson(File file) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return new JsonParser().parse(reader);
        } finally {
            reader.close();
        }
    }
}
