/*
 * Stand-in for the GIF search service that MainActivity's URLs name, which these machines can't
 * reach. A small HTTP server on this machine:
 *   GET /v1/gifs/search?q=<words joined by +>&api_key=<any> answers {"data":[...],"meta":{"msg":"OK"}}
 *     with one item for each GIF in its folder whose file name holds every word of q (any case);
 *   GET /media/<file> serves that GIF, at the URL the search gave, on the host the request named.
 * The app reaches it as its HTTP proxy: http.proxyHost=127.0.0.1, http.proxyPort=<port>.
 * Start: java stubs/gifsearch/GifSearchServer.java [port] [folder]  (8080, stubs/gifsearch/gifs)
 */
package gifsearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GifSearchServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/gifsearch/gifs");
        System.out.println("GIF search stand-in on port " + start(port, folder).getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one). */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/gifs/search", exchange -> search(exchange, folder));
        server.createContext("/media/", exchange -> {
            File gif = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (gif.isFile()) {
                reply(exchange, 200, "image/gif", Files.readAllBytes(gif.toPath()));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    private static void search(HttpExchange exchange, File folder) throws IOException {
        Set<String> wanted = new HashSet<>();
        String query = exchange.getRequestURI().getRawQuery();
        // Only q is read, and api_key, limit and offset are ignored, so every match comes back in
        // one reply, whereas the real search pages its results.
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("q=")) {
                for (String word : URLDecoder.decode(param.substring(2), "UTF-8").toLowerCase().split("\\s+")) {
                    if (!word.isEmpty()) {
                        wanted.add(word);
                    }
                }
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String[] names = folder.list();
        Arrays.sort(names);
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            String slug = name.replaceFirst("\\.gif$", "");
            Set<String> words = new HashSet<>(Arrays.asList(slug.toLowerCase().split("[^a-z0-9]+")));
            if (name.endsWith(".gif") && words.containsAll(wanted)) {
                // Each image object carries only a url, unlike the real service's, which also
                // gives sizes.
                String url = "{\"url\":\"http://" + host + "/media/" + name + "\"}";
                data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(slug)
                        .append("\",\"slug\":\"").append(slug).append("\",\"images\":{\"fixed_width_small\":")
                        .append(url).append(",\"fixed_height_downsampled\":").append(url).append("}}");
            }
        }
        String body = "{\"data\":[" + data + "],\"meta\":{\"msg\":\"OK\",\"status\":200}}";
        reply(exchange, 200, "application/json", body.getBytes("UTF-8"));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
