// Stand-in for the web servers the app names (suggest service, torrent site, IMDb): one HTTP
// server on 127.0.0.1 that the JVM's http.proxyHost/http.proxyPort point the app's fixed http
// hosts at. A JUnit rule, up for each test. Every answer is computed from stubs/web/catalog.tsv
// and the request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebStandIn extends ExternalResource {
    private final List<String[]> catalog = new ArrayList<>();
    private HttpServer server;

    /** Starts the server and points the JVM's http proxy at it. */
    @Override
    protected void before() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/web/catalog.tsv"))) {
            if (!line.startsWith("#")) {
                catalog.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        stop();
    }

    /** Stops the server; the proxy stays set, so the app's fetches then fail. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        String body = null;
        String type = "text/html";
        if (path.length == 3 && path[1].equals("complete")) {
            body = suggest(decode(exchange.getRequestURI().getRawQuery().replaceFirst(".*\\bq=", "")));
            type = "application/json";
        } else if (path.length == 6 && path[1].equals("search")) {
            // Only the term and the category segments are read; the page and order segments are
            // ignored, so every page number returns the same full set of rows, whereas the real
            // site's page segment selects a page.
            body = results(decode(path[2]).toLowerCase(Locale.ROOT).split("\\s+"), Integer.parseInt(path[5]));
        } else if (path.length >= 3 && path[1].equals("title")) {
            body = "<html><head><meta property=\"og:image\" content=\"http://www.imdb.com/covers/" + path[2] + ".jpg\"></head></html>";
        } else if (path.length >= 3 && (path[1].equals("torrent") || path[1].equals("download"))) {
            String[] entry = find(path[2]);
            if (entry != null && path[1].equals("torrent")) {
                body = "<html><body><h1>" + entry[1] + "</h1>"
                        + (entry[11].equals("-") ? "" : "<a href=\"http://www.imdb.com/title/" + entry[11] + "/\">IMDb</a>") + "</body></html>";
            } else if (entry != null) {
                body = "<html><body><div class=\"download\"><a href=\"magnet:?xt=urn:btih:" + sha1(entry[1]) + "&amp;dn="
                        + URLEncoder.encode(entry[1], StandardCharsets.UTF_8) + "\">Get this torrent</a></div></body></html>";
            }
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String suggest(String prefix) {
        StringBuilder names = new StringBuilder();
        for (String[] entry : catalog) {
            if (entry[1].toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
                names.append(names.length() == 0 ? "" : ",").append(json(entry[1]));
            }
        }
        return "[" + json(prefix) + ",[" + names + "]]";
    }

    private String results(String[] words, int category) {
        StringBuilder page = new StringBuilder("<html><body><table><tr class=\"header\"><th>Type</th><th>Name</th><th>SE</th><th>LE</th></tr>");
        for (String[] entry : catalog) {
            int code = Integer.parseInt(entry[4]);
            boolean matches = category == 0 || category == code || (category % 100 == 0 && category / 100 == code / 100);
            for (String word : words) {
                matches &= entry[1].toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches) {
                page.append("<tr><td><a href=\"/browse/").append(code / 100 * 100).append("\">").append(entry[2])
                        .append("</a> (<a href=\"/browse/").append(code).append("\">").append(entry[3]).append("</a>)</td>")
                        .append("<td><a href=\"torrent/").append(entry[0]).append('/').append(entry[1].replace(' ', '_'))
                        .append("\">").append(entry[1]).append("</a> <a href=\"download/").append(entry[0]).append("\">Magnet</a>")
                        .append(entry[10].equals("-") ? "" : " <img alt=\"" + entry[10] + "\">")
                        .append(" <font>Uploaded ").append(entry[8]).append(", Size ").append(entry[5]).append(", ULed by ")
                        .append(entry[9]).append("</font></td><td>").append(entry[6]).append("</td><td>").append(entry[7]).append("</td></tr>");
            }
        }
        return page.append("</table></body></html>").toString();
    }

    private String[] find(String id) {
        for (String[] entry : catalog) {
            if (entry[0].equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The magnet's info hash: the SHA-1 of the name, in hex. */
    public static String sha1(String name) {
        try {
            StringBuilder hex = new StringBuilder();
            // A real BitTorrent info hash is the SHA-1 of the torrent's bencoded info dictionary;
            // this hashes only the name, so it matches no real torrent.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
