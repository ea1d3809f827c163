/*
 * Shows one picture or a slideshow of pictures passed in the intent and casts them to the receiver
 * chosen in DeviceManager. initData reads the intent extras, loads the cover, registers with
 * EventBus and adds mPushListener to CastManager; onDestroy undoes these and cancels the timer.
 * The play popup starts a Timer whose thread only posts message 0x1234 to myHandler. Each of those
 * messages, handled on the main thread, loads the picture at currentId modulo the list size,
 * records it in PushConfig and casts it through startPlay. The cast button casts the picture on
 * screen once, and the size popup reshapes the cover to a fixed aspect ratio.
 */
package com.telrivik.happycast.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.pop.PlayPopUtil;
import com.telrivik.happycast.pop.ProportialPopUtil;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoDetailUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lt_cast)
    LinearLayout ltCast;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_size)
    ImageView ivSize;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Mode from the intent's "type" extra, -1 when absent. With 1 the play button is hidden and
     * imgPath is cast as a network url, with 2 local files are cast, and with any other value the
     * cast button does nothing.
     */
    private int type;
    /**
     * Count of slideshow ticks handled so far. Taken modulo picPath.size() it picks the next
     * picture, and the cast button steps it back by one to find the picture on screen.
     */
    int currentId = 0;
    // 轮播定时器，换间隔、停止或关闭界面时取消
    private Timer timer;
    /**
     * Single-picture path from the "imgPath" extra. It becomes null when the extra is missing, and
     * TextUtils.isEmpty treats null and "" alike, falling back to picPath.
     */
    private String imgPath = "";

    /**
     * Because it is sticky, the last EventMsgBean posted as sticky is delivered during register in
     * initData, as well as any later posts; MAIN mode runs it on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(EventMsgBean bean) {
        autoRenew = bean.getAutoRenew();
    }

    /**
     * Slideshow paths from the "picPath" extra. Whenever imgPath is empty this must hold at least
     * one entry, since initData and the cast button read index 0 or an index modulo its size.
     */
    private ArrayList<String> picPath;
    private int autoRenew;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Registering here delivers the sticky EventMsgBean to getData straight away, before the
        // extras are read.
        EventBus.getDefault().register(this);
        picPath= getIntent().getStringArrayListExtra("picPath");
        imgPath= getIntent().getStringExtra("imgPath");
        type= getIntent().getIntExtra("type",-1);
        if(type==1){
            ivPlay.setVisibility(View.GONE);
        }else{
            ivPlay.setVisibility(View.VISIBLE);
        }
        // The cover starts on imgPath when given, otherwise on the first slideshow picture, which
        // is also what the cast button sends before any tick.
        if (TextUtils.isEmpty(imgPath)) {
            Glide.with(this).load(picPath.get(0)).into(ivCover);
        } else {
            Glide.with(this).load(imgPath).into(ivCover);
        }

        Log.e("kkkk", "initData: " + DeviceManager.getInstance().getSelectInfo());
        // mSelectInfo is taken from DeviceManager here, and every startPlay call sends to it.
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());
        // Playback callbacks for casts started here arrive through mPushListener, until onDestroy.
        CastManager.getInstance().addPlayerListener(mPushListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the play popup first starts one. Messages already queued in
        // myHandler are not removed here; handleMessage checks isDestroy and skips the load and
        // cast for them.
        if (timer != null) {
            timer.cancel();
        }
        CastManager.getInstance().removePlayerListener(mPushListener);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    /**
     * Receiver for every cast. It is null if DeviceManager had none selected, and it is passed to
     * LelinkPlayerInfo as is.
     */
    private LelinkServiceInfo mSelectInfo;

    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.iv_size, R.id.lt_cast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                PlayPopUtil playPopUtil = new PlayPopUtil(ivCover, this);
                playPopUtil.showAsDropDown(ivCover);
                playPopUtil.setOnItemClick(new PlayPopUtil.OnItemClick() {
                    @Override
                    public void onClick(int flag, int time) {
                        // The pair (1, 1) stops the timer and drops queued advance messages. Any
                        // other choice starts a timer whose period is time.
                        if (flag == 1 && time == 1) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            myHandler.removeCallbacksAndMessages(null);
                        } else {
                            // time is the Timer period in milliseconds. It must be positive, or
                            // Timer.schedule throws IllegalArgumentException.
                            setTimer(flag, time);
                        }
                    }
                });

                break;
            case R.id.iv_size:
                ProportialPopUtil popUtils = new ProportialPopUtil(ivCover, this);
                popUtils.showAsDropDown(ivCover);
                popUtils.setOnItemClick(new ProportialPopUtil.OnItemClick() {
                    @Override
                    public void onClick(int flag) {
                        // Only flags 2, 3 and 4 change the cover; any other flag leaves it as it
                        // is. Each pair is the width and height of the target ratio. For example,
                        // 1080 by 1920 on a 720-pixel-wide display gives a height of 1280.
                        switch (flag) {

                            case 2:
                                setImageSize(3840, 2160, ivCover);
                                break;
                            case 3:
                                setImageSize(1080, 1920, ivCover);

                                break;
                            case 4:
                                setImageSize(1280, 720, ivCover);
                                break;
                        }
                    }
                });
                break;
            case R.id.lt_cast:
                Log.e("kkkk", "onClick: " + mSelectInfo);
                // Each branch records the path in PushConfig and then calls startPlay with the
                // same path, type 103, and a local flag that matches how the path was recorded:
                // net for type 1, local for type 2.
                if (type == 1) {
                    PushConfig.getInstance().setNetPhoto(imgPath);
                    startPlay(imgPath, 103,false);
                } else if (type == 2) {
                    if (TextUtils.isEmpty(imgPath)) {
                        // The picture on screen is cast. Each slideshow tick counts currentId past
                        // the picture it shows, so after 7 ticks with 3 pictures index 0 shows.
                        String shown = picPath.get(Math.max(currentId - 1, 0) % picPath.size());
                        if (picPath.size() == 1) {
                            PushConfig.getInstance().setLocalPhoto(picPath.get(0));
                        } else if (picPath.size() > 1) {
                            PushConfig.getInstance().setLocalPhoto(shown);
                        }
                        startPlay(shown, 103,true);
                    } else {
                        PushConfig.getInstance().setLocalPhoto(imgPath);
                        startPlay(imgPath, 103,true);

                    }
                }
                break;
        }
    }

    /**
     * Keeps the display width and sets the height so the view has the ratio w:h, rounded to the
     * nearest pixel. With a 720-pixel-wide display, w=1080 and h=1920 give 720 / 0.5625 = 1280.
     * How the picture fills the new bounds is left to the ImageView's own scaling.
     */
    public void setImageSize(int w, int h, ImageView imageView) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int imageHeight = Math.round(screenWidth / (w / (float) h));
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sends one media item to the receiver held in mSelectInfo. type is passed to setType
     * unchanged. isLocal decides whether url is sent as a local path or as a network url.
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
     * onLoading posts through a Handler on the main looper, so showMsgDialog runs on the main
     * thread whichever thread delivers the callback. Start, pause, completion, stop, seek and
     * error each call dismissProgressDialog directly on the delivering thread.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("kkkk", "mPushListener onLoading");
            new Handler(Looper.getMainLooper()) {
            }.post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog("请稍后...");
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

        // The message is chosen by extra alone, and what appears only in the log. Codes 0 and -2
        // share one message, three other codes each have their own, and every other value gets the
        // default message.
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
            ToastUtil.showMessage(PhotoDetailUI.this, msg);
        }

        @Override
        public void onPositionUpdate(long position, long duration) {

        }

        @Override
        public void onVolumeChanged(float percent) {

        }

    };

    /**
     * Returns true for null, for a finishing activity and, from API 17 on, for a destroyed one.
     * The version check comes first and short-circuits, because isDestroyed does not exist below
     * API 17.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    // Periodically posts a message that advances to the next picture
    private void setTimer(int flag, int time) {
        // The first tick fires at once (delay 0). The Timer thread only posts a message, so the
        // image load and cast run on the main thread. A new choice replaces the running timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(0x1234);
            }
        }, 0, time);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's looper. That is why the Timer thread posts here instead of touching views
     * itself.
     */
    final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1234) {
                // With 3 pictures, ticks with currentId 0 through 4 show indices 0, 1, 2, 0, 1.
                int i = currentId % picPath.size();
                if (!isDestroy(PhotoDetailUI.this)) {
                    Glide.with(PhotoDetailUI.this).load(picPath.get(i)).into(ivCover);
                    PushConfig.getInstance().setLocalPhoto(picPath.get(i));
                    startPlay(picPath.get(i), 103,true);
                }
                currentId++;
            }
        }
    };
}
