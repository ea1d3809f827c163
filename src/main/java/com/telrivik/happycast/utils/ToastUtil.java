/*
 * Shows short toasts, either with the caller's Context or through show() with
 * MyApplication.getContext(), so code without an Activity can still show one.
 */
package com.telrivik.happycast.utils;

import android.content.Context;
import android.widget.Toast;

import com.telrivik.happycast.api.MyApplication;

public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 无 Context 时用 Application 显示
     */
    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
