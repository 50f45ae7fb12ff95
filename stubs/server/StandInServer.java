// Stand-in for the outside servers the launcher names but that cannot be had here (the theme-store config
// server 203.0.113.10 and the Yahoo! place search and weather hosts). The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proxy-style HTTP server: dispatches each request to the handler of its host, 404 for unknown hosts.
 */
public class StandInServer implements HttpHandler {

    /** The handlers by host name. */
    private final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();

    StandInServer(File data) {
        hosts.put(ConfigHandler.HOST, new ConfigHandler(data));
        hosts.put(WeatherHandler.PLACES_HOST, new WeatherHandler(data, true));
        hosts.put(WeatherHandler.FORECAST_HOST, new WeatherHandler(data, false));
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
        HttpHandler handler = hosts.get(exchange.getRequestURI().getHost());
        if (handler == null) {
            // Any other host gets 404 here, where a real proxy would forward the request.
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

    /**
     * The Yahoo! weather hosts, from data/weather/. The place search answers, as Places JSON, the places
     * of places.txt (woeid, locality, admin1, country, tab-separated) whose locality starts with the text
     * asked; the forecast answers the RSS feed forecast/WOEID.xml, kept in °C, in the unit asked (u=f
     * turns every temperature into °F). 404 for what it lacks.
     */
    static final class WeatherHandler implements HttpHandler {
        static final String PLACES_HOST = "where.yahooapis.com";
        static final String FORECAST_HOST = "weather.yahooapis.com";
        private static final Pattern PLACE_SEARCH = Pattern.compile("/v1/places\\.q\\('(.*)\\*'\\)(;count=(\\d+))?");
        private static final Pattern WOEID = Pattern.compile("(?:.*&)?w=(\\d+)(?:&.*)?");
        private static final Pattern TEMPERATURE = Pattern.compile("\\b(temp|high|low|chill)=\"(-?\\d+)\"");

        private final File root;
        private final boolean places;

        WeatherHandler(File data, boolean places) {
            root = new File(data, "weather");
            this.places = places;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            Matcher search = PLACE_SEARCH.matcher(path);
            Matcher woeid = WOEID.matcher(query);
            if (places && search.matches()) {
                searchPlaces(exchange, search.group(1), search.group(3) == null ? 10 : Integer.parseInt(search.group(3)));
            } else if (!places && "/forecastrss".equals(path) && woeid.matches()) {
                forecast(exchange, new File(root, "forecast/" + woeid.group(1) + ".xml"), query.matches("(.*&)?u=f(&.*)?"));
            } else {
                send(exchange, 404, null, new byte[0]);
            }
        }

        /** Answers at most {@code count} places whose locality starts with {@code prefix}, ignoring case. */
        private void searchPlaces(HttpExchange exchange, String prefix, int count) throws IOException {
            StringBuilder json = new StringBuilder();
            for (String line : Files.readAllLines(new File(root, "places.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] place = line.split("\t");
                if (count > 0 && place[1].toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
                    json.append(json.length() == 0 ? "" : ",").append(String.format(
                            "{\"woeid\":%s,\"locality1\":\"%s\",\"admin1\":\"%s\",\"country\":\"%s\"}", (Object[]) place));
                    count--;
                }
            }
            // Each place holds only these four fields; Yahoo's place records carry more.
            send(exchange, 200, "application/json; charset=utf-8",
                    ("{\"places\":{\"place\":[" + json + "]}}").getBytes(StandardCharsets.UTF_8));
        }

        /** Answers the feed in {@code file}, with each temperature turned into °F if asked. */
        private void forecast(HttpExchange exchange, File file, boolean fahrenheit) throws IOException {
            if (!file.isFile()) {
                send(exchange, 404, null, new byte[0]);
                return;
            }
            String feed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (fahrenheit) {
                Matcher temperature = TEMPERATURE.matcher(feed);
                StringBuffer converted = new StringBuffer();
                while (temperature.find()) {
                    long degrees = Math.round(Integer.parseInt(temperature.group(2)) * 9 / 5.0 + 32);
                    temperature.appendReplacement(converted, temperature.group(1) + "=\"" + degrees + "\"");
                }
                // Only the temperatures and their unit change; Yahoo's u=f feed also gave
                // distance, pressure and speed in imperial units.
                feed = temperature.appendTail(converted).toString().replace("temperature=\"C\"", "temperature=\"F\"");
            }
            send(exchange, 200, "text/xml; charset=utf-8", feed.getBytes(StandardCharsets.UTF_8));
        }
    }
}
