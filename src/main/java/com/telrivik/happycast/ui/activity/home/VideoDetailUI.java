/*
 * Plays one video in a VideoView with a seek bar, a system-volume bar and elapsed and total time
 * labels, and can send the same video to a chosen cast receiver. initView reads the media volume,
 * registers a receiver that keeps the volume bar in step with outside volume changes, and adds
 * mPushListener to CastManager. onDestroy undoes all three and stops the progress loop. initData
 * reads the path and type from the Intent, starts local playback and the 500 ms progress loop,
 * then reads the total duration into the label and seek bar. A tap on the cast button hands the
 * path to PushConfig and sends it through startPlay.
 */
package com.telrivik.happycast.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class VideoDetailUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lt_cast)
    LinearLayout ltCast;
    @BindView(R.id.videoview)
    VideoView videoview;
    @BindView(R.id.seek_voice)
    SeekBar seekVoice;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.seek_time)
    SeekBar seekTime;

    private String videoPath = "";
    /**
     * Is -1 when the Intent has no "type". 1 marks a local file and 2 a network source, both for
     * the metadata read and the cast button; other values read no duration and cast as non-local.
     */
    private int type;
    private AudioManager audioManager;//音量管理器
    private int systemProgress;//获取当前音量
    private int max;//获取系统最大音量
    public static final String ACTION = "android.media.VOLUME_CHANGED_ACTION"; // 音量 广播action
    /**
     * Created with no looper argument, so it posts to the main thread that builds the activity,
     * where runnable then touches the views.
     */
    private Handler handler = new Handler();
    /**
     * Copied once from DeviceManager in initData; startPlay sends to this receiver.
     */
    private LelinkServiceInfo mSelectInfo;
    /**
     * Built with the activity, registered in initView and unregistered in onDestroy.
     */
    private final MyBroadcastReceiver volumeReceiver = new MyBroadcastReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        // getVolume must run before register, because the receiver reads audioManager, which only
        // getVolume assigns.
        getVolume();
        register();
        seekVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress calls in getVolume and the receiver
                // also write a volume back. Progress is a stream index from 0 to the max set in
                // getVolume.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekTime.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Paired with removePlayerListener in onDestroy.
        CastManager.getInstance().addPlayerListener(mPushListener);
    }

    public void getVolume() {
        //获取AudioManager引用
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //获取当前音量
        systemProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //获取系统最大音量
        max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar uses the stream's own index range, so progress is a volume index, not a percent;
        // with a max of 15 the bar runs from 0 to 15.
        seekVoice.setMax(max);
        seekVoice.setProgress(systemProgress);
    }


    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(volumeReceiver, filter);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only ACTION, so this check passes for every delivered broadcast.
            // The new level is read back from AudioManager, not from the intent extras.
            if (intent.getAction().equals(ACTION)) {
                //如果音量发生变化则更改seekbar的位置
                systemProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
                seekVoice.setProgress(systemProgress);
            }
        }
    }


    //将毫秒转化为时间，格式与总时长相同
    protected String time(long millisecond) {
        // Narrows to int before formatting; positions are in milliseconds, so an int covers about
        // 24 days.
        return stringForTime((int) millisecond);
    }

    //定义一个多线程更新进度条
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop keeps rescheduling while paused but only updates the views during playback,
            // so the label and bar keep their last values.
            if (videoview.isPlaying()) {
                // 已经播放的时间
                seekTime.setProgress(videoview.getCurrentPosition());
                tvStart.setText(time(videoview.getCurrentPosition()));
            }
            //每0.5秒使用handler发送一次消息
            handler.postDelayed(runnable, 500);
        }
    };

    /**
     * Receives cast SDK callbacks through CastManager. The state callbacks close the progress
     * dialog that onLoading opens.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onCompletion() {
            //播放完毕
            Log.e("kkkk", "mPushListener onCompletion");
            dismissProgressDialog();
        }

        @Override
        public void onInfo(int what, int extra) {
            Log.e("kkkk", "mPushListener onInfo:" + what + "/" + extra);
        }

        @Override
        public void onInfo(int what, String msg) {
            Log.e("kkkk", "mPushListener onInfo:" + what + "/" + msg);
        }


        @Override
        public void onLoading() {
            //正在缓冲状态
            Log.e("kkkk", "mPushListener onLoading");
            // Posted to the main looper so the dialog is built on the UI thread, whichever thread
            // delivers the callback.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            //主线程
                            showMsgDialog("please wait...");
                        }
                    }
            );
        }


        @Override
        public void onPause() {
            //暂停播放
            Log.e("kkkk", "mPushListener onPause");
            dismissProgressDialog();
        }

        @Override
        public void onSeekComplete(int percent) {
        }

        @Override
        public void onVolumeChanged(float percent) {
        }

        @Override
        public void onStop() {
            //播放停止
            Log.e("kkkk", "mPushListener onStop");
            dismissProgressDialog();
        }

        @Override
        public void onStart() {
            //开始播放
            Log.e("kkkk", "mPushListener onStart");
            dismissProgressDialog();
            // A started cast also resumes local playback of the same video in videoview.
            videoview.start();
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
        }

        @Override
        public void onError(int what, int extra) {
            //推送报错
            String errInfo = "";
            dismissProgressDialog();
            // The message is chosen by extra alone, not by what. 0 and -2 share one message, and
            // every unlisted code gets the generic one.
            switch (extra) {
                case 0:
                case -2:
                    errInfo = "SDK认证失败";
                    break;
                case 210004:
                    errInfo = "接收端不在线";
                    break;
                case 211026:
                    errInfo = "请输入密码";
                    break;
                case 210011:
                    errInfo = "网络通讯异常";
                    break;
                default:
                    errInfo = "未知异常";
                    break;
            }

            if (TextUtils.isEmpty(errInfo)) {
                errInfo = "推送 onError " + what + "/" + extra;
            }
            Log.e("kkkk", "mPushListener onError:" + errInfo);
            ToastUtil.showMessage(VideoDetailUI.this, errInfo);
        }
    };


    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //停止拖动时触发
            int seekPosition = seekBar.getProgress();
            // Progress is in milliseconds because initData sets seekTime's max to the duration, so
            // releasing at 30000 seeks to 0:30. While paused the drag is ignored; once playback
            // runs, the next runnable tick moves the thumb back to the real position.
            if (videoview.isPlaying()) {
                videoview.seekTo(seekPosition);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 500 ms loop, which would otherwise keep posting itself after the screen
        // closes, and lets go of the volume receiver and the cast listener.
        handler.removeCallbacks(runnable);
        unregisterReceiver(volumeReceiver);
        CastManager.getInstance().removePlayerListener(mPushListener);
    }


    @Override
    public void initData() {
        // getStringExtra gives null when the key is absent; TextUtils.isEmpty below catches both
        // null and empty.
        videoPath = getIntent().getStringExtra("videoPath");
        type = getIntent().getIntExtra("type", -1);
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());
        if (!TextUtils.isEmpty(videoPath)) {
            // The VideoView gets the path before any content-URI resolution, so it plays the URI
            // itself. The resolved path is used only for the metadata read and for casting.
            videoview.setVideoPath(videoPath);
        } else {
            Toast.makeText(this, "没有该视频资源", Toast.LENGTH_SHORT).show();
            // Returning here also leaves the progress loop unstarted and the duration label unset.
            return;
        }
        //视频控制器
        MediaController mediaController = new MediaController(this);
        videoview.setMediaController(mediaController);
        videoview.requestFocus();
        // Playback and the 500 ms loop begin before the duration is known. Until seekTime.setMax
        // runs, the bar keeps its previous max.
        videoview.start();
        //开始定时更新进度
        handler.postDelayed(runnable, 0);
        //OnCompletionListener 是在视频播放结束时的监听器
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(VideoDetailUI.this, "视频播放完毕", Toast.LENGTH_SHORT).show();
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Buffering updates also move the seek bar to the current millisecond position,
                // alongside runnable.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        Log.e("kkkk", "onBufferingUpdate: " + mp.getCurrentPosition());
                        seekTime.setProgress(mp.getCurrentPosition());
                    }
                });

            }
        });

        // Only content: URIs are resolved; file paths and URLs pass through unchanged.
        if (videoPath.startsWith("content:")) {
            videoPath = getRealPathFromUri(this, Uri.parse(videoPath));
            if (videoPath == null) {
                Toast.makeText(this, "没有该视频资源", Toast.LENGTH_SHORT).show();
                // Local playback is already running at this point; only the duration label and bar
                // max are skipped.
                return;
            }
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // Type 2 passes an empty header map, the form used for network sources. Other types set no
        // data source, so no duration is read.
        switch (type) {
            case 1:
                mmr.setDataSource(videoPath);
                break;
            case 2:
                mmr.setDataSource(videoPath, new HashMap<String, String>());
                break;
        }


        //获取视频播放时间
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Released before parsing, so the retriever is freed even when no duration was found.
            // release declares IOException here, and that is only logged.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing duration returns early, leaving tvEnd and the bar's max untouched.
        if (duration == null) {
            return;
        }
        // The metadata is milliseconds as text: "125000" shows 02:05 and becomes the bar's max,
        // matching the millisecond positions runnable writes.
        tvEnd.setText(stringForTime(Integer.parseInt(duration)));

        seekTime.setMax(Integer.parseInt(duration));
    }

    /**
     * 获取真实路径，查不到时为 null
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Asks the resolver for the DATA column of the first matching row; if that column is
            // absent, getColumnIndexOrThrow throws IllegalArgumentException.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A null cursor or no rows gives null. The finally block closes the cursor on every
            // path, including this early return.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared by every stringForTime call. The Formatter appends into mFormatBuilder, so the
     * builder is emptied before each format, and toString returns a separate String.
     */
    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * Drops the millisecond remainder. For example, 3725000 ms is 3725 s, giving 1 h, 2 min and 5
     * s, so "1:02:05"; 65000 ms has no hours and gives "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Called from initData with the DeviceManager selection; startPlay reads it later.
     */
    public void setSelectInfo(LelinkServiceInfo info) {
        mSelectInfo = info;
    }


    /**
     * isLocal chooses setLocalPath for a file path or setUrl for a network address. type is the
     * SDK media type, which onClick always passes as 102.
     */
    private void startPlay(String url, int type, boolean isLocal) {
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        if (isLocal) {
            //如果是本地的链接 则设置为setLocalPath
            lelinkPlayerInfo.setLocalPath(url);
        } else {
            lelinkPlayerInfo.setUrl(url);
        }
        lelinkPlayerInfo.setType(type);

        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName("测试资源");
        // The duration comes from PushConfig for this url; onClick stores the path in PushConfig
        // just before calling here.
        mediaAssetBean.setDuration(PushConfig.getInstance().getDuration(url));
        Log.e("TAG", "startPlay duration:" + mediaAssetBean.getDuration());
        lelinkPlayerInfo.setMediaAsset(mediaAssetBean);

        // mSelectInfo was read once in initData, so a receiver chosen after this screen opened is
        // not used.
        lelinkPlayerInfo.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }


    @OnClick({R.id.iv_back, R.id.lt_cast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lt_cast:
                boolean isLocal = false;
                // Type 1 casts as a local file; type 2 and any other value cast as a URL. Only
                // types 1 and 2 are recorded in PushConfig.
                if (type == 1) {
                    isLocal = true;
                    PushConfig.getInstance().setLocalVideo(videoPath);
                } else if (type == 2) {
                    PushConfig.getInstance().setNetVideo(videoPath);
                }
                startPlay(videoPath, 102, isLocal);
                break;
        }
    }
}
