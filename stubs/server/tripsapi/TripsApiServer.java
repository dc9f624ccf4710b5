/*
 * Stand-in for the trips API, the app's server, which can't be had: a small working server on
 * this machine, at the port of the app's string remote_trips_api. The accounts and their trips are
 * read from accounts.tsv beside it; the tokens and updates live as long as the server.
 * Start it with: java stubs/server/tripsapi/TripsApiServer.java
 */
package tripsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TripsApiServer {
    public static final int PORT = 8089;

    protected final List<Map<String, String>> accounts = new ArrayList<>();
    protected final Path advertise;
    protected HttpServer server;

    public TripsApiServer(Path data) throws IOException {
        List<String> lines = Files.readAllLines(data);
        String[] keys = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> account = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                account.put(keys[i], values[i]);
            }
            accounts.add(account);
        }
        advertise = data.resolveSibling("advertise.png");
    }

    public static void main(String[] args) throws IOException {
        new TripsApiServer(Path.of(args.length > 0 ? args[0] : "stubs/server/tripsapi/accounts.tsv")).start();
        System.out.println("Trips API stand-in on http://localhost:" + PORT + "/api");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/login", exchange -> send(exchange, "application/json; charset=utf-8",
                login(form(exchange), advertiseUrl(exchange)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/update", exchange -> send(exchange, "application/json; charset=utf-8",
                update(form(exchange), advertiseUrl(exchange)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/advertise.png", exchange -> send(exchange, "image/png", Files.readAllBytes(advertise)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The account whose company prefix, car code and password match gets a new token.
     */
    protected synchronized String login(Map<String, String> form, String advertiseUrl) {
        for (Map<String, String> account : accounts) {
            if (account.get("company_prefix").equals(form.get("company_prefix"))
                    && account.get("car_code").equals(form.get("car_code"))
                    && account.get("password").equals(form.get("password"))) {
                account.put("token", UUID.randomUUID().toString());
                return answer(200, account, advertiseUrl);
            }
        }
        return answer(401, null, advertiseUrl);
    }

    /**
     * The account that the id and token name keeps the fields sent, all of which must be filled.
     */
    protected synchronized String update(Map<String, String> form, String advertiseUrl) {
        for (Map<String, String> account : accounts) {
            if (account.get("id").equals(form.get("id")) && form.get("token") != null
                    && form.get("token").equals(account.get("token"))) {
                Map<String, String> kept = new HashMap<>(form);
                kept.keySet().retainAll(account.keySet());
                kept.keySet().removeAll(List.of("id", "token", "availableCities"));
                if (kept.values().stream().anyMatch(String::isBlank)) {
                    return answer(400, null, advertiseUrl);
                }
                account.putAll(kept);
                return answer(200, account, advertiseUrl);
            }
        }
        return answer(401, null, advertiseUrl);
    }

    protected String answer(int status, Map<String, String> account, String advertiseUrl) {
        StringBuilder data = new StringBuilder("{");
        if (account != null) {
            for (Map.Entry<String, String> field : account.entrySet()) {
                data.append(quote(field.getKey())).append(':');
                if (field.getKey().equals("id")) {
                    data.append(Integer.parseInt(field.getValue()));
                } else if (field.getKey().equals("availableCities")) {
                    List<String> cities = new ArrayList<>();
                    for (String city : field.getValue().split(",")) {
                        cities.add(quote(city));
                    }
                    data.append('[').append(String.join(",", cities)).append(']');
                } else {
                    data.append(quote(field.getValue()));
                }
                data.append(',');
            }
            data.append("\"advertise\":").append(quote(advertiseUrl));
        }
        return "{\"status\":" + status + ",\"data\":" + data.append('}') + "}";
    }

    protected static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    protected static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyAndValue = pair.split("=", 2);
            if (keyAndValue.length == 2) {
                form.put(URLDecoder.decode(keyAndValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    protected static String advertiseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/advertise.png";
    }

    protected static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
