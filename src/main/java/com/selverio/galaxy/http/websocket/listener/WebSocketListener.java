package com.selverio.galaxy.http.websocket.listener;

/**
 * Callbacks of WebSocketClient; they run on the socket's reader thread.
 */
public interface WebSocketListener {

    void onOpen();

    void onClose(int code, String reason);

    void onTextMessage(String payload);

    void onBinaryMessage(byte[] payload);

    void onPong(byte[] payload);
}
