/*
 * Stand-in for the platform's API server: a JDK HttpServer on loopback that answers GET /user and
 * GET /user/notification for the users in stubs/users.tsv, found by the serviceToken header; an
 * unknown token gets 401. Run alone: java stubs/test/platform/PlatformServer.java PORT
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
    private final Map<String, String[]> users = new HashMap<>();
    private final HttpServer server;
    /** The number of requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();

    /** Port 0 takes a free port. */
    public PlatformServer(int port) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/users.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] user = line.split("\t");
            users.put(user[0], user);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String[] user = users.get(exchange.getRequestHeaders().getFirst("serviceToken"));
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (user == null) {
            status = 401;
            body = "{\"message\":\"Invalid Token\"}";
        } else if (path.equals("/user")) {
            body = String.format("{\"data\":{\"userEmail\":\"%s\",\"pictureUrl\":\"%s\",\"userName\":\"%s\","
                    + "\"nickName\":\"%s\",\"freeCoinAmt\":%s,\"paidCoinAmt\":%s}}",
                    user[1], user[2], user[3], user[4], user[5], user[6]);
        } else if (path.equals("/user/notification")) {
            body = "{\"data\":{\"unread\":" + user[7] + "}}";
        } else {
            status = 404;
            body = "{\"message\":\"Not Found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("platform server: " + exchange.getRequestMethod() + " " + path + " -> " + status);
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(Integer.parseInt(args[0]));
        System.out.println("platform server on " + server.url());
    }
}
