package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * that holds users and posts in memory and answers the app's calls from what it holds.
 *   POST /PATCH/user/nickname|country|role  {"user", field}  updates the user and its active time
 *   POST /PATCH/myposts  {"user", "posts"}   replaces the user's posts; missing ones are removed
 *   GET  /GET/posts?tradeType=&user=         other users' posts, with their publisher's fields
 *   GET  /GET/posts/removed?tradeType=       ids of removed posts
 *   GET  /GET/users/updated?since=           users changed at or after since (seconds)
 *   GET  /GET/wakacoin/price                 the price it was given at start
 * A value it can't take (an empty nickname, a country outside 1..218, a role outside 1..4) is
 * refused with 400.
 */
public class StubServer {

    private final HttpServer httpServer;
    private final String wakacoinPrice;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> posts = new LinkedHashMap<>();
    private final List<JSONObject> removed = new ArrayList<>();

    public StubServer(int port, String wakacoinPrice) throws IOException {
        this.wakacoinPrice = wakacoinPrice;
        httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/PATCH/")) {
                answer = patch(path.substring("/PATCH/".length()), new JSONObject(readBody(exchange.getRequestBody())));
            } else {
                answer = get(path, query);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("error", "no such call: " + path);
            }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject patch(String what, JSONObject body) throws JSONException {
        String userId = body.getString("user");
        if (userId.isEmpty()) {
            throw new IllegalArgumentException("no user");
        }
        JSONObject user = users.get(userId);
        if (user == null) {
            user = new JSONObject().put("user", userId).put("nickname", "").put("country", "").put("role", 1);
        }
        if (what.equals("user/nickname")) {
            String nickname = body.getString("nickname").trim();
            check(!nickname.isEmpty(), "empty nickname");
            user.put("nickname", nickname);
        } else if (what.equals("user/country")) {
            int country = parse(body.getString("country"));
            check(country >= 1 && country <= 218, "no such country");
            user.put("country", String.valueOf(country));
        } else if (what.equals("user/role")) {
            int role = parse(body.getString("role"));
            check(role >= 1 && role <= 4, "no such role");
            user.put("role", role);
        } else if (what.equals("myposts")) {
            replacePosts(userId, body.getJSONArray("posts"));
        } else {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        user.put("activeTime", String.valueOf(now)).put("sortByTime", now).put("updated", now);
        users.put(userId, user);
        return new JSONObject().put("user", userId);
    }

    /**
     * The user's posts become exactly these; a post is known by its user and create time.
     */
    private void replacePosts(String userId, JSONArray newPosts) throws JSONException {
        Map<String, JSONObject> kept = new HashMap<>();
        for (int i = 0; i < newPosts.length(); i++) {
            JSONObject post = newPosts.getJSONObject(i);
            String postId = userId + "-" + post.getLong("createTime");
            kept.put(postId, post.put("postId", postId).put("user", userId));
        }
        for (JSONObject post : new ArrayList<>(posts.values())) {
            String postId = post.getString("postId");
            if (post.getString("user").equals(userId) && !kept.containsKey(postId)) {
                posts.remove(postId);
                removed.add(new JSONObject().put("postId", postId).put("tradeType", post.getInt("tradeType")));
            }
        }
        posts.putAll(kept);
    }

    private JSONObject get(String path, Map<String, String> query) throws JSONException {
        switch (path) {
            case "/GET/posts": {
                JSONArray answer = new JSONArray();
                for (JSONObject post : posts.values()) {
                    JSONObject user = users.get(post.getString("user"));
                    if (post.getString("tradeType").equals(query.get("tradeType")) && !post.getString("user").equals(query.get("user"))) {
                        answer.put(new JSONObject(post.toString()).put("nickname", user.getString("nickname"))
                                .put("country", user.getString("country")).put("role", user.getInt("role"))
                                .put("activeTime", user.getString("activeTime")).put("sortByTime", user.getLong("sortByTime")));
                    }
                }
                return new JSONObject().put("posts", answer);
            }
            case "/GET/posts/removed": {
                JSONArray answer = new JSONArray();
                for (JSONObject post : removed) {
                    if (post.getString("tradeType").equals(query.get("tradeType"))) {
                        answer.put(post.getString("postId"));
                    }
                }
                return new JSONObject().put("postIds", answer);
            }
            case "/GET/users/updated": {
                long since = Long.parseLong(query.getOrDefault("since", "0"));
                JSONArray answer = new JSONArray();
                for (JSONObject user : users.values()) {
                    if (user.getLong("updated") >= since) {
                        answer.put(user);
                    }
                }
                return new JSONObject().put("users", answer);
            }
            case "/GET/wakacoin/price":
                return new JSONObject().put("price", wakacoinPrice);
            default:
                return null;
        }
    }

    private static void check(boolean condition, String refusal) {
        if (!condition) {
            throw new IllegalArgumentException(refusal);
        }
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
