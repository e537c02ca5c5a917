package com.ixleria.android.kooreader.httpd;

/**
 * URL of a book video served by the local media server; null while that server is not running.
 */
public final class VideoStreamServer {
    private VideoStreamServer() {
    }

    public static String getVideoUrl(DataService.Binding binding, String mime, String source) {
        if (binding == null || binding.getPort() <= 0 || source == null) {
            return null;
        }
        return "http://127.0.0.1:" + binding.getPort() + "/video/" + mime + "/" + source;
    }
}
