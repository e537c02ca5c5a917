package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stand-in backend's rules: routing, envelope, PHPSESSID session, SMS-code login. */
public class StubServerTest {

    /**
     * JUnit makes a new instance for each test method, so this initializer starts a fresh server,
     * with an empty store, for every test.
     */
    private final StubServer server = StubClient.startServer();
    /**
     * Not logged in, so the cookie stays null until a call's Set-Cookie fills it; the tests that
     * expect Code 2 before any login, or a null cookie after a failed login, rely on this.
     */
    private final StubClient client = new StubClient(server, false);

    /**
     * Declared because the field initializer calls a StubClient constructor that throws the
     * checked Exception, and every constructor must declare that.
     */
    public StubServerTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pathsAreDecodedTrimmedAndLowerCased() throws Exception {
        // The escape is decoded to a space, which is trimmed along with the outer slashes, and the
        // result is lower-cased: "/Index/getHotTags/" becomes "index/gethottags".
        assertEquals("booklist/myfavlist", StubServer.normalize("/bookList/myFavList%20"));
        assertEquals("index/gethottags", StubServer.normalize("/Index/getHotTags/"));
        // A live request goes through the same rules: "Passport/Guest%20" reaches the guest route,
        // and an unknown route answers Code 404.
        assertEquals(0, client.call("Passport/Guest%20", "").get("Code").getAsInt());
        assertEquals(404, client.call("passport/nothing", "").get("Code").getAsInt());
    }

    @Test
    public void envelopeCarriesCodeMsgNoMoreAndData() throws Exception {
        JsonObject sent = client.call("passport/sendsms", "Mobile=13800000000");
        assertEquals(0, sent.get("Code").getAsInt());
        assertEquals("", sent.get("Msg").getAsString());
        assertFalse(sent.get("NoMore").getAsBoolean());
        assertTrue(sent.get("Data").isJsonObject());
        JsonObject bad = client.call("passport/sendsms", "Mobile=12");
        assertEquals(1, bad.get("Code").getAsInt());
        assertFalse(bad.get("Msg").getAsString().isEmpty());

        // With 2 * PAGE_SIZE + 5 items, Page=3 holds only the last 5 and sets noMore; Page=0 is
        // answered as a full first page with more to follow.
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
        // Without a session, a user route answers Code 2.
        assertEquals(2, client.call("user/getbaseinfo", "").get("Code").getAsInt());
        JsonObject guest = client.call("passport/guest", "").getAsJsonObject("Data");
        assertNotNull(client.cookie);
        assertTrue(client.cookie.startsWith("PHPSESSID="));
        // The same UserId comes back only because the guest call's PHPSESSID cookie is sent with
        // this request.
        assertEquals(guest.get("UserId"), client.call("user/getbaseinfo", "").getAsJsonObject("Data").get("UserId"));

        // "%2C" is an encoded comma, so two class ids are saved and InterestNum becomes 2.
        client.call("user/updateinterest", "ClassIdStr=101%2C202");
        assertEquals(2, client.call("user/getbaseinfo", "").getAsJsonObject("Data").get("InterestNum").getAsInt());
        client.call("user/updateinterest", "ClassIdStr=101"); // a new choice replaces the interests
        assertEquals(1, client.call("user/getbaseinfo", "").getAsJsonObject("Data").get("InterestNum").getAsInt());
        client.cookie = null;
        // With the cookie dropped, the GuestToken alone logs the same guest back in.
        JsonObject again = client.call("passport/guest", "GuestToken=" + guest.get("GuestToken").getAsString());
        assertEquals(guest.get("UserId"), again.getAsJsonObject("Data").get("UserId"));
        client.call("passport/logout", "");
        assertEquals(2, client.call("member/getNewMsgNum", "").get("Code").getAsInt());
    }

    @Test
    public void smsCodeLogsInOnlyWithTheIssuedCodeOnce() throws Exception {
        client.call("passport/sendsms", "Mobile=13800000001");
        JsonObject wrong = client.call("passport/login", "Mobile=13800000001&SmsCode=x");
        assertEquals(1, wrong.get("Code").getAsInt());
        // Neither sendsms nor a login with the wrong code sets a session cookie.
        assertNull(client.cookie);

        String code;
        // The test asks the store for a code itself, holding the store's lock as the client
        // constructor does when it reads the users.
        synchronized (server.store) {
            code = server.store.issueSmsCode("13800000001");
        }
        JsonObject user = client.call("passport/login", "Mobile=13800000001&SmsCode=" + code).getAsJsonObject("Data");
        assertEquals("13800000001", user.get("Mobile").getAsString());
        assertNotNull(client.cookie);
        assertEquals(user.get("UserId"), client.call("user/getbaseinfo", "").getAsJsonObject("Data").get("UserId"));
        // The same code a second time fails with Code 1: a code logs in only once.
        assertEquals(1, client.call("passport/login", "Mobile=13800000001&SmsCode=" + code).get("Code").getAsInt());
    }
}
