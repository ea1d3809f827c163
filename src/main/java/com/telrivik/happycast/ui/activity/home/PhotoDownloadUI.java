/*
 * Shows a picture from the intent's "url" extra, hands that url to MyDownloadManager, and lets the
 * user cast the downloaded copy to the receiver from DeviceManager. initView asks for write access
 * to external storage if needed, reads the receiver and adds mPushListener to CastManager;
 * onDestroy removes the listener. initData builds picPath from the download directory, a slash and
 * the file name MyDownloadManager gives for the url, and the cast button sends that local path
 * through startPlay. The cover itself is loaded straight from the url, not from the local file.
 */
package com.telrivik.happycast.ui.activity.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.utils.MyDownloadManager;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Calendar;
import java.util.Locale;

public class PhotoDownloadUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lt_cast)
    LinearLayout ltCast;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    // 请求状态码
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * One instance per activity; picPath depends on its directory and on its file naming for the
     * url.
     */
    MyDownloadManager myDownloadManager = new MyDownloadManager();
    /**
     * Expected local path of the downloaded picture, set in initData and read by the cast button.
     */
    private String picPath;

    @Override
    public void initView() {
        // requestPermissions returns at once and the answer arrives later through the activity's
        // permission callback, so the rest of initView and initData run without it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请外部存储权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
        }
        // mSelectInfo is read once from DeviceManager, and every later cast goes to that receiver.
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());
        CastManager.getInstance().addPlayerListener(mPushListener);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        myDownloadManager.addDownloadTask(url);
        // picPath is built from the same url passed to addDownloadTask, with getFileName giving
        // the name inside getDownloadDir.
        picPath = myDownloadManager.getDownloadDir() + "/" + myDownloadManager.getFileName(url);

        Glide.with(this).load(url).into(ivCover);
        Log.e("kkkk", "111initData: " + picPath);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_download;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CastManager.getInstance().removePlayerListener(mPushListener);
    }

    private LelinkServiceInfo mSelectInfo;

    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }


    @OnClick({R.id.iv_back, R.id.lt_cast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lt_cast:
                Log.e("kkkk", "onClick: " + picPath);
                // The path is recorded in PushConfig before startPlay sends it as a local file
                // with type 103.
                PushConfig.getInstance().setLocalPhoto(picPath);
                startPlay(picPath, 103,true);

                break;
        }
    }


    // Builds a timestamp-based file name; the argument is not used
    public static String timeFileName(String str) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return DateFormat.format("yyyyMMdd_hhmmss", calendar) + ".jpg";
    }

    /**
     * Sends one media item to the receiver held in mSelectInfo, as a local path when isLocal and as
     * a network url otherwise. type is passed to setType unchanged.
     */
    private void startPlay(String url, int type,boolean isLocal) {
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        if(isLocal){
            lelinkPlayerInfo.setLocalPath(url);
        }else{
            lelinkPlayerInfo.setUrl(url);
        }
        lelinkPlayerInfo.setType(type);
        MediaAssetBean testAsset = new MediaAssetBean();
        testAsset.setName("测试资源");
        testAsset.setDuration(PushConfig.getInstance().getDuration(url));
        Log.e("TAG", "startPlay duration:" + testAsset.getDuration());
        lelinkPlayerInfo.setMediaAsset(testAsset);
        lelinkPlayerInfo.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }

    /**
     * onLoading shows the wait dialog through a main-looper Handler, whichever thread calls it.
     * Start, pause, completion, stop, seek and error close the dialog directly.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("kkkk", "mPushListener onLoading");
            new Handler(Looper.getMainLooper()) {
            }.post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog("please wait...");
                }
            });
        }

        @Override
        public void onStart() {
            Log.e("kkkk", "mPushListener onStart");
            dismissProgressDialog();
        }

        @Override
        public void onPause() {
            Log.e("kkkk", "mPushListener onPause");
            dismissProgressDialog();
        }

        @Override
        public void onCompletion() {
            Log.e("kkkk", "mPushListener onCompletion");
            dismissProgressDialog();
        }

        @Override
        public void onStop() {
            Log.e("kkkk", "mPushListener onStop");
            dismissProgressDialog();
        }

        @Override
        public void onSeekComplete(int position) {
            dismissProgressDialog();
        }

        @Override
        public void onInfo(int what, int extra) {
            Log.e("kkkk", "mPushListener onInfo:" + what + "/" + extra);
        }

        @Override
        public void onInfo(int what, String extra) {
            Log.e("kkkk", "mPushListener onInfo:" + what + "/" + extra);
        }

        // Only extra selects the message: 0 and -2 share one, three other codes have their own,
        // and all other values get the default; what is only logged.
        @Override
        public void onError(int what, int extra) {
            dismissProgressDialog();
            String msg = null;
            switch (extra) {
                case 0:
                case -2:
                    msg = "SDK认证失败";
                    break;
                case 210004:
                    msg = "接收端不在线";
                    break;
                case 211026:
                    msg = "请输入密码";
                    break;
                case 210011:
                    msg = "网络通讯异常";
                    break;
                default:
                    msg = "未知异常";
                    break;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "推送 onError " + what + "/" + extra;

            }
            Log.e("kkkk", "mPushListener onError:" + msg);
            ToastUtil.showMessage(PhotoDownloadUI.this, msg);
        }

        @Override
        public void onPositionUpdate(long position, long duration) {

        }

        @Override
        public void onVolumeChanged(float percent) {

        }

    };

}
