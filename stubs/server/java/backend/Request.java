// Backend stand-in: one request to the stand-in server (params from query, form and multipart; session; paging).
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** A file part of a multipart body (the app names each one file[]). */
    public static class Upload {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    public final String method;
    /** Decoded, trimmed, lower-cased, without leading and trailing slashes. */
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> files = new ArrayList<>();
    /** The top-level NoMore of the envelope; set by {@link #page}. */
    public boolean noMore;
    /** The PHPSESSID the response sets, if any. */
    String newSessionId;
    private final StubServer server;

    Request(StubServer server, String method, String path, Map<String, String> headers) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    /** The value sent under this name (exact name first, then ignoring case), or null when not sent. */
    public String param(String name) {
        if (params.containsKey(name)) return params.get(name);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    /** The value, or "" when not sent (Retrofit drops null fields). */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value;
    }

    public int number(String name, int missing) {
        try {
            return Integer.parseInt(text(name).trim());
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    /** The PHPSESSID cookie the request carries, or null. */
    public String sessionId() {
        String cookies = headers.get("cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(StubServer.SESSION_COOKIE)) return pair[1].trim();
        }
        return null;
    }

    /** The session's user, or null. */
    public Store.User userOrNull() {
        String sid = newSessionId != null ? newSessionId : sessionId();
        String userId = sid == null ? null : server.store.sessions.get(sid);
        return userId == null ? null : server.store.users.get(userId);
    }

    /** The session's user; without one the app is told to log in again (Code 2). */
    public Store.User user() throws ApiError {
        Store.User user = userOrNull();
        if (user == null) throw new ApiError(ApiError.LOGIN_AGAIN, "请重新登录");
        return user;
    }

    /** Binds the user to this client's session (a new one if it has none) and sets the cookie. */
    public void login(Store.User user) {
        String sid = sessionId();
        if (sid == null) sid = server.store.newToken();
        server.store.sessions.put(sid, user.id);
        newSessionId = sid;
    }

    public void logout() {
        String sid = sessionId();
        if (sid != null) server.store.sessions.remove(sid);
    }

    /**
     * One page of the list as the first page found it (kept in fixed under key), so what is added,
     * moved or taken away meanwhile moves nothing onto a page already shown (listed twice) or off the
     * next (never listed).
     */
    public <T> List<T> fixedPage(Map<String, List<T>> fixed, String key, List<T> now) {
        if (number("Page", 1) <= 1 || !fixed.containsKey(key)) fixed.put(key, now);
        return page(fixed.get(key));
    }

    /** One page of the list by the 1-based Page param (0 or missing: the first), setting NoMore. */
    public <T> List<T> page(List<T> all) {
        int page = Math.max(1, number("Page", 1));
        int from = Math.min(all.size(), (page - 1) * Store.PAGE_SIZE);
        int to = Math.min(all.size(), from + Store.PAGE_SIZE);
        noMore = to >= all.size();
        return new ArrayList<>(all.subList(from, to));
    }

    /** An absolute http URL on this server, as the app expects for uploaded images. */
    public String url(String path) {
        return server.baseUrl() + path;
    }

    void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    void parseBody(String contentType, byte[] body) {
        if (contentType == null || body.length == 0) return;
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            String boundary = find(contentType, "(?i)boundary=\"?([^\";]+)");
            if (boundary != null) parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private void parseMultipart(byte[] body, byte[] boundary) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2; // past CRLF (or "--" at the end)
            int next = indexOf(body, boundary, headStart);
            if (next < 0) return;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || headEnd > next) return;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // without the CRLF before the boundary
            String name = find(head, "[; ]name=\"([^\"]*)\"");
            String fileName = find(head, "[; ]filename=\"([^\"]*)\"");
            if (fileName != null) {
                Upload upload = new Upload();
                upload.name = name;
                upload.fileName = fileName;
                upload.contentType = find(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                upload.bytes = content;
                files.add(upload);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String find(String head, String regex) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
