/*
 * Rewrites a url to the test server named by the happycast.server system property, or returns it
 * unchanged when the property is unset or empty.
 */
package com.telrivik.happycast.api;

import android.text.TextUtils;

/**
 * The setting that points the app at a test server: the system property happycast.server
 * (e.g. http://127.0.0.1:8089). When set, it takes the place of the scheme, host and port of the
 * app's server urls and of the image-search url.
 */
public class ServerHost {

    private static final String PROPERTY = "happycast.server";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // 从 "://" 之后第一个 '/' 起保留路径
        return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
