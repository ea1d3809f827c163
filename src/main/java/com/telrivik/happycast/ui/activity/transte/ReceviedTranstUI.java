/*
 * Lists the files the server holds for this device's Android ID and lets the user open, cast or
 * delete each one. initData builds the adapter over the shared list and then fetches through
 * Retrofit, and the fetch callback refills that same list and notifies the adapter. An item click
 * picks a viewer activity from the URL's extension, or for audio pushes the URL to the selected
 * Lelink receiver, where mPushListener turns player events into a progress dialog and toasts. A
 * delete drops the row locally, calls the server, then fetches again so the server's list decides
 * what stays.
 */
package com.telrivik.happycast.ui.activity.transte;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.adapter.ReceviedTranstAdapter;
import com.telrivik.happycast.api.MyApi;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.DeleteListBean;
import com.telrivik.happycast.bean.ReceviedListBean;
import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.ui.activity.home.PhotoDetailUI;
import com.telrivik.happycast.ui.activity.home.VideoDetailUI;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReceviedTranstUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mrv_list)
    RecyclerView mrvList;
    @BindView(R.id.lt_empty)
    LinearLayout ltEmpty;

    /**
     * The single list the adapter is built over and that the fetch, click and delete code all
     * index; it is cleared and refilled in place, never replaced, so the adapter keeps seeing the
     * current rows.
     */
    private List<ReceviedListBean.DataBean> list = new ArrayList<>();
    private ReceviedTranstAdapter transtAdapter;
    /**
     * Kept in a field so both delete callbacks can fetch again with the same ID.
     */
    private String deviceId;

    @Override
    public void initView() {
        toolbar.setTitle("接收数据");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

    }

    @Override
    public void initData() {
        // The adapter must exist before the request is sent, because the fetch callback calls
        // transtAdapter.
        initAdapter();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        getReceviedList(deviceId);
        // Read once here; every later audio push in startPlay goes to this receiver.
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());
    }

    private LelinkServiceInfo mSelectInfo;

    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }

    /**
     * Builds a new Retrofit client on each call and returns at once, with the result handled in
     * the callback. When the data is empty only the visibility flips, so the list and adapter keep
     * their earlier rows, hidden behind the empty view.
     */
    private void getReceviedList(String androidId) {
        Log.e("TAG", "getReceviedList: " + androidId);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("http://api.example/"))
                .build();
        MyApi myApi = retrofit.create(MyApi.class);
        myApi.getReceivedList(androidId).enqueue(new Callback<ReceviedListBean>() {

            @Override
            public void onResponse(Call<ReceviedListBean> call, Response<ReceviedListBean> response) {
                // An error status has no body: the list stays as it is.
                if (response.body() == null) {
                    ToastUtil.showMessage(ReceviedTranstUI.this, "网络通讯异常");
                    return;
                }
                Log.e("kkkk", "onResponse: " + response.body().toString());
                if (response.body().getData().size() == 0) {
                    ltEmpty.setVisibility(View.VISIBLE);
                    mrvList.setVisibility(View.GONE);
                } else {
                    ltEmpty.setVisibility(View.GONE);
                    mrvList.setVisibility(View.VISIBLE);
                    // Cleared before addAll so that a fetch after a delete replaces the rows
                    // instead of appending to them.
                    if (list != null) {
                        list.clear();
                    }
                    list.addAll(response.body().getData());
                    transtAdapter.setList(list);
                    transtAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceviedListBean> call, Throwable t) {
                Log.e("kkkk", "onFailure: " + t.getMessage());
                ToastUtil.showMessage(ReceviedTranstUI.this, "网络通讯异常");
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mrvList.setLayoutManager(linearLayoutManager);
        transtAdapter = new ReceviedTranstAdapter(ReceviedTranstUI.this, list);
        mrvList.setAdapter(transtAdapter);
        transtAdapter.setOnItemClick(new ReceviedTranstAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                String url = list.get(position).getVideo_url();
                int index = url.lastIndexOf(".");
                char[] chars = url.toCharArray();
                String extension = String.copyValueOf(chars, index + 1, chars.length - index - 1);
                switch (extension) {
                    case "mp4":
                    case "MP4":
                        intent.putExtra("type", 2);
                        intent.putExtra("videoPath", url);
                        intent.setClass(ReceviedTranstUI.this, VideoDetailUI.class);
                        startActivity(intent);
                        break;
                    case "jpg":
                    case "JPG":
                    case "jpeg":
                    case "JPEG":
                    case "png":
                    case "PNG":
                        intent.putExtra("type", 1);
                        intent.putExtra("imgPath", url);
                        intent.setClass(ReceviedTranstUI.this, PhotoDetailUI.class);
                        startActivity(intent);
                        break;
                    case "mp3":
                    case "m4a":
                    case "wav":
                    case "aac":
                        // Registered before the push so this play's loading, start and error
                        // events reach mPushListener; it is removed only in onDestroy.
                        CastManager.getInstance().addPlayerListener(mPushListener);
                        PushConfig.getInstance().setNetMusic(url);
                        startPlay(url, 101, false);
                        break;
                }

            }
        });
        transtAdapter.setOnDeleteClick(new ReceviedTranstAdapter.OnDeleteClick() {
            @Override
            public void onClick(int position) {
                initDialog(position);
            }
        });

    }

    /**
     * When isLocal is false, as in the only call here, the media is addressed by URL. The duration
     * comes from PushConfig for the same URL that setNetMusic stored just before, and the target
     * is the receiver taken in initData.
     */
    private void startPlay(String url, int type, boolean isLocal) {

        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        if (isLocal) {
            lelinkPlayerInfo.setLocalPath(url);
        } else {
            lelinkPlayerInfo.setUrl(url);
        }
        //设置类型
        lelinkPlayerInfo.setType(type);
        //推送地址
        lelinkPlayerInfo.setUrl(url);
        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName("测试资源");
        mediaAssetBean.setDuration(PushConfig.getInstance().getDuration(url));
        Log.e("TAG", "startPlay duration:" + mediaAssetBean.getDuration());
        lelinkPlayerInfo.setMediaAsset(mediaAssetBean);
        lelinkPlayerInfo.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }

    /**
     * Loading shows a wait dialog; start, pause, completion, stop and seek all dismiss it. An
     * error dismisses it and shows a toast chosen from the error code.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("kkkk", "mPushListener onLoading");
            // A Handler on the main looper makes showMsgDialog run on the main thread whichever
            // thread calls onLoading.
            Handler mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                }
            };
            mHandler.post(new Runnable() {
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
        public void onInfo(int type, String info) {
            Log.e("kkkk", "mPushListener onInfo:" + type + "/" + info);
        }

        @Override
        public void onVolumeChanged(float percent) {
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
        }


        @Override
        public void onError(int what, int extra) {
            dismissProgressDialog();
            String msg;
            // Chooses by extra, not what: -2 and 0 share one message, and any code not listed gets
            // the default text.
            switch (extra) {
                case 210004:
                    msg = "接收端不在线";
                    break;
                case 210011:
                    msg = "网络通讯异常";
                    break;
                case -2:
                case 0:
                    msg = "SDK认证失败";
                    break;
                case 211026:
                    msg = "请输入密码";
                    break;
                default:
                    msg = "未知异常";
                    break;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "推送 onError " + what + "/" + extra;
            }
            Log.e("kkkk", "mPushListener onError:" + msg);
            ToastUtil.showMessage(ReceviedTranstUI.this, msg);
        }
    };

    /**
     * The position is fixed when the dialog opens and is used unchanged if the user confirms.
     */
    private void initDialog(int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder. setMessage("是否删除？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is read before the row is removed, because remove shifts later
                        // rows down one place. The row disappears at once, before the server
                        // answers.
                        deleteId(list.get(position).getId() + "");
                        list.remove(position);
                        transtAdapter.notifyDataSetChanged();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the delete by ID. Both callbacks then fetch again, so the list on screen ends up
     * matching the server's.
     */
    private void deleteId(String id){
        Log.e("kkkk", "deleteId: "+id );
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("http://api.example/"))
                .build();
        MyApi myApi = retrofit.create(MyApi.class);
        myApi.deleteId(id).enqueue(new Callback<DeleteListBean>() {

            @Override
            public void onResponse(Call<DeleteListBean> call, Response<DeleteListBean> response) {
                Log.e("kkkk", "onResponse: " + response.body());
                // response.message() is the HTTP reason phrase, so this toast appears for success
                // and error statuses alike.
                ToastUtil.showMessage(ReceviedTranstUI.this, response.message());
                transtAdapter.notifyDataSetChanged();
                getReceviedList(deviceId);
            }

            @Override
            public void onFailure(Call<DeleteListBean> call, Throwable t) {
                Log.e("kkkk", "onFailure: " + t.getMessage());
                // The row was already taken off: the server's list brings it back.
                getReceviedList(deviceId);
            }
        });
    }
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added on audio clicks, so player events stop reaching this
        // activity.
        CastManager.getInstance().removePlayerListener(mPushListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recevied_transt;
    }
}
