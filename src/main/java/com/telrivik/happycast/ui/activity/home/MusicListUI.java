/*
 * Lists audio files found through MediaStore and casts the one the user picks to the device chosen
 * in DeviceManager. initData shows either the list or the empty view and attaches the adapter.
 * Tapping a row stores that song's path, and the cast button passes the path to PushConfig and
 * starts playback through LelinkSourceSDK. getMusics runs a fresh query on each call, so opening
 * the screen queries twice and each row tap queries again.
 */
package com.telrivik.happycast.ui.activity.home;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.adapter.MusicListAdapter;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.Music;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.utils.FileUtils;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lt_cast)
    LinearLayout ltCast;
    @BindView(R.id.mrv_music)
    RecyclerView mrvMusic;
    @BindView(R.id.lt_empty)
    LinearLayout ltEmpty;

    @Override
    public void initView() {
        // The device is read once when the screen is built; a later change in DeviceManager is not
        // seen unless setSelectInfo is called again.
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());
    }

    @Override
    public void initData() {
        // A count of zero shows the empty view; the adapter is still attached below, with an empty
        // list.
        if (getMusics().size() <= 0) {
            ltEmpty.setVisibility(View.VISIBLE);
            mrvMusic.setVisibility(View.GONE);
        } else {
            ltEmpty.setVisibility(View.GONE);
            mrvMusic.setVisibility(View.VISIBLE);
        }

        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mrvMusic.setLayoutManager(layoutManager);
        MusicListAdapter adapter = new MusicListAdapter(this, getMusics());
        mrvMusic.setAdapter(adapter);
        adapter.setOnItemClick(new MusicListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // The tapped position indexes a new query result, not the adapter's list, so it
                // matches the row only while the media store is unchanged. Playback waits for the
                // cast button.
                path = getMusics().get(position).getPath();
                Log.e("kkkk", "onClick: " + path);
            }
        });
    }

    /**
     * Queries all columns of external audio sorted by title key and keeps rows whose DATA path
     * still exists. If the query returns null, moveToNext throws a NullPointerException that the
     * catch absorbs, giving an empty list. Any other failure mid-scan returns the songs read so
     * far, and the cursor is closed either way.
     */
    public List<Music> getMusics() {
        List<Music> list = new ArrayList<>();
        Cursor cursor = null;
        // 扫描sdcard中的音频文件
        try {
            cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE_KEY);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                // 判断文件是否存在
                if (!FileUtils.isExists(path)) {
                    continue;
                }

                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));

                Music music = new Music(title, path, album, artist, size, duration);
                list.add(music);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_list;
    }

    private LelinkServiceInfo mSelectInfo;

    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }

    /**
     * Empty until a row is tapped; while it is empty, the cast button only shows a toast.
     */
    private String path = "";

    /**
     * isLocal chooses whether the same string is set as a local path or as a URL. The asset
     * duration comes from PushConfig for that string, and the target is whatever mSelectInfo holds
     * at call time.
     */
    private void startPlay(String url, int type, boolean isLocal) {
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        if (isLocal) {
            lelinkPlayerInfo.setLocalPath(url);
        } else {
            lelinkPlayerInfo.setUrl(url);
        }
        lelinkPlayerInfo.setType(type);

        MediaAssetBean assetBean = new MediaAssetBean();
        assetBean.setName("测试资源");
        assetBean.setDuration(PushConfig.getInstance().getDuration(url));
        Log.e("TAG", "startPlay duration:" + assetBean.getDuration());
        lelinkPlayerInfo.setMediaAsset(assetBean);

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
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showMessage(this, "请选择音频文件");
                } else {
                    // The path is handed to PushConfig before playback starts, with type 101 and
                    // isLocal true.
                    PushConfig.getInstance().setLocalMusic(path);
                    startPlay(path, 101, true);
                }
                Log.e("kkkk", "onClick: " + path);
                break;
        }
    }

}
