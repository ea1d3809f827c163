// Stand-in for the casting SDK entry point (com.hpplay.sdk.source.api.LelinkSourceSDK).
// No real TV is reached: browsing "finds" the receiver names listed in the system property
// happycast.receivers (comma-separated; absent or empty = none), connecting accepts only a
// receiver the last browse found, and a push to the connected receiver is logged and reported as
// loading, then started. Every listener callback is posted to the main looper.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    private static final String TAG = "LelinkSourceSDK";
    private static final String RECEIVERS_PROPERTY = "happycast.receivers";
    private static final int BROWSE_RESULT_SUCCESS = 1;
    private static final int CONNECT_TYPE = 1;
    private static final int DISCONNECT_CONNECT_FAILED = 212010;
    private static final int DISCONNECT_EXTRA_OFFLINE = 212018;
    // Not one of the codes the app's listener resolves through info.getName().
    private static final int DISCONNECT_NO_RECEIVER = 212011;
    private static final int PUSH_ERROR = 210000;
    private static final int PUSH_ERROR_OFFLINE = 210004;
    private static final long START_DELAY_MS = 500;

    private static LelinkSourceSDK sInstance;

    private volatile IBindSdkListener mBindListener;
    private volatile IBrowseListener mBrowseListener;
    private volatile IConnectListener mConnectListener;
    private volatile ILelinkPlayerListener mPlayListener;
    private final List<LelinkServiceInfo> mFound = new ArrayList<>();
    private LelinkServiceInfo mConnected;
    // Bumped by every startBrowse/stopBrowse; a pending delivery from an older round is dropped.
    private int mBrowseRound;

    private LelinkSourceSDK() {
    }

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        mBindListener = listener;
        return this;
    }

    /**
     * The context, appId and appSecret are not checked or kept here, so bindSdk always reports
     * success; the real SDK authenticates these credentials and can report a failed bind.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public void bindSdk() {
        final IBindSdkListener listener = mBindListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBindCallback(true);
            }
        }, 0);
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        mPlayListener = listener;
    }

    /**
     * One browse reports, once, only the names read from the system property at call time; the
     * real SDK searches the network and keeps reporting receivers as they appear. stopBrowse here
     * only drops a report that is still pending.
     */
    public synchronized void startBrowse() {
        final int round = ++mBrowseRound;
        final List<LelinkServiceInfo> receivers = configuredReceivers();
        post(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener;
                synchronized (LelinkSourceSDK.this) {
                    if (round != mBrowseRound) {
                        return;
                    }
                    mFound.clear();
                    mFound.addAll(receivers);
                    listener = mBrowseListener;
                }
                if (listener != null) {
                    listener.onBrowse(BROWSE_RESULT_SUCCESS, new ArrayList<>(receivers));
                }
            }
        }, 0);
    }

    public synchronized void stopBrowse() {
        mBrowseRound++;
    }

    /**
     * No handshake with any device takes place: a receiver counts as reachable only if its name
     * was in the last browse report delivered, and a later browse that drops it does not clear
     * mConnected.
     */
    public synchronized void connect(final LelinkServiceInfo info) {
        if (info == null) {
            Log.w(TAG, "connect: no receiver picked");
            postDisconnect(null, DISCONNECT_NO_RECEIVER, 0);
            return;
        }
        if (findByName(mFound, info.getName()) == null) {
            Log.w(TAG, "connect: receiver " + info.getName() + " is offline");
            postDisconnect(info, DISCONNECT_CONNECT_FAILED, DISCONNECT_EXTRA_OFFLINE);
            return;
        }
        mConnected = info;
        post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = mConnectListener;
                if (listener != null) {
                    listener.onConnect(info, CONNECT_TYPE);
                }
            }
        }, 0);
    }

    public synchronized List<LelinkServiceInfo> getConnectInfos() {
        List<LelinkServiceInfo> infos = new ArrayList<>();
        if (mConnected != null) {
            infos.add(mConnected);
        }
        return infos;
    }

    /**
     * Nothing is sent to any device: after the log line, onLoading is followed 500 ms later by
     * onStart, and no onPositionUpdate, onCompletion or onStop ever follows, unlike a real push.
     */
    public synchronized void startPlayMedia(LelinkPlayerInfo playerInfo) {
        LelinkServiceInfo target = playerInfo == null ? null : playerInfo.getLelinkServiceInfo();
        if (target == null || mConnected == null || !sameName(target.getName(), mConnected.getName())) {
            post(new Runnable() {
                @Override
                public void run() {
                    ILelinkPlayerListener listener = mPlayListener;
                    if (listener != null) {
                        listener.onError(PUSH_ERROR, PUSH_ERROR_OFFLINE);
                    }
                }
            }, 0);
            return;
        }
        MediaAssetBean asset = playerInfo.getMediaAsset();
        Log.i(TAG, "push receiver=" + target.getName() + " type=" + playerInfo.getType()
                + " url=" + playerInfo.getUrl() + " localPath=" + playerInfo.getLocalPath()
                + " name=" + (asset == null ? null : asset.getName())
                + " duration=" + (asset == null ? 0 : asset.getDuration()));
        post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = mPlayListener;
                if (listener != null) {
                    listener.onLoading();
                }
            }
        }, 0);
        post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = mPlayListener;
                if (listener != null) {
                    listener.onStart();
                }
            }
        }, START_DELAY_MS);
    }

    private void postDisconnect(final LelinkServiceInfo info, final int code, final int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = mConnectListener;
                if (listener != null) {
                    listener.onDisconnect(info, code, extra);
                }
            }
        }, 0);
    }

    private static List<LelinkServiceInfo> configuredReceivers() {
        List<LelinkServiceInfo> receivers = new ArrayList<>();
        String names = System.getProperty(RECEIVERS_PROPERTY);
        if (names == null) {
            return receivers;
        }
        for (String name : names.split(",")) {
            String trimmed = name.trim();
            if (!trimmed.isEmpty()) {
                receivers.add(new LelinkServiceInfo(trimmed));
            }
        }
        return receivers;
    }

    private static LelinkServiceInfo findByName(List<LelinkServiceInfo> infos, String name) {
        for (LelinkServiceInfo info : infos) {
            if (sameName(info.getName(), name)) {
                return info;
            }
        }
        return null;
    }

    private static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
