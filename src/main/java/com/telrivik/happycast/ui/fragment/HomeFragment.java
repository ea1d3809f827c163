/*
 * Runs the home screen. Each tapped tile either opens another screen directly or, for photo, video
 * and web casting, first checks two stored DataUtil values and otherwise shows a notice dialog
 * that leads to NoticeUI. Results come back through onActivityResult, keyed by request code: 100
 * for the image list, 188 for the video picker, 1000 for NoticeUI's returned tag and CAMERA_DATA
 * for the camera. Photo selection waits for PermissionsUtils to answer through permissionsResult
 * before the picker opens. A sticky EventBus subscription fills autoRenew once initData registers,
 * and onDestroy stops the device browse that the connect tile starts.
 */
package com.telrivik.happycast.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperFragment;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.pop.ConnectPopUtil;
import com.telrivik.happycast.ui.activity.home.GuidanceUI;
import com.telrivik.happycast.ui.activity.home.MusicListUI;
import com.telrivik.happycast.ui.activity.home.NoticeUI;
import com.telrivik.happycast.ui.activity.home.PhotoDetailUI;
import com.telrivik.happycast.ui.activity.home.SearchImgUI;
import com.telrivik.happycast.ui.activity.home.VideoDetailUI;
import com.telrivik.happycast.utils.DataUtil;
import com.telrivik.happycast.utils.GlideEngine;
import com.telrivik.happycast.utils.IntentUtils;
import com.telrivik.happycast.utils.PermissionsUtils;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends SuperFragment {

    /**
     * HomeFragment_ViewBinding sets these fields; every id here except ll_parent also sends its
     * clicks to onClick.
     */
    @BindView(R.id.lt_connect)
    LinearLayout ltConnect;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @BindView(R.id.iv_tube)
    ImageView ivTube;
    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.lt_use)
    LinearLayout ltUse;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private static final int CAMERA_DATA = 3024;
    private ArrayList<String> videosPathList = new ArrayList<>();
    private String videoPath;
    /**
     * Holds the file path of the last camera photo once it has been saved to MediaStore; only the
     * CAMERA_DATA branch sets it.
     */
    private String mPictureFile;
    /**
     * Holds the notice dialog most recently built by initNoticeDialog; its own buttons and
     * onResume dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Copied from the latest EventMsgBean delivered to getData.
     */
    private int autoRenew;

    /**
     * Because the subscription is sticky, the most recent EventMsgBean posted before register()
     * still arrives, on the main thread, right after initData registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(EventMsgBean bean) {
        autoRenew = bean.getAutoRenew();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Must run before getData can receive anything; registering also replays any stored sticky
        // event at once.
        EventBus.getDefault().register(this);
    }

    /**
     * Resolves a content Uri to a file path by querying its MediaStore DATA column and reading the
     * first row; the cursor is closed in finally whether the read succeeds or throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 处理跳转界面后的回调数据：图片选择、视频选择、广告提示返回、拍照
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("kkkk", "onActivityResult: 111");
        Intent intent = new Intent();
        // The branch is chosen by requestCode alone and resultCode is not consulted, so any return
        // that carries no data Intent stops here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The multi-select image list opened by setTakePhoto returns its paths under "result";
            // all of them go on to PhotoDetailUI as picPath with type 2.
            case 100:          //本地图片选择，多选
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                intent.putExtra("type", 2);
                intent.putStringArrayListExtra("picPath", pathList);//所有路径
                intent.setClass(getActivity(), PhotoDetailUI.class);
                startActivity(intent);
                break;
            case 188:
                // selectVideo caps the selection at exactly one item, so index 0 is the chosen
                // video.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                videoPath = selectList.get(0).getPath();
                Log.e("kkkk", "onActivityResult: " + videoPath);
                intent.putExtra("type", 1);
                intent.putExtra("videoPath", videoPath);
                intent.setClass(getActivity(), VideoDetailUI.class);
                startActivity(intent);
                break;
            case 1000:
                // NoticeUI hands back the flag that initNoticeDialog gave it, so this opens the
                // feature whose tile was tapped: "video" goes to the picker, "photo" to the
                // permission check, and "net" to SearchImgUI with flag "tube".
                String tag = data.getStringExtra("tag");
                switch (tag) {
                    case "video":
                        selectVideo();
                        break;
                    case "photo":
                        takephoto();
                        break;
                    case "net":
                        intent.setClass(getActivity(), SearchImgUI.class);
                        intent.putExtra("flag", "tube");
                        startActivity(intent);
                        break;
                }
                break;
            // The capture intent sets no output Uri, so the camera returns only a bitmap in the
            // "data" extra. Saving it to MediaStore gives a path that PhotoDetailUI can take as a
            // single "imgPath". When saving fails, nothing opens.
            case CAMERA_DATA:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = (Bitmap) bundle.get("data");
                    //bitmap转化为uri
                    String saved = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, null, null);
                    if (saved == null) {
                        break;
                    }
                    Uri uri = Uri.parse(saved);
                    mPictureFile = getRealPathFromUri(getActivity(), uri);
                    intent.putExtra("type", 2);
                    intent.putExtra("imgPath", mPictureFile);
                    intent.setClass(getActivity(), PhotoDetailUI.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Asks for storage and camera permission through PermissionsUtils; the answer arrives in
     * permissionsResult, whose granted path opens the image list in setTakePhoto.
     */
    private void takephoto() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);
    }

    /**
     * Opens ISNav's image list with multi-select up to 30 items and no camera entry.
     * rememberSelected(false) makes each opening start with nothing selected, and the chosen paths
     * return under request 100.
     */
    private void setTakePhoto() {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(false)
                .btnBgColor(Color.TRANSPARENT)
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#6200EE"))
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#6E94CD"))
                .needCamera(false)
                .maxNum(30)
                .build();
        ISNav.getInstance().toListActivity(this, config, 100);
    }

    /**
     * Callback for chekPermissions. passPermissons opens the image list; forbitPermissons shows a
     * dialog that cannot be cancelled, whose confirm button sends the user to the permission
     * settings through IntentUtils.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            setTakePhoto();
        }

        @Override
        public void forbitPermissons() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("您没有允许相机、存储权限，会导致APP无法选择图片，如需正常使用，请打开相机、存储权限。");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    IntentUtils.goSetPermissions(getActivity());
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    };

    /**
     * Only the camera tile calls this, and only when CAMERA permission is already granted; the
     * photo comes back under CAMERA_DATA.
     */
    public void takeCamera() {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, CAMERA_DATA);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the device browse that the connect tile starts with startBrowse.
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    /**
     * Builds the Luban/image folder path under external storage and tries to create the folder;
     * the path is returned whether or not mkdirs succeeds.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * 选择视频
     */
    public void selectVideo() {
        // Opens the PictureSelector gallery for videos only, requiring exactly one item (min and
        // max 1) with no camera tile. The result returns under request 188, and compression output
        // goes to getPath().
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .compressSavePath(getPath())
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    /**
     * A single handler serves all eight clickable ids that HomeFragment_ViewBinding wires to it.
     */
    @OnClick({R.id.lt_connect, R.id.iv_photo, R.id.iv_video, R.id.iv_audio, R.id.iv_tube, R.id.iv_search, R.id.camera, R.id.lt_use})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lt_connect:
                // The browse keeps running until onDestroy stops it; the popup drops down anchored
                // below ltConnect.
                LelinkSourceSDK.getInstance().startBrowse();
                ConnectPopUtil connectPopUtil = new ConnectPopUtil(ltConnect, getActivity());
                connectPopUtil.showAsDropDown(ltConnect);
                break;
            case R.id.iv_photo:
                // The photo, video and web tiles share one gate. An empty stored name shows the
                // notice dialog, and a stored name with its flag true opens the feature directly.
                // A stored name with its flag false does nothing: for example, photoName "x" with
                // isPhoto false leaves the tap without effect.
                String photoName = DataUtil.getStringData("photoName", null);
                Boolean isPhoto = DataUtil.getBooleanData("isPhoto", false);
                Log.e("tag", "onClick: " + photoName + "---" + isPhoto);
                if (!TextUtils.isEmpty(photoName)) {
                    if (isPhoto) {
                        takephoto();
                    }
                } else {
                    initNoticeDialog("您好，在使用图片投屏功能前，会插播一个 广告，帮我们收回一些开发成本，以用于更好的维护，望您理解，万分感谢！", "photo");
                }
                break;
            case R.id.iv_video:
                String videoName = DataUtil.getStringData("videoName", null);
                Boolean isVideo = DataUtil.getBooleanData("isVideo", false);
                if (!TextUtils.isEmpty(videoName)) {
                    if (isVideo) {
                        selectVideo();
                    }
                } else {
                    initNoticeDialog("您好，在使用视频投屏功能前，会插播一个广告，帮我们收回一些开发成本，以用于更好的维护，望您理解，万分感谢！", "video");
                }
                break;
            case R.id.iv_audio:
                intent.setClass(getActivity(), MusicListUI.class);
                startActivity(intent);
                break;
            case R.id.iv_tube:
                String netName = DataUtil.getStringData("netName", null);
                Boolean isNet = DataUtil.getBooleanData("isNet", false);
                if (!TextUtils.isEmpty(netName)) {
                    if (isNet) {
                        intent.setClass(getActivity(), SearchImgUI.class);
                        intent.putExtra("flag", "tube");
                        startActivity(intent);
                    }
                } else {
                    initNoticeDialog("您好，在使用网页投屏功能前，会插播一个广告，帮我们收回一些开发成本，以用于更好的维护，望您理解，万分感谢！", "net");
                }
                break;
            case R.id.iv_search:
                intent.setClass(getActivity(), SearchImgUI.class);
                intent.putExtra("flag", "search");
                startActivity(intent);
                break;
            case R.id.camera:
                // Without CAMERA permission, this tap only sends the request and does not open the
                // camera.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //如果没有相机权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    takeCamera();
                }
                break;
            case R.id.lt_use:
                intent.setClass(getActivity(), GuidanceUI.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a notice dialog that is still showing when the fragment returns to the
        // foreground, for example after coming back from another screen.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 广告服务对话框
     */
    private void initNoticeDialog(String content, String flag) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice_dialog, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancle);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("tag", flag);
                intent.setClass(getActivity(), NoticeUI.class);
                startActivityForResult(intent, 1000);
            }
        });
        tvContent.setText(content);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Replaces the default dialog window background with a transparent one behind the inflated
        // layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
