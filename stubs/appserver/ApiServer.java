package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: answers the form posts action=categories
 * and action=quotes (cat_id, page) on a free loopback port, from api-data.txt beside it.
 */
public class ApiServer {

    private final List<String[]> categories = new ArrayList<>(), quotes = new ArrayList<>();
    private final HttpServer server;

    public ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] fields = line.split("\\|");
                if (fields.length == 3) {
                    categories.add(fields);
                } else if (fields.length == 4) {
                    quotes.add(fields);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], "UTF-8"));
        }
        List<Map<String, String>> array = new ArrayList<>();
        Map<String, Object> answer = new HashMap<>();
        answer.put("QUOTES_APP", array);
        if ("categories".equals(form.get("action"))) {
            answer.put("TOTAL_QUOTES", String.valueOf(quotes.size()));
            for (String[] category : categories) {
                array.add(Map.of("cat_id", category[0], "category_name", category[1], "category_image_thumb",
                        category[2], "category_total", String.valueOf(quotesOf(category[0]).size())));
            }
        } else {
            List<String[]> list = quotesOf(form.get("cat_id"));
            int page = Integer.parseInt(form.get("page"));
            answer.put("TOTAL_QUOTES", list.size());
            for (String[] quote : list.subList(Math.min((page - 1) * 10, list.size()), Math.min(page * 10, list.size()))) {
                array.add(Map.of("id", quote[0], "cat_id", quote[1], "quote_time", quote[2], "quote", quote[3]));
            }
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
        List<String[]> list = new ArrayList<>();
        for (String[] quote : quotes) {
            if (quote[1].equals(catId)) {
                list.add(quote);
            }
        }
        return list;
    }
}
