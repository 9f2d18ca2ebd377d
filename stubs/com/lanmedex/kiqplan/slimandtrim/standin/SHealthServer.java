/*
 * Stand-in for the S Health server, which can't be had here: an HTTPS server on this machine that
 * keeps each user's walk, meal and sleep records in memory for the endpoints the v1 handler
 * reaches through ShealthServiceManager. The user is the request's access_token. A set stores each
 * posted record under its device create time, a get answers the records whose day (yyyyMMdd) lies
 * in the asked range, in the shape the manager parses, and a delete removes the app's records named
 * by create time. A body it can't take, or a delete that finds nothing, is answered with HTTP 400
 * and a JSON "code". Its key pair is the one in the JVM's trust store (javax.net.ssl.trustStore).
 */
package com.lanmedex.kiqplan.slimandtrim.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHealthServer implements HttpHandler {

    private final HttpsServer server;
    /** user, then kind (walk, meal, food, sleep), then device create time, to the record */
    private final Map<String, Map<String, TreeMap<String, JSONObject>>> users = new HashMap<>();

    /**
     * Listens on this machine's loopback address at the given port.
     */
    public static SHealthServer start(int port) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        return new SHealthServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), ssl);
    }

    private SHealthServer(InetSocketAddress address, SSLContext ssl) throws IOException {
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/platform/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The records of a user and kind that stand on the server.
     */
    public synchronized List<JSONObject> records(String user, String kind) {
        return new ArrayList<>(kind(user, kind).values());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("access_token"),
                    body).toString();
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = error(e instanceof NoData ? "noData" : "invalidValue", e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String api, String user, JSONObject body) throws JSONException {
        if (user == null) {
            throw new IllegalArgumentException("no access_token");
        }
        switch (api) {
            case "/platform/workout/setWalkingInfo":
                JSONArray walks = body.optJSONArray("walkingList");
                body.put("itemCount", String.valueOf(walks == null ? 0 : walks.length()));
                body.put("exerciseTypeCode", "W");
                store(user, "walk", body, "deviceCreateTime");
                return new JSONObject();
            case "/platform/workout/getWalkingInfo": {
                List<JSONObject> found = inRange(user, "walk", body, "dailyStartTime");
                int offset = body.optInt("offset", 0);
                JSONArray page = new JSONArray();
                for (int i = offset; i < Math.min(found.size(), offset + body.optInt("limit", found.size())); i++) {
                    page.put(found.get(i));
                }
                return new JSONObject().put("totalCount", found.size()).put("receivedCount", page.length())
                        .put("walkingDailyList", page);
            }
            case "/platform/workout/deleteWorkOutInfo":
                return delete(user, "walk", body, body.getJSONArray("deviceCreateTimeList"), "deviceCreateTime");
            case "/platform/food/setIngestedFood":
                storeAll(user, "meal", body.getJSONArray("mealList"), "deviceCreateTimeMeal");
                return new JSONObject();
            case "/platform/food/backupFatSecretFoodInfo":
                storeAll(user, "food", body.getJSONArray("fatsecretFoodList"), "deviceCreateTime");
                return new JSONObject();
            case "/platform/food/backupWelstoryFoodInfo":
                storeAll(user, "food", body.getJSONArray("welstoryFoodList"), "deviceCreateTime");
                return new JSONObject();
            case "/platform/food/getIngestedMeal": {
                TreeMap<String, JSONArray> days = new TreeMap<>();
                for (JSONObject meal : inRange(user, "meal", body, "intakeTime")) {
                    days.computeIfAbsent(meal.getString("intakeTime").substring(0, 8), d -> new JSONArray()).put(meal);
                }
                JSONArray mealList = new JSONArray();
                for (Map.Entry<String, JSONArray> day : days.entrySet()) {
                    double total = 0;
                    for (int i = 0; i < day.getValue().length(); i++) {
                        total += day.getValue().getJSONObject(i).getDouble("totalCalorie");
                    }
                    mealList.put(new JSONObject().put("intakeDate", day.getKey())
                            .put("dailyMealNumber", String.valueOf(day.getValue().length()))
                            .put("dailyTotalCalorie", String.valueOf(total)).put("dailyMealList", day.getValue()));
                }
                return new JSONObject().put("mealList", mealList);
            }
            case "/platform/food/deleteMealInfo":
                return delete(user, "meal", body, body.getJSONArray("mealList"), "deviceCreateTimeMeal");
            case "/platform/physiology/setSleepInfo":
                if (!body.has("sleepDataList")) {
                    body.put("sleepDataList", new JSONArray());
                }
                store(user, "sleep", body, "deviceCreateDate");
                return new JSONObject();
            case "/platform/physiology/getSleepInfo": {
                List<JSONObject> found = inRange(user, "sleep", body, "bedtime");
                return new JSONObject().put("itemCount", String.valueOf(found.size()))
                        .put("sleepInfoList", new JSONArray(found));
            }
            case "/platform/physiology/deleteSleepInfo":
                return delete(user, "sleep", body, body.getJSONArray("itemList"), "deviceCreateDate");
            default:
                throw new IllegalArgumentException("unknown API " + api);
        }
    }

    private TreeMap<String, JSONObject> kind(String user, String kind) {
        return users.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(kind, k -> new TreeMap<>());
    }

    private void store(String user, String kind, JSONObject record, String key) throws JSONException {
        kind(user, kind).put(record.getString(key), record);
    }

    private void storeAll(String user, String kind, JSONArray records, String key) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            store(user, kind, records.getJSONObject(i), key);
        }
    }

    private List<JSONObject> inRange(String user, String kind, JSONObject body, String timeKey) throws JSONException {
        String from = body.getString("startDate");
        String to = body.getString("endDate");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : kind(user, kind).values()) {
            String day = record.getString(timeKey).substring(0, 8);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                found.add(record);
            }
        }
        return found;
    }

    private JSONObject delete(String user, String kind, JSONObject body, JSONArray items, String key)
            throws JSONException {
        TreeMap<String, JSONObject> records = kind(user, kind);
        int deleted = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject record = records.get(items.getJSONObject(i).getString(key));
            if (record != null && record.getString("appId").equals(body.getString("appId"))) {
                records.remove(record.getString(key));
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new NoData("no record to delete");
        }
        return new JSONObject();
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class NoData extends IllegalArgumentException {
        NoData(String message) {
            super(message);
        }
    }
}
