/*
 * MockWebServer answers the first request with a websocket upgrade; on open, its server side
 * pushes CHAT and then NOTIFY. WebSocketClient connects to the server's root URL with a session
 * id. Its listener counts down one latch on open and another for each text message, collecting
 * payloads on the socket's thread while the test thread waits. The test then checks the connection
 * flag, the message order and the path of the upgrade request.
 */
package com.selverio.galaxy.http.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selverio.galaxy.http.websocket.listener.WebSocketListener;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.ws.WebSocket;
import okio.Buffer;

public class WebSocketClientTest {

    /**
     * Both messages are raw JSON text; the client must hand them to onTextMessage unchanged.
     */
    private static final String CHAT = "{\"type\":1,\"data\":{\"Content\":\"hi\"}}";
    private static final String NOTIFY = "{\"type\":2,\"data\":{\"MsgType\":3,\"MsgNum\":2}}";

    private final MockWebServer server = new MockWebServer();

    /**
     * Shutting the server down after each test frees its port and threads.
     */
    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void deliversChatAndNotifyMessagesPushedByTheServer() throws Exception {
        // The okhttp3.ws listener is written out in full because the app's own WebSocketListener
        // is imported under the same simple name.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new okhttp3.ws.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                try {
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, CHAT));
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, NOTIFY));
                } catch (IOException e) {
                    // A send failure becomes an AssertionError, as onOpen can't throw IOException.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                // The server side closes each message body it receives.
                message.close();
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
            }
        }));
        server.start();

        // CopyOnWriteArrayList is used because onTextMessage runs on the socket's thread while the
        // test thread reads the list.
        final List<String> texts = new CopyOnWriteArrayList<>();
        // One count for each of the two pushed messages.
        final CountDownLatch received = new CountDownLatch(2);
        final CountDownLatch opened = new CountDownLatch(1);
        WebSocketClient client = new WebSocketClient(server.url("/"));
        client.connect("sid42", new WebSocketListener() {
            @Override
            public void onOpen() {
                opened.countDown();
            }

            @Override
            public void onClose(int code, String reason) {
            }

            @Override
            public void onTextMessage(String payload) {
                texts.add(payload);
                received.countDown();
            }

            @Override
            public void onBinaryMessage(byte[] payload) {
            }

            @Override
            public void onPong(byte[] payload) {
            }
        });

        // The five-second waits make a lost open or message fail the test instead of hanging it.
        assertTrue(opened.await(5, TimeUnit.SECONDS));
        assertTrue(client.isConnected());
        assertTrue(received.await(5, TimeUnit.SECONDS));
        assertEquals(CHAT, texts.get(0));
        assertEquals(NOTIFY, texts.get(1));
        // takeRequest returns the upgrade request; its path "/ws?PHPSESSID=sid42" shows that
        // connect added the ws path and the session id as a query parameter to the base "/".
        RecordedRequest request = server.takeRequest();
        assertEquals("/ws?PHPSESSID=sid42", request.getPath());
    }
}
