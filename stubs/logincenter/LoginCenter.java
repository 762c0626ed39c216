/*
 * Stand-in for the game's login centre (the game's server is not rebuilt here): a small HTTP
 * server on this machine that answers POST playerAuth and playerAuthTest with the reply that
 * PlatformSDK reads, computed from the request. Its notice and server list are its own data.
 */
package logincenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginCenter implements HttpHandler {

    static final int ANNC_VERSION = 1;
    static final String ANNC = "[{\"title\":\"公告\",\"text\":\"欢迎来到测试服\"}]";
    static final int SERVER_VERSION = 1;
    static final String SERVERS = "[{\"id\":1,\"name\":\"测试服\",\"host\":\"localhost\",\"port\":7001}]";

    /** Serves at the host, port and path of the given userlogin_url until it is stopped. */
    public static HttpServer start(String userloginUrl) throws IOException {
        URI uri = URI.create(userloginUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        LoginCenter center = new LoginCenter();
        server.createContext(uri.getPath() + "playerAuth", center);
        server.createContext(uri.getPath() + "playerAuthTest", center);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new loginKey for the account; the notice and server list only when the client's are older. */
    static JSONObject answer(JSONObject request) throws JSONException {
        String accountId = request.optString("accountId");
        if (accountId.isEmpty() || request.optString("token").isEmpty()) {
            return new JSONObject().put("code", 1).put("error", "账号或令牌为空");
        }
        JSONObject data = new JSONObject();
        data.put("player", new JSONObject().put("loginKey", accountId + "-" + UUID.randomUUID()));
        data.put("anncInfo", request.optInt("anncVersion") < ANNC_VERSION
                ? new JSONObject().put("version", ANNC_VERSION).put("annc", ANNC) : JSONObject.NULL);
        data.put("serverInfo", request.optInt("serverVersion") < SERVER_VERSION
                ? new JSONObject().put("version", SERVER_VERSION).put("servers", new JSONArray(SERVERS)) : JSONObject.NULL);
        return new JSONObject().put("code", 0).put("data", data);
    }
}
