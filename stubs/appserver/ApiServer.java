package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;

/**
 * Stand-in for the app's server: answers action=categories and action=quotes (cat_id, page) from
 * api-data.txt, whose lines are categories (cat_id|name|thumb) or quotes (id|cat_id|quote_time|quote).
 */
public class ApiServer {

    private final List<String[]> categories = new ArrayList<>(), quotes = new ArrayList<>();
    private final HttpServer server;

    public ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] fields = line.split("\\|");
                (fields.length == 3 ? categories : quotes).add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/hindi/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A form body is encoded as a URL query.
        HttpUrl form = HttpUrl.get("http://form/?" + new String(exchange.getRequestBody().readAllBytes()));
        List<Map<String, String>> array = new ArrayList<>();
        Map<String, Object> answer = new HashMap<>(Map.of("QUOTES_APP", array));
        if ("categories".equals(form.queryParameter("action"))) {
            answer.put("TOTAL_QUOTES", String.valueOf(quotes.size()));
            for (String[] category : categories) {
                array.add(Map.of("cat_id", category[0], "category_name", category[1], "category_image_thumb",
                        category[2], "category_total", String.valueOf(quotesOf(category[0]).size())));
            }
        } else {
            List<String[]> list = quotesOf(form.queryParameter("cat_id"));
            int page = Integer.parseInt(form.queryParameter("page"));
            answer.put("TOTAL_QUOTES", list.size());
            list.stream().skip(page * 10 - 10).limit(10).forEach(quote -> array.add(
                    Map.of("id", quote[0], "cat_id", quote[1], "quote_time", quote[2], "quote", quote[3])));
            if (array.isEmpty()) {
                array.add(Map.of("success", "0", "msg", "No quotes found"));
            }
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private List<String[]> quotesOf(String catId) {
        return quotes.stream().filter(quote -> quote[1].equals(catId)).collect(Collectors.toList());
    }
}
