package com.telrivik.happycast.utils;

import android.os.Environment;
import android.text.TextUtils;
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
import okhttp3.ResponseBody;

/**
 * 下载网络文件到应用的图片目录，文件名取 url 的最后一段
 */
public class MyDownloadManager {

    private static final String TAG = "MyDownloadManager";

    private OkHttpClient okHttpClient = new OkHttpClient();

    public MyDownloadManager() {
    }

    /**
     * 异步下载 url 到 getDownloadDir()/getfileName(url)，失败只记录日志
     */
    public void addDownloadTask(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "addDownloadTask: empty url");
            return;
        }
        final File dir = new File(getDownloadDir());
        final File file = new File(dir, getfileName(url));
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "addDownloadTask: bad url " + url, e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: " + url + " code " + response.code());
                        return;
                    }
                    // 目录不存在时创建
                    if (!dir.exists() && !dir.mkdirs()) {
                        Log.e(TAG, "cannot create folder " + dir);
                        return;
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    Log.i(TAG, "downloaded " + url + " to " + file.getAbsolutePath());
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                } finally {
                    response.close();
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

    /**
     * url 最后一段（去掉查询参数和锚点）
     */
    public String getfileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
