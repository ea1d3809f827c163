/*
 * Tracks the path of the last local video or music pushed, and every other setter clears it.
 * getDuration therefore returns a length only for that exact path. It reads the duration from the
 * file with MediaMetadataRetriever on each call.
 */
package com.telrivik.happycast;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Remembers the media pushed last, so that the push of a local video or local music file can carry
 * its duration.
 */
public class PushConfig {
    private static PushConfig sInstance;

    // 最近推送的本地视频或音乐，只有它们带时长
    private String mTimedPath;

    public static synchronized PushConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PushConfig();
        }
        return sInstance;
    }

    public void setLocalPhoto(String path) {
        mTimedPath = null;
    }

    public void setNetPhoto(String url) {
        mTimedPath = null;
    }

    public void setLocalVideo(String path) {
        mTimedPath = path;
    }

    public void setNetVideo(String url) {
        mTimedPath = null;
    }

    public void setLocalMusic(String path) {
        mTimedPath = path;
    }

    public void setNetMusic(String url) {
        mTimedPath = null;
    }

    /**
     * The duration in seconds of the local video or music recorded last, read from the file; 0 for
     * any other media or when it cannot be read.
     */
    public int getDuration(String url) {
        // Exact string match; a photo or network push set after the local file makes this return
        // 0.
        if (url == null || !url.equals(mTimedPath)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds and is truncated to whole seconds: "185432"
            // gives 185.
            return value == null ? 0 : Integer.parseInt(value) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Runs on every path, including the returns inside try and catch.
                retriever.release();
            } catch (IOException e) {
                // nothing more to free
            }
        }
    }
}
