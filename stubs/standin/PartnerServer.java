// Stand-in of the partner sign-in HTTP service: UserLogOn and RegUsers form posts on 127.0.0.1, accounts kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class PartnerServer {
    /** An account's UserKey is made with it and stays its key: the app hands it on as the partner's user id. */
    private record Account(String password, String userKey) {
        Account(String password) {
            this(password, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private HttpServer server;

    public void addAccount(String name, String password) {
        accounts.put(name, new Account(password));
    }

    public PartnerServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/UserLogOn", exchange -> answer(exchange, logOn(form(exchange))));
        server.createContext("/user/RegUsers", exchange -> answer(exchange, register(form(exchange))));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> logOn(Map<String, String> form) {
        Account account = accounts.get(form.getOrDefault("UserName", ""));
        if (account == null || !account.password.equals(form.get("PassWord")))
            return Map.of("status", 0, "msg", "用户名或密码错误");
        return Map.of("status", 1, "UserKey", account.userKey);
    }

    private Map<String, Object> register(Map<String, String> form) {
        String name = form.getOrDefault("UserName", ""), password = form.getOrDefault("PassWord", "");
        if (name.isEmpty() || password.isEmpty())
            return Map.of("status", 0, "msg", "用户名和密码不能为空");
        return accounts.putIfAbsent(name, new Account(password)) == null ? Map.of("status", 1) : Map.of("status", 0, "msg", "用户名已存在");
    }

    /** The posted form; values are decoded one by one. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2)
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        byte[] body = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
