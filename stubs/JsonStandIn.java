// Stand-in for the app's own JSON server (users, contact, reservations, notifications); not the real server.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's JSON calls and keeps users, contact messages, reservations and notifications
 * in memory.
 */
public class JsonStandIn {

    private static final DateTimeFormatter LISTED = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    /** Request key to the key of the kept reservation, in Reservation's order. */
    private static final String[][] RESERVATION_KEYS = {
        {"rota", "Rota"}, {"havalimani", "Havalimani"}, {"kalkistarihi", "KalkisTarihi"}, {"varistarihi", "VarisTarihi"},
        {"havayolusirketi", "HavayoluSirketi"}, {"ucusno", "UcusNo"}, {"sehir", "Sehir"}, {"hotel", "Hotel"},
        {"adres", "Adres"}, {"ilce", "Semt"}, {"postakodu", "PostaKodu"}, {"yolcuyetiskin", "YolcuYetiskin"},
        {"yolcucocuk", "YolcuCocuk"}, {"yolcubebek", "YolcuBebek"}, {"ozelrezervearac", "OzelRezerveArac"},
        {"ozelzaman", "OzelZaman"}, {"kisiBilgisi", "KisiBilgisi"}, {"fiyat", "Fiyat"}, {"fiyatIndirimli", "FiyatIndirimli"}
    };

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, JsonArray> reservations = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> notifications = new HashMap<>();
    private int nextReservationId = 1;

    public void start(int port) throws IOException {
        StandIns.serve(port, this::handle);
    }

    /** The contact messages kept so far, oldest first. */
    public synchronized List<Map<String, Object>> messages() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(message)));
        }
        return Collections.unmodifiableList(copy);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Token"), body);
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(String method, String path, String token, String body) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String call = method + " " + parts[0];
        if (parts.length == 2) {
            boolean named = parts[0].equals("user") && (parts[1].equals("register") || parts[1].equals("signin"));
            call += named ? "/" + parts[1] : "/{id}";
        } else if (parts.length > 2) {
            call = "";
        }
        String id = parts.length == 2 ? parts[1] : null;
        JsonObject in = new JsonObject();
        try {
            in = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            // No body or not an object: read as an empty object, whose missing fields get refused.
        }

        switch (call) {
            case "POST user/register":
                return register(in);
            case "POST user/signin":
                for (Map<String, Object> user : users.values()) {
                    if (user.get("email").toString().equalsIgnoreCase(text(in, "email")) && user.get("password").equals(text(in, "password"))) {
                        return ok(shown(user));
                    }
                }
                return refuse("Wrong e-mail or password.");
            case "GET user/{id}":
                return authorized(token, id) ? ok(shown(users.get(id))) : refuse("Not authorized.");
            case "POST user/{id}":
                if (!authorized(token, id)) {
                    return refuse("Not authorized.");
                }
                users.get(id).put("fullName", text(in, "fullName"));
                users.get(id).put("email", text(in, "email"));
                return ok(true);
            case "POST contact":
                if (!authorized(token, text(in, "id"))) {
                    return refuse("Not authorized.");
                }
                Map<String, Object> message = new LinkedHashMap<>();
                for (String key : new String[] {"id", "email", "fullName", "phone", "message"}) {
                    message.put(key, text(in, key));
                }
                messages.add(message);
                return ok(true);
            case "POST reservations":
                return saveReservation(token, in);
            case "GET reservations/{id}":
                return authorized(token, id) ? ok(reservations.getOrDefault(id, new JsonArray())) : refuse("Not authorized.");
            case "GET notifications/{id}":
                return authorized(token, id) ? ok(notifications.getOrDefault(id, new ArrayList<>())) : refuse("Not authorized.");
            case "DELETE notifications/{id}":
                if (!authorized(token, id)) {
                    return refuse("Not authorized.");
                }
                notifications.remove(id);
                return ok(true);
            default:
                return refuse("Unknown call.");
        }
    }

    private JsonObject register(JsonObject in) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(users.size() + 1));
        for (String key : new String[] {"fullName", "email", "password", "userType"}) {
            if (text(in, key).isBlank()) {
                return refuse("Full name, e-mail, password and user type are required.");
            }
            user.put(key, text(in, key));
        }
        for (Map<String, Object> other : users.values()) {
            if (other.get("email").toString().equalsIgnoreCase(text(in, "email"))) {
                return refuse("This e-mail is already registered.");
            }
        }
        users.put(user.get("id").toString(), user);
        return ok(shown(user));
    }

    private JsonObject saveReservation(String token, JsonObject in) {
        String userId = text(in, "userid");
        if (!authorized(token, userId)) {
            return refuse("Not authorized.");
        }
        int id = nextReservationId++;
        JsonObject kept = new JsonObject();
        kept.addProperty("ID", id);
        for (String[] key : RESERVATION_KEYS) {
            JsonElement value = in.get(key[0]);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            boolean place = key[0].equals("hotel") || key[0].equals("ilce");
            if (place && (!value.isJsonObject() || text(value.getAsJsonObject(), "Id").isEmpty() || text(value.getAsJsonObject(), "Id").equals("0"))) {
                continue;
            }
            kept.add(key[1], value.deepCopy());
        }
        kept.addProperty("Durum", "0");
        kept.addProperty("EklenmeTarihi", LocalDateTime.now().format(LISTED));
        reservations.computeIfAbsent(userId, k -> new JsonArray()).add(kept);

        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("title", "Reservation " + id);
        notification.put("message", "Your reservation " + id + " is waiting for approval.");
        notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(notification);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RezervasyonID", id);
        return ok(data);
    }

    /** True when the token is the id of a registered user and that user is the one asked for. */
    private boolean authorized(String token, String userId) {
        return token != null && token.equals(userId) && users.containsKey(userId);
    }

    /** The user as the app sees it: id, full name and e-mail. */
    private static Map<String, Object> shown(Map<String, Object> user) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", user.get("id"));
        shown.put("fullName", user.get("fullName"));
        shown.put("email", user.get("email"));
        return shown;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.add("data", gson.toJsonTree(data));
        reply.add("error", JsonNull.INSTANCE);
        return reply;
    }

    private static JsonObject refuse(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", true);
        error.addProperty("msg", message);
        JsonObject reply = new JsonObject();
        reply.add("data", JsonNull.INSTANCE);
        reply.add("error", error);
        return reply;
    }
}
