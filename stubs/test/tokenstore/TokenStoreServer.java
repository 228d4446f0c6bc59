// Stand-in for the token store service that token.SendAppToken posts to, which can't be had here:
// a small HTTP server on a loopback port. It keeps every posted token and answers with JSON
// computed from what it holds.
package tokenstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TokenStoreServer {

    private final HttpServer server;
    private final List<String> tokens = new ArrayList<>();

    public TokenStoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/store/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                register(exchange);
            }
        });
        server.start();
    }

    public String registerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/store/register";
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        String token = null;
        for (String field : read(exchange.getRequestBody()).split("&")) {
            if (field.startsWith("token=")) {
                token = URLDecoder.decode(field.substring("token=".length()), "UTF-8");
            }
        }
        int status;
        String body;
        synchronized (tokens) {
            if (token == null || token.isEmpty()) {
                status = 400;
                body = "{\"error\":\"no token\"}";
            } else {
                tokens.add(token);
                status = 200;
                body = "{\"token\":\"" + token.replace("\\", "\\\\").replace("\"", "\\\"")
                        + "\",\"stored\":" + tokens.size() + "}";
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
