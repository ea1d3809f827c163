package com.telrivik.happycast;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Remembers the media that was pushed last (its path or url and its kind) so that the push can
 * carry the duration of a local video or local music file.
 */
public class PushConfig {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_LOCAL_PHOTO = 1;
    private static final int TYPE_NET_PHOTO = 2;
    private static final int TYPE_LOCAL_VIDEO = 3;
    private static final int TYPE_NET_VIDEO = 4;
    private static final int TYPE_LOCAL_MUSIC = 5;
    private static final int TYPE_NET_MUSIC = 6;

    private static PushConfig sInstance;

    private String mPath;
    private int mType = TYPE_NONE;

    private PushConfig() {
    }

    public static synchronized PushConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PushConfig();
        }
        return sInstance;
    }

    public void setLocalPhoto(String path) {
        record(path, TYPE_LOCAL_PHOTO);
    }

    public void setNetPhoto(String url) {
        record(url, TYPE_NET_PHOTO);
    }

    public void setLocalVideo(String path) {
        record(path, TYPE_LOCAL_VIDEO);
    }

    public void setNetVideo(String url) {
        record(url, TYPE_NET_VIDEO);
    }

    public void setLocalMusic(String path) {
        record(path, TYPE_LOCAL_MUSIC);
    }

    public void setNetMusic(String url) {
        record(url, TYPE_NET_MUSIC);
    }

    /**
     * The duration in seconds of the media at url: read from the file for the local video or
     * local music recorded last, 0 for everything else or when it cannot be read.
     */
    public int getDuration(String url) {
        String path;
        int type;
        synchronized (this) {
            path = mPath;
            type = mType;
        }
        if (type != TYPE_LOCAL_VIDEO && type != TYPE_LOCAL_MUSIC) {
            return 0;
        }
        if (TextUtils.isEmpty(url) || !url.equals(path)) {
            return 0;
        }
        return readDuration(path);
    }

    private synchronized void record(String path, int type) {
        mPath = path;
        mType = type;
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return (int) (Long.parseLong(value.trim()) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
        }
    }
}
