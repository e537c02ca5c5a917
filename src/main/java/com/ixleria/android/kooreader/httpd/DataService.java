package com.ixleria.android.kooreader.httpd;

/**
 * The reader's local media server; a Binding stands for a connection to it. Books here carry no
 * video, so nothing is served.
 */
public final class DataService {
    private DataService() {
    }

    public static final class Binding {
        public int getPort() {
            return -1;
        }
    }
}
