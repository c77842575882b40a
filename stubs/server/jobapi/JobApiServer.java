/*
 * Stand-in for the job API host that PicApi names, which can't be had here. It serves
 * GET /api/v1/client/list from the data file stubs/server/jobs.json (jobs by citydomain): page
 * `page` of `pageSize` of the asked city's jobs, as {"data":[...]}. A job's image is a path on this
 * server, answered with its address and served from the app's placeholder drawables.
 */
package jobapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class JobApiServer {
    private static final Path DATA = Paths.get("stubs/server/jobs.json");
    private static final Path IMAGES = Paths.get("src/main/res/drawable");
    private final HttpServer server;

    private JobApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the port of the myjob.apiHost setting, on this machine. */
    public static JobApiServer start() throws IOException {
        int port = URI.create(System.getProperty("myjob.apiHost")).getPort();
        JSONObject jobsByCity = JSON.parseObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/client/list", exchange -> list(exchange, jobsByCity));
        server.createContext("/images/", exchange -> {
            Path image = IMAGES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(image))
                answer(exchange, 200, "image/png", Files.readAllBytes(image));
            else
                answer(exchange, 404, "text/plain", new byte[0]);
        });
        server.start();
        return new JobApiServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void list(HttpExchange exchange, JSONObject jobsByCity) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JSONArray jobs = jobsByCity.getJSONArray(query.get("citydomain"));
        if (jobs == null)
            jobs = new JSONArray();
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.min(jobs.size(), Math.max(0, (page - 1) * pageSize));
        int to = Math.min(jobs.size(), from + pageSize);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONArray data = new JSONArray();
        for (Object item : jobs.subList(from, to)) {
            JSONObject job = (JSONObject) ((JSONObject) item).clone();
            job.put("image", host + job.getString("image"));
            data.add(job);
        }
        JSONObject body = new JSONObject();
        body.put("data", data);
        answer(exchange, 200, "application/json; charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
