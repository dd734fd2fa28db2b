/*
 * Stand-in for PlayFab's server (a game's server and sign-in service), which is not rebuilt here:
 * plain HTTP on 127.0.0.1 doing the server's work for the client calls the app makes. The PlayFab
 * SDK's https requests for *.playfabapi.com reach it through a URL handler installed once per JVM;
 * other https hosts open nothing. Title data and the catalog come from stubs/playfab.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayFabServer implements HttpHandler {
    private static PlayFabServer running;

    private final JSONObject titleData;
    private final JSONObject catalogs;
    /** Custom id → PlayFabId, session ticket → PlayFabId, PlayFabId → user data. */
    private final Map<String, String> players = new HashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, JSONObject> userData = new HashMap<String, JSONObject>();
    /** Order id → Started, Paid or Confirmed. */
    private final Map<String, String> orders = new HashMap<String, String>();

    private PlayFabServer() throws Exception {
        JSONObject file = Http.file("stubs/playfab.json");
        titleData = file.getJSONObject("TitleData");
        catalogs = file.getJSONObject("Catalogs");
    }

    /** Starts the server once and takes the SDK's requests to it. */
    public static synchronized PlayFabServer start() throws Exception {
        if (running == null) {
            running = new PlayFabServer();
            final int port = Http.serve(0, running);
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            if (!url.getHost().endsWith(".playfabapi.com")) {
                                throw new IOException("not served here: " + url.getHost());
                            }
                            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                        }
                    } : null;
                }
            });
        }
        return running;
    }

    /** The PlayFabId of the player with that custom id, or null. */
    public synchronized String playerOf(String customId) {
        return players.get(customId);
    }

    /** Started, Paid or Confirmed; null for an unknown order. */
    public synchronized String orderStatus(String orderId) {
        return orders.get(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().replace("/Client/", "");
            String ticket = exchange.getRequestHeaders().getFirst("X-Authorization");
            JSONObject data;
            try {
                data = answer(call, Http.body(exchange), ticket);
            } catch (IllegalArgumentException refused) {
                // Every refusal here, an invalid session ticket or an unknown account included, is
                // a 400 with errorCode 1000 (InvalidParams), whereas PlayFab answers such cases
                // with their own status and error codes.
                Http.send(exchange, 400, new JSONObject().put("code", 400).put("status", "BadRequest")
                        .put("error", "InvalidParams").put("errorCode", 1000)
                        .put("errorMessage", refused.getMessage()));
                return;
            }
            Http.send(exchange, 200, new JSONObject().put("code", 200).put("status", "OK").put("data", data));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private synchronized JSONObject answer(String call, JSONObject request, String ticket) throws Exception {
        if ("LoginWithCustomID".equals(call)) {
            return login(request);
        }
        String player = sessions.get(ticket);
        if (player == null) {
            throw new IllegalArgumentException("Invalid session ticket");
        }
        if ("GetTitleData".equals(call)) {
            return new JSONObject().put("Data", pick(titleData, request.optJSONArray("Keys"), false));
        } else if ("GetUserData".equals(call)) {
            String of = request.optString("PlayFabId", player);
            JSONObject data = userData.containsKey(of) ? userData.get(of) : new JSONObject();
            // Each record holds only Value here, while PlayFab's records also carry LastUpdated
            // and Permission; for another player's PlayFabId PlayFab gives only data marked
            // public, but this stub gives all of it.
            return new JSONObject().put("Data", pick(data, request.optJSONArray("Keys"), true));
        } else if ("UpdateUserData".equals(call)) {
            if (!userData.containsKey(player)) {
                userData.put(player, new JSONObject());
            }
            // Only Data is read: Permission and KeysToRemove, which PlayFab honours, are ignored,
            // and the empty answer lacks PlayFab's DataVersion.
            JSONObject data = request.optJSONObject("Data");
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                userData.get(player).put(key, data.getString(key));
            }
            return new JSONObject();
        } else if ("StartPurchase".equals(call)) {
            JSONArray catalog = catalogs.optJSONArray(request.optString("CatalogVersion"));
            JSONArray items = request.optJSONArray("Items");
            if (catalog == null || items == null || items.length() == 0) {
                throw new IllegalArgumentException("Unknown catalog or no items");
            }
            for (int i = 0; i < items.length(); i++) {
                if (!has(catalog, items.getJSONObject(i).optString("ItemId"))) {
                    throw new IllegalArgumentException("Unknown item " + items.getJSONObject(i).optString("ItemId"));
                }
            }
            String orderId = UUID.randomUUID().toString();
            orders.put(orderId, "Started");
            // The answer holds only OrderId, while PlayFab also returns the order's contents and
            // payment options.
            return new JSONObject().put("OrderId", orderId);
        } else if ("PayForPurchase".equals(call) || "ConfirmPurchase".equals(call)) {
            String orderId = request.optString("OrderId");
            if (!orders.containsKey(orderId)) {
                throw new IllegalArgumentException("Unknown order " + orderId);
            }
            // Any known order moves to Paid or Confirmed whatever its state, so ConfirmPurchase
            // succeeds on an unpaid order here, where PlayFab needs it paid first;
            // PayForPurchase's provider and currency are not read.
            orders.put(orderId, "PayForPurchase".equals(call) ? "Paid" : "Confirmed");
            return new JSONObject().put("OrderId", orderId);
        }
        throw new IllegalArgumentException("Unknown call " + call);
    }

    private JSONObject login(JSONObject request) throws Exception {
        String customId = request.optString("CustomId");
        if (customId.isEmpty()) {
            throw new IllegalArgumentException("CustomId is required");
        }
        boolean created = !players.containsKey(customId);
        if (created && !request.optBoolean("CreateAccount")) {
            throw new IllegalArgumentException("User not found");
        }
        if (created) {
            players.put(customId, Long.toHexString(UUID.randomUUID().getMostSignificantBits()).toUpperCase());
        }
        String ticket = UUID.randomUUID().toString();
        sessions.put(ticket, players.get(customId));
        // PlayFab's login answer also carries an EntityToken and LastLoginTime, which this stub
        // leaves out.
        return new JSONObject().put("PlayFabId", players.get(customId)).put("SessionTicket", ticket)
                .put("NewlyCreated", created)
                .put("SettingsForUser", new JSONObject().put("NeedsAttribution", false));
    }

    /** The keys asked for (all when none are), as text or as {"Value": text} records. */
    private static JSONObject pick(JSONObject from, JSONArray keys, boolean records) throws Exception {
        JSONObject picked = new JSONObject();
        for (Iterator<String> all = from.keys(); all.hasNext(); ) {
            String key = all.next();
            if (keys == null || has(keys, key)) {
                picked.put(key, records ? new JSONObject().put("Value", from.getString(key)) : from.getString(key));
            }
        }
        return picked;
    }

    private static boolean has(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
