/*
 * Checks a set of runtime permissions through ContextCompat and reports the outcome through a
 * two-method callback.
 */
package com.telrivik.happycast.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionsUtils {

    private static PermissionsUtils permissionsUtils;

    private PermissionsUtils() {
    }

    /**
     * Creates one shared instance on the first call; the class holds no other state.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 全部已授予回调 passPermissons，否则回调 forbitPermissons
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        // The loop stops at the first permission not granted, so exactly one callback fires per
        // call; an empty array counts as all granted and calls passPermissons.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsResult.forbitPermissons();
                return;
            }
        }
        permissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        // 权限都已授予
        void passPermissons();

        // 有权限未授予
        void forbitPermissons();
    }
}
