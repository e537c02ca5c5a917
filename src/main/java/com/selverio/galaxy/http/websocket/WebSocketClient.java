/*
 * Keeps one current web socket to the API host's ws path, identified by the session id, and relays
 * its events to a WebSocketListener. connect cancels any previous call, starts a new one and
 * remembers it as the current call. Each callback checks that its call is still current before
 * touching the shared call, webSocket and connected state, which the instance monitor guards.
 * disconnect clears that state, so a socket that opens afterwards is closed at once instead of
 * being reported.
 */
package com.selverio.galaxy.http.websocket;

import com.selverio.galaxy.AppConfig;
import com.selverio.galaxy.http.websocket.listener.WebSocketListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okio.Buffer;

/**
 * Receives the server's push messages (chat, notification counters) over a web socket on the
 * API host: ws(s)://host/ws?PHPSESSID=session id.
 */
public class WebSocketClient {

    /** The session cookie's name (ApiClient.SESSION_COOKIE_NAME), sent as a query parameter. */
    private static final String SESSION_PARAM = "PHPSESSID";

    private final HttpUrl baseUrl;
    /**
     * A read timeout of 0 disables the timeout, so a socket that stays silent between pushes is
     * not closed by the client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();
    /**
     * volatile so isConnected can read it without taking the monitor that guards call and
     * webSocket.
     */
    private volatile boolean connected;
    private WebSocketCall call;
    private WebSocket webSocket;

    public WebSocketClient() {
        this(HttpUrl.parse(AppConfig.API_BASE_URL));
    }

    /**
     * Takes the base URL directly, for a host other than the configured API address.
     */
    WebSocketClient(HttpUrl baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(String sessionId, final WebSocketListener listener) {
        // OkHttp's Request takes http(s) URLs and upgrades them to a web socket.
        HttpUrl url = baseUrl.newBuilder()
                .addPathSegment("ws")
                .addQueryParameter(SESSION_PARAM, sessionId)
                .build();
        Request request = new Request.Builder().url(url).build();
        final WebSocketCall current;
        // disconnect locks the same monitor again, which is reentrant. Replacing the old call and
        // installing the new one therefore cannot interleave with a callback or with another
        // connect.
        synchronized (this) {
            disconnect();
            call = WebSocketCall.create(client, request);
            current = call;
        }
        current.enqueue(new okhttp3.ws.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (WebSocketClient.this) {
                    // call differs when a later connect or a disconnect has run since this call
                    // started. The late socket is then closed and the listener is not told.
                    if (call != current) {
                        closeQuietly(webSocket);
                        return;
                    }
                    WebSocketClient.this.webSocket = webSocket;
                    connected = true;
                }
                // The listener runs outside the monitor, so a slow callback does not block connect
                // or disconnect on another thread.
                listener.onOpen();
            }

            @Override
            public void onFailure(IOException e, Response response) {
                synchronized (WebSocketClient.this) {
                    if (call == current) {
                        connected = false;
                        WebSocketClient.this.webSocket = null;
                    }
                }
                // A failure is reported as onClose with code -1 and the exception's text. Like
                // onClose, it reaches the listener even for a call that is no longer current.
                listener.onClose(-1, String.valueOf(e));
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                try {
                    if (WebSocket.TEXT.equals(message.contentType())) {
                        listener.onTextMessage(message.string());
                    } else {
                        listener.onBinaryMessage(message.bytes());
                    }
                } finally {
                    // The body is closed even when the listener throws.
                    message.close();
                }
            }

            @Override
            public void onPong(Buffer payload) {
                listener.onPong(payload == null ? new byte[0] : payload.readByteArray());
            }

            @Override
            public void onClose(int code, String reason) {
                synchronized (WebSocketClient.this) {
                    if (call == current) {
                        connected = false;
                        WebSocketClient.this.webSocket = null;
                    }
                }
                listener.onClose(code, reason);
            }
        });
    }

    /** Cancels the call still connecting and closes the open socket. */
    public synchronized void disconnect() {
        if (call != null) {
            // After the socket has opened, call is still set, so the call is cancelled as well as
            // the socket being closed.
            call.cancel();
            call = null;
        }
        if (webSocket != null) {
            closeQuietly(webSocket);
            webSocket = null;
        }
        connected = false;
    }

    private static void closeQuietly(WebSocket socket) {
        try {
            // 1000 is the normal closure code of the web socket protocol.
            socket.close(1000, null);
        } catch (IOException | IllegalStateException ignored) {
            // Already closed or failed; nothing more to release.
        }
    }
}
