/*
 * Stand-in for the game's exchange (redeem code) server, which is not rebuilt here: plain HTTP on
 * 127.0.0.1. POST {"code": …} answers the award of a code listed in stubs/exchange_codes.json, each
 * code once; an unknown code and a used one are refused, each with its own cause.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class ExchangeServer implements HttpHandler {
    private static ExchangeServer running;

    private final JSONObject codes;
    private final Set<String> used = new HashSet<String>();

    private ExchangeServer() throws Exception {
        codes = Http.file("stubs/exchange_codes.json");
    }

    /** Starts the server once, on 127.0.0.1 at the port of the address the app is given. */
    public static synchronized void start(String address) throws Exception {
        if (running == null) {
            running = new ExchangeServer();
            Http.serve(new URL(address).getPort(), running);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String code = Http.body(exchange).optString("code");
            synchronized (this) {
                if (!codes.has(code)) {
                    Http.send(exchange, 404, new JSONObject().put("error", "兑换码不存在"));
                } else if (!used.add(code)) {
                    Http.send(exchange, 409, new JSONObject().put("error", "兑换码已使用"));
                } else {
                    Http.send(exchange, 200, codes.getJSONObject(code));
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
