/*
 * Downloads a url with OkHttp's asynchronous enqueue and streams the body into the app's external
 * Pictures directory, under the url's last path segment. The target File is fixed before the
 * request starts. Every outcome ends in the callback on an OkHttp thread, and failures are only
 * logged.
 */
package com.telrivik.happycast.utils;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.telrivik.happycast.api.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络文件到应用的图片目录，文件名取 url 的最后一段
 */
public class MyDownloadManager {

    private static final String TAG = "MyDownloadManager";

    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * 异步下载 url 到 getDownloadDir()/getFileName(url)，失败只记录日志
     */
    public void addDownloadTask(final String url) {
        // The path is built on the caller's thread: for example, a url ending in /a/cat.png
        // becomes Pictures/cat.png, and a file already there with that name is overwritten.
        final File file = new File(getDownloadDir(), getFileName(url));
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A reply that is not successful is closed without writing, so no file is created
                // for it.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "download failed: " + url + " code " + response.code());
                    response.close();
                    return;
                }
                // try-with-resources closes both streams whether the copy finishes or throws; the
                // data is copied in 8192-byte chunks until read returns -1.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        });
    }

    /**
     * 下载目录：应用外部存储的 Pictures 目录
     */
    public String getDownloadDir() {
        return MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
