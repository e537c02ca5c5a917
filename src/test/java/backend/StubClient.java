package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One app client of a stand-in server in tests: form POSTs with its own PHPSESSID cookie. */
class StubClient {

    final StubServer server;
    final Store.User user;
    /** The PHPSESSID cookie the server set last, or null. */
    String cookie;

    /** A stand-in server on a free port, for one test. */
    static StubServer startServer() {
        try {
            return new StubServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new guest of that server, logged in. */
    static StubClient of(StubServer server) {
        try {
            return new StubClient(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new guest, logged in. */
    StubClient(StubServer server) throws Exception {
        this(server, true);
    }

    /** A client of the server, logged in as a new guest or not logged in. */
    StubClient(StubServer server, boolean guest) throws Exception {
        this.server = server;
        if (!guest) {
            user = null;
            return;
        }
        String id = call("passport/guest", "").getAsJsonObject("Data").get("UserId").getAsString();
        synchronized (server.store) {
            user = server.store.users.get(id);
        }
    }

    JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie = set.split(";")[0];
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) body.write(b);
        return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
    }

    /** The Data of a call that must succeed. */
    JsonElement data(String path, String form) throws Exception {
        JsonObject answer = call(path, form);
        if (answer.get("Code").getAsInt() != 0) throw new AssertionError(path + ": " + answer);
        return answer.get("Data");
    }

    int code(String path, String form) throws Exception {
        return call(path, form).get("Code").getAsInt();
    }
}
