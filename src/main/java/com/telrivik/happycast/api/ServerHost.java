package com.telrivik.happycast.api;

/**
 * The setting that points the app at a test server: the system property happycast.server
 * (e.g. http://127.0.0.1:8089). When set, it replaces scheme, host and port of the app's server
 * urls and of the image-search url.
 */
public class ServerHost {

    private static final String PROPERTY = "happycast.server";

    /**
     * Returns url unchanged when happycast.server is absent or empty, otherwise the setting
     * (without a trailing slash) followed by the path part of url.
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // 取 "://" 之后第一个 '/' 起的部分（没有路径时从 '?' 或 '#' 起），都没有则为空
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.length();
        for (int i = start; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return server + url.substring(end);
    }
}
