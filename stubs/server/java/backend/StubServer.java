// Backend stand-in: a small working replacement for the app's HTTP JSON backend, which can't be had.
// HTTP/1.1 and websocket on one loopback port; every endpoint reads and writes the one in-memory Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes on the decoded, trimmed, lower-cased path; answers {"Code","Msg","NoMore","Data"} (Code 0 ok,
 * 2 log in again); keeps the session in the PHPSESSID cookie. Each area registers its endpoints with
 * {@link #route}; start-up ones are in {@link StartupRoutes}.
 */
public class StubServer {

    /** One endpoint: returns the Data of the envelope (null for {}), or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    public static final String SESSION_COOKIE = "PHPSESSID";

    public final Store store = new Store(this);
    final WebSocketHub sockets = new WebSocketHub(this);
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Binds to loopback; port 0 takes any free port. */
    public StubServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        StartupRoutes.register(this);
        HomeRoutes.register(this);
        ShelfRoutes.register(this);
        BookRoutes.register(this);
        CreationRoutes.register(this);
        BookListRoutes.register(this);
        PostRoutes.register(this);
        ChatRoutes.register(this);
        WalletRoutes.register(this);
        AccountRoutes.register(this);
        StoryRoutes.register(this);
    }

    /** Starts a server on the port of the setting stub.port (0, the default, takes any free port). */
    public static StubServer startFromSettings() throws IOException {
        return new StubServer(Integer.getInteger("stub.port", 0)).start();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = startFromSettings();
        System.out.println("[stub] backend at " + server.baseUrl() + " (websocket " + server.webSocketUrl() + ")");
        Thread.currentThread().join();
    }

    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** A web page: the handler returns its HTML, sent as it is (an ApiError: a 404 page of its message). */
    public void page(String path, Handler handler) {
        pages.put(normalize(path), handler);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The base URL the app's setting galaxy.api.url takes. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public String webSocketUrl() {
        return "ws://localhost:" + port() + "/ws";
    }

    public StubServer start() {
        pool.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        pool.shutdownNow();
    }

    /** URL-decodes, trims and lower-cases a request path, without its leading and trailing slashes. */
    public static String normalize(String rawPath) {
        String path;
        try {
            path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            path = rawPath;
        }
        path = path.trim().toLowerCase(Locale.ROOT);
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.trim();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] requestLine = line.split(" ");
                if (requestLine.length < 3) return;
                Map<String, String> headers = new HashMap<>();
                String header;
                while ((header = readLine(in)) != null && !header.isEmpty()) {
                    int colon = header.indexOf(':');
                    if (colon > 0) {
                        headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                    }
                }
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    sockets.serve(in, out, requestLine[1], headers);
                    return;
                }
                byte[] body = readBody(in, headers);
                respond(out, requestLine[0], requestLine[1], headers, body);
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void respond(OutputStream out, String method, String target, Map<String, String> headers, byte[] body) throws IOException {
        int query = target.indexOf('?');
        Request request = new Request(this, method, normalize(query < 0 ? target : target.substring(0, query)), headers);
        if (query >= 0) request.parseForm(target.substring(query + 1));
        request.parseBody(headers.get("content-type"), body);

        byte[] file;
        synchronized (store) {
            file = store.files.get(request.path);
        }
        if (file != null) {
            write(out, 200, "image/jpeg", file, null);
            return;
        }
        if (pages.containsKey(request.path)) {
            int status = 200;
            Object html;
            try {
                synchronized (store) {
                    html = pages.get(request.path).handle(request);
                }
            } catch (ApiError e) {
                status = 404;
                html = e.getMessage();
            }
            System.out.println("[stub] " + method + " " + request.path + " -> page " + status);
            write(out, status, "text/html; charset=UTF-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        Handler handler = routes.get(request.path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        Object data = null;
        int code = 0;
        String msg = "";
        if (handler == null) {
            status = 404;
            code = 404;
            msg = "no such endpoint: " + request.path;
        } else {
            try {
                synchronized (store) {
                    data = handler.handle(request);
                }
                if (data == null) data = new LinkedHashMap<String, Object>();
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 1;
                msg = "服务器错误";
            }
        }
        System.out.println("[stub] " + method + " " + request.path + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
        envelope.put("Code", code);
        envelope.put("Msg", msg);
        envelope.put("NoMore", request.noMore);
        envelope.put("Data", data);
        String cookie = request.newSessionId == null ? null
                : SESSION_COOKIE + "=" + request.newSessionId + "; Path=/";
        write(out, status, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), cookie);
    }

    private static void write(OutputStream out, int status, String type, byte[] body, String cookie) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Not Found")
                .append("\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(body.length)
                .append("\r\nCache-Control: no-store\r\n");
        if (cookie != null) head.append("Set-Cookie: ").append(cookie).append("\r\n");
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) return line.size() == 0 ? null : line.toString("ISO-8859-1");
            if (b != '\r') line.write(b);
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(readFully(in, size));
                readLine(in);
            }
            String trailer;
            while ((trailer = readLine(in)) != null && !trailer.isEmpty()) ;
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int read = 0, n; read < size; read += n) {
            if ((n = in.read(bytes, read, size - read)) < 0) throw new IOException("short body");
        }
        return bytes;
    }
}
