/*
 * Shows the app's version name, read from the package manager, beside a back button that closes
 * the screen.
 */
package com.telrivik.happycast.ui.activity.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;

public class AboutUI extends SuperActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_veison)
    TextView tvVeison;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // If the lookup fails, versionName returns an empty string and the label reads just "V ".
        tvVeison.setText("V " + versionName(this));

    }

    /**
     * Looks up this app's own package info with no flags. A NameNotFoundException is printed and
     * the empty default is returned instead of being thrown.
     */
    public static String versionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
