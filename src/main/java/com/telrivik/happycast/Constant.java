/*
 * Holds shared string constants: a media folder path under external storage, a Wi-Fi hotspot
 * broadcast action name, and two key strings.
 */
package com.telrivik.happycast;

import android.os.Environment;

public class Constant {
    // 本地测试资源视频路径
    public static final String LOCAL_MEDIA_PATH = "/hpplay_demo/local_media/";
    /**
     * Built once when the class loads, by appending the relative folder to the external storage
     * root.
     */
    public static final String SDCARD_LOCAL_MEDIA_PATH = Environment.getExternalStorageDirectory() +
            LOCAL_MEDIA_PATH;
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final String PURCHASE_TOKEN = "token";
    public static final String KEY_FIRST_LAUNCH = "first_launch";

}
