/*
 * Main screen with a drawer menu and two tabs that switch between a home fragment and a transfer
 * fragment. The drawer rows open web pages, the about and subscription screens, or a share
 * chooser. initView places both fragments in one container once, and tab clicks only show one and
 * hide the other. initData registers for sticky EventBus events and binds the Lelink casting SDK
 * through DeviceManager. It then sets the subscription label and the buy and register rows from
 * PurchaseHelper state and the autoRenew value that getData receives. A sticky EventFirstBean
 * decides whether runtime permissions are requested, and any permission result binds the SDK
 * again.
 */
package com.telrivik.happycast;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.EventFirstBean;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.ui.activity.home.AboutUI;
import com.telrivik.happycast.ui.activity.home.PayRegiestUI;
import com.telrivik.happycast.ui.activity.home.SignWebUI;
import com.telrivik.happycast.ui.fragment.HomeFragment;
import com.telrivik.happycast.ui.fragment.TranstFragment;
import com.telrivik.happycast.utils.ToastUtil;
import com.google.android.material.navigation.NavigationView;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SuperActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.rab_home)
    RadioButton rabHome;
    @BindView(R.id.rab_transt)
    RadioButton rabTranst;
    @BindView(R.id.drawlayout)
    DrawerLayout drawlayout;
    @BindView(R.id.iv_off)
    ImageView ivOff;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_transt)
    TextView tvTranst;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.lt_pricy)
    LinearLayout ltPricy;
    @BindView(R.id.lt_use)
    LinearLayout ltUse;
    @BindView(R.id.lt_share)
    LinearLayout ltShare;
    @BindView(R.id.lt_about)
    LinearLayout ltAbout;
    @BindView(R.id.lt_buy)
    LinearLayout ltBuy;
    @BindView(R.id.lt_regiest)
    LinearLayout ltRegiest;
    @BindView(R.id.ic_icon)
    ImageView icIcon;
    @BindView(R.id.tv_text)
    TextView tvText;

    /**
     * Both fragments are created once in initView and stay in the same container; tab clicks only
     * toggle their visibility.
     */
    private HomeFragment homeFragment;
    private TranstFragment transtFragment;
    // 注册的appid
    private String APP_ID = "YOUR_APP_ID";
    // 注册的appid 对应的appsec
    private String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Set from a sticky EventMsgBean by getData; a value of 1 counts as subscribed in initData.
     */
    private int autoRenew;
    private FragmentManager fragmentManager;
    /**
     * Records which page SignWebUI was last asked for, 1 or 2, matching the type extra sent in
     * onClick.
     */
    private int type = 1;
    private static final int REQUEST_MUST_PERMISSION = 100;
    private final int REQUEST_PERMISSIONS = 127;
    /**
     * Compared with 86400000 in getFirst; at its default of 172800000 that comparison is false, so
     * a later launch without permissions does not prompt.
     */
    public int SHOWTIME = 172800000;
    /**
     * hasAnyPermission tests this list. getPermissions checks the same four names one by
     * one.
     */
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
    };

    /**
     * Handed to DeviceManager in initSDK as the UI listener for bind, network, device-list and
     * connection events.
     */
    private final IUIUpdateListener mUIListener = new IUIUpdateListener() {
        @Override
        public void onBindSuccess() {

        }

        @Override
        public void onNetChanged() {

        }

        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> infos) {

        }

        @Override
        public void onConnect(LelinkServiceInfo info) {

        }

        @Override
        public void onDisconnect(LelinkServiceInfo info) {

        }
    };
    /**
     * Registered as the SDK's browse result listener; it only logs the result count and the error
     * code.
     */
    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int errorCode, List<LelinkServiceInfo> results) {
            Log.e("=====", "onBrowse: " + results.size() + "====" + errorCode);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The title and tab colors set here match the home-tab state that onClick sets, so the
        // screen opens on the home tab.
        toolbar.setTitle("投屏");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        tvTranst.setTextColor(getResources().getColor(R.color.dim_white));
        RequestOptions options = new RequestOptions().circleCrop();
        // Loads the app icon into icIcon, cropped to a circle.
        Glide.with(this).load(R.mipmap.ic_icon).apply(options).into(icIcon);
        homeFragment = new HomeFragment();
        transtFragment = new TranstFragment();
        fragmentManager = getSupportFragmentManager();
        // Both fragments are added now and one is hidden, so switching tabs later never recreates
        // a fragment or loses its state.
        fragmentManager.beginTransaction()
                .add(R.id.fragment, homeFragment)
                .add(R.id.fragment, transtFragment)
                .show(homeFragment)
                .hide(transtFragment)
                .commit();
    }

    /**
     * Sticky, so an EventMsgBean posted before this activity registered is still delivered when
     * initData registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(EventMsgBean msgBean) {
        autoRenew = msgBean.getAutoRenew();
    }

    /**
     * A first launch always requests any missing permissions; later launches request them only
     * when none of the four is granted and the SHOWTIME check passes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFirst(EventFirstBean firstBean) {
        if (firstBean.isFirst()) {
            getPermissions();
        } else {
            if (!hasAnyPermission()) {
                if (86400000L >= SHOWTIME) {
                    getPermissions();
                }
            }
        }
    }

    /**
     * 判断所需权限中是否至少有一项已授予
     */
    public boolean hasAnyPermission() {
        // Stops at the first granted permission; an empty list would give false.
        boolean granted = false;
        for (String permission : permissionsREAD) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            }
        }
        return granted;
    }

    @Override
    public void initData() {
        // Registration must come before the subscription check below, because it delivers stored
        // sticky events that can set autoRenew.
        EventBus.getDefault().register(this);
        initSDK();

        // Either condition marks the user as subscribed; the label text set here is what the
        // lt_regiest case in onClick compares against.
        if (PurchaseHelper.instance().isSubscribed() || autoRenew == 1) {
            tvText.setText("Subscribed");
            ltBuy.setVisibility(View.GONE);
        } else {
            tvText.setText("Premium subscription");
            ltBuy.setVisibility(View.GONE);
        }
        // This check runs last, so it alone decides ltBuy's final visibility; ltBuy and ltRegiest
        // are always shown one at a time.
        if (PurchaseHelper.instance().isRecovered()) {
            ltBuy.setVisibility(View.VISIBLE);
            ltRegiest.setVisibility(View.GONE);
        } else {
            ltBuy.setVisibility(View.GONE);
            ltRegiest.setVisibility(View.VISIBLE);
        }
    }

    public void initSDK() {
        // Runs from initData and again after every permission result, so the SDK may be bound more
        // than once; the UI listener is set before bindSdk is called.
        DeviceManager manager = DeviceManager.getInstance();
        // 建立通讯UI控件
        manager.setUIListener(mUIListener);
        // 设置通信监听，开始通信绑定
        LelinkSourceSDK.getInstance().setBindSdkListener(manager.getBindListener())
                .setSdkInitInfo(getApplicationContext(), APP_ID, APP_SECRET).bindSdk();
        LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_menu, R.id.iv_off, R.id.rab_home, R.id.rab_transt, R.id.lt_pricy, R.id.lt_use,
            R.id.lt_share, R.id.lt_about, R.id.lt_buy, R.id.lt_regiest
    })
    public void onClick(View view) {
        // One Intent is built for every click; only the cases that open a page fill and start it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_menu:
                drawlayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_off:
                drawlayout.closeDrawers();
                break;
            case R.id.rab_home:
                // Each tab case unchecks the other radio button and swaps the colors itself, then
                // shows one fragment and hides the other.
                toolbar.setTitle("投屏");
                toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                rabTranst.setChecked(false);
                tvTranst.setTextColor(getResources().getColor(R.color.dim_white));
                tvHome.setTextColor(getResources().getColor(R.color.white));
                fragmentManager.beginTransaction().show(homeFragment).hide(transtFragment).commit();
                break;
            case R.id.rab_transt:
                toolbar.setTitle("传输");
                toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                rabHome.setChecked(false);
                tvHome.setTextColor(getResources().getColor(R.color.dim_white));
                tvTranst.setTextColor(getResources().getColor(R.color.white));
                fragmentManager.beginTransaction().show(transtFragment).hide(homeFragment).commit();
                break;
            case R.id.lt_pricy:
                // type and the extra carry 1 here and 2 for lt_use; both cases open SignWebUI and
                // differ only in this number.
                type = 1;
                intent.putExtra("type", 1);
                intent.setClass(MainActivity.this, SignWebUI.class);
                startActivity(intent);
                break;
            case R.id.lt_use:
                type = 2;
                intent.putExtra("type", 2);
                intent.setClass(MainActivity.this, SignWebUI.class);
                startActivity(intent);
                break;
            case R.id.lt_share:
                allShare();
                break;
            case R.id.lt_about:
                intent.setClass(MainActivity.this, AboutUI.class);
                startActivity(intent);
                break;
            case R.id.lt_buy:
                // When a recovered purchase exists, a dialog is shown and its OK button hides the
                // buy row; otherwise only a toast appears.
                if (PurchaseHelper.instance().isRecovered()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.f_title)
                            .setMessage(R.string.f_recovered)
                            .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ltBuy.setVisibility(View.GONE);
                                }
                            });
                    builder.show();
                } else {
                    ToastUtil.showMessage(MainActivity.this, "Subscribed ~");
                }
                break;
            case R.id.lt_regiest:
                // Relies on the label set in initData: only the unsubscribed text opens
                // PayRegiestUI.
                if (tvText.getText().toString().trim().equals("Premium subscription")) {
                    intent.setClass(MainActivity.this, PayRegiestUI.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(MainActivity.this, "Subscribed ~");
                }
                break;
        }
    }

    public void allShare() {
        Intent mIntent = new Intent();
        // Sends plain text through ACTION_SEND, wrapped in a chooser so the user picks the target
        // app each time.
        mIntent.setAction(Intent.ACTION_SEND);
        mIntent.setType("text/plain");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        mIntent.putExtra(Intent.EXTRA_TEXT, "欢迎使用");
        startActivity(Intent.createChooser(mIntent, "share"));
    }

    @TargetApi(23)
    private void getPermissions() {
        // Runtime checks apply from API 23; below that nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.e("tag", "++++++++=========");
            ArrayList<String> permissions = new ArrayList<>();
            // Only permissions not yet granted are collected, so a repeat call asks only for the
            // ones still missing.
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            }
            // No request is made when all four are granted, so onRequestPermissionsResult is not
            // reached in that case.
            if (permissions.size() > 0) {
                // The result arrives in onRequestPermissionsResult with request code 127.
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Binds the SDK again on every result, whatever the request code or which permissions were
        // granted.
        initSDK();
    }
}
