package example.travelguide;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Stand-in for the content server www.travelguide.example, which can't be had here. It binds
 * 127.0.0.1 and serves one content folder (by default the app's bundled snapshot folder):
 * - api.php?cats and api.php?events answer the file api.php_cats or api.php_events with the
 *   content's checksum added, or "{}" (a body of 10 bytes or less) when the client's checksum
 *   parameter is the current one;
 * - any other path answers the file at that path in the folder, e.g. an image.
 * The real host in the content is replaced by this server's own address, so every URL the app
 * follows stays on this machine.
 */
public class ContentServer {

    public static final String REAL_BASE_URL = "https://www.travelguide.example";

    private HttpServer _server;
    private File _folder;
    private int _apiRequests = 0;

    /**
     * Port 0 takes a free port.
     */
    public ContentServer(File folder, int port) throws IOException {
        _folder = folder;
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                _handle(exchange);
            }
        });
        _server.start();
    }

    public String getBaseURL() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    /**
     * How many api.php requests were answered, so a run can tell when a sync has reached it.
     */
    public synchronized int getApiRequests() {
        return _apiRequests;
    }

    public void stop() {
        _server.stop(0);
    }

    private void _handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;

        try {
            if (path.equals("/api.php") && query != null) {
                // the first parameter names the content: cats or events
                File file = new File(_folder, "api.php_" + query.split("&")[0]);
                if (file.isFile()) {
                    body = _content(file, _parameter(query, "checksum")).getBytes("UTF-8");
                }
                synchronized (this) {
                    _apiRequests++;
                }
            } else {
                File file = new File(_folder, path);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (Exception e) {
            body = null;
        }

        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /**
     * The content is a JSON object; its checksum is the MD5 of the content as served.
     */
    private String _content(File file, String clientChecksum) throws Exception {
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim().replace(REAL_BASE_URL, getBaseURL());

        StringBuilder checksum = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
            checksum.append(String.format("%02x", b));
        }

        if (checksum.toString().equals(clientChecksum)) {
            return "{}";
        }
        return "{\"checksum\":\"" + checksum + "\"," + content.substring(1);
    }

    private String _parameter(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }
}
