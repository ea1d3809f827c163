/*
 * Opens the system details screen for this app; the package URI built from getPackageName()
 * decides which app's settings open.
 */
package com.telrivik.happycast.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtils {

    /**
     * 打开本应用的设置页，让用户手动开启权限
     */
    public static void goSetPermissions(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
