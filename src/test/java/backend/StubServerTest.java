package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stand-in backend's rules: routing, envelope, PHPSESSID session, SMS-code login. */
public class StubServerTest {

    private final StubServer server = startServer();
    private String cookie;

    private static StubServer startServer() {
        try {
            return new StubServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** POSTs a form with the stored cookie; keeps the cookie the answer sets. */
    private JsonObject post(String path, String form) throws Exception {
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

    @Test
    public void pathsAreDecodedTrimmedAndLowerCased() throws Exception {
        assertEquals("booklist/myfavlist", StubServer.normalize("/bookList/myFavList%20"));
        assertEquals("index/gethottags", StubServer.normalize("/Index/getHotTags/"));
        assertEquals(0, post("Passport/Guest%20", "").get("Code").getAsInt());
        assertEquals(404, post("passport/nothing", "").get("Code").getAsInt());
    }

    @Test
    public void envelopeCarriesCodeMsgNoMoreAndData() throws Exception {
        JsonObject sent = post("passport/sendsms", "Mobile=13800000000");
        assertEquals(0, sent.get("Code").getAsInt());
        assertEquals("", sent.get("Msg").getAsString());
        assertFalse(sent.get("NoMore").getAsBoolean());
        assertTrue(sent.get("Data").isJsonObject());
        JsonObject bad = post("passport/sendsms", "Mobile=12");
        assertEquals(1, bad.get("Code").getAsInt());
        assertFalse(bad.get("Msg").getAsString().isEmpty());

        List<Integer> all = new ArrayList<>(Collections.nCopies(Store.PAGE_SIZE * 2 + 5, 7));
        Request request = new Request(server, "GET", "x", Collections.<String, String>emptyMap());
        request.parseForm("Page=3");
        assertEquals(5, request.page(all).size());
        assertTrue(request.noMore);
        request.parseForm("Page=0");
        assertEquals(Store.PAGE_SIZE, request.page(all).size());
        assertFalse(request.noMore);
    }

    @Test
    public void sessionCookieKeepsTheUserAcrossRequests() throws Exception {
        assertEquals(2, post("user/getbaseinfo", "").get("Code").getAsInt());
        JsonObject guest = post("passport/guest", "").getAsJsonObject("Data");
        assertNotNull(cookie);
        assertTrue(cookie.startsWith("PHPSESSID="));
        assertEquals(guest.get("UserId"), post("user/getbaseinfo", "").getAsJsonObject("Data").get("UserId"));

        post("user/updateinterest", "ClassIdStr=101%2C202");
        assertEquals(2, post("user/getbaseinfo", "").getAsJsonObject("Data").get("InterestNum").getAsInt());
        cookie = null;
        JsonObject again = post("passport/guest", "GuestToken=" + guest.get("GuestToken").getAsString());
        assertEquals(guest.get("UserId"), again.getAsJsonObject("Data").get("UserId"));
        post("passport/logout", "");
        assertEquals(2, post("member/getNewMsgNum", "").get("Code").getAsInt());
    }

    @Test
    public void smsCodeLogsInOnlyWithTheIssuedCodeOnce() throws Exception {
        post("passport/sendsms", "Mobile=13800000001");
        JsonObject wrong = post("passport/login", "Mobile=13800000001&SmsCode=x");
        assertEquals(1, wrong.get("Code").getAsInt());
        assertNull(cookie);

        String code;
        synchronized (server.store) {
            code = server.store.issueSmsCode("13800000001");
        }
        JsonObject user = post("passport/login", "Mobile=13800000001&SmsCode=" + code).getAsJsonObject("Data");
        assertEquals("13800000001", user.get("Mobile").getAsString());
        assertNotNull(cookie);
        assertEquals(user.get("UserId"), post("user/getbaseinfo", "").getAsJsonObject("Data").get("UserId"));
        assertEquals(1, post("passport/login", "Mobile=13800000001&SmsCode=" + code).get("Code").getAsInt());
    }
}
