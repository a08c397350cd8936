// Stand-in for the maker's content and wallpaper servers and the weather server, which can't be
// had: a small HTTP server run with plain `java StubServer.java PORT DATA_DIR` on this machine.
// It serves the files under DATA_DIR by path; for the wallpaper API it lists an album's folder,
// and for the weather API it answers with the place of DATA_DIR/weather_api/places.csv nearest
// to the lat and lon asked for.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args[1]).getAbsoluteFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + " serving " + data);
    }

    private static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/albumimageurl.php")) {
            File album = new File(data, "wallpaper_api/images/" + query.get("album_id"));
            String[] names = album.list();
            StringBuilder json = new StringBuilder("{\"status\":\"" + (names != null) + "\",\"album_images\":[");
            if (names != null) {
                Arrays.sort(names);
                for (int i = 0; i < names.length; i++) {
                    json.append(i > 0 ? "," : "").append("{\"image\":\"").append(query.get("album_id")).append('/')
                            .append(names[i]).append("\"}");
                }
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/weather.php")) {
            weather(exchange, data, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        } else {
            File file = new File(data, path);
            if (!file.isFile()) {
                file = new File(data, path + ".json");
            }
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = file.getName().endsWith(".json") ? "application/json" : "image/png";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * places.csv: name,country,lat,lon,temperature,description,icon a line.
     */
    private static void weather(HttpExchange exchange, File data, double lat, double lon) throws IOException {
        List<String> lines = Files.readAllLines(new File(data, "weather_api/places.csv").toPath());
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String line : lines) {
            String[] place = line.split(",");
            double distance = Math.pow(Double.parseDouble(place[2]) - lat, 2) + Math.pow(Double.parseDouble(place[3]) - lon, 2);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        String json = "{\"name\":\"" + nearest[0] + "\",\"sys\":{\"country\":\"" + nearest[1] + "\"},\"main\":{\"temp\":\""
                + nearest[4] + "\"},\"weather\":[{\"description\":\"" + nearest[5] + "\",\"icon\":\"" + nearest[6] + "\"}]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
