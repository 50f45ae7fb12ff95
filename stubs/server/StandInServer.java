// Stand-in for the outside servers the launcher names but that cannot be had here (the theme-store config
// server 203.0.113.10). The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT), so the code's URLs stay; it sees the absolute request URI, picks the handler of the
// host asked for and answers from files under stubs/server/data/.
// Run from the project root: java stubs/server/StandInServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Proxy-style HTTP server: dispatches each request to the handler of its host, 404 for unknown hosts.
 */
public class StandInServer implements HttpHandler {

    /** The handlers by host name. */
    private final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();

    StandInServer(File data) {
        hosts.put(ConfigHandler.HOST, new ConfigHandler(data));
    }

    /** Starts the stand-in on 127.0.0.1:{@code port} (0: a free port) with the data of stubs/server/data. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInServer(new File("stubs/server/data")));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        HttpHandler handler = hosts.get(host);
        if (handler == null) {
            send(exchange, 404, null, new byte[0]);
        } else {
            handler.handle(exchange);
        }
    }

    /** Sends {@code body} with {@code status} and closes the exchange. */
    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The theme-store config server: a GET of a path answers the file at that path under data/config/
     * (the four store configs and the images they link), 404 for what it lacks.
     */
    static final class ConfigHandler implements HttpHandler {
        static final String HOST = "203.0.113.10";

        private final File root;

        ConfigHandler(File data) {
            root = new File(data, "config").getAbsoluteFile();
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
                    || !file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                send(exchange, 404, null, new byte[0]);
                return;
            }
            String type = file.getName().endsWith(".png") ? "image/png" : "text/plain; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }
}
