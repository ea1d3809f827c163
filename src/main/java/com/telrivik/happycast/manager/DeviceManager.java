/*
 * Holds one UI listener and a bind listener that reports a successful SDK bind to it; a failed
 * bind is not forwarded. getSelectInfo asks the SDK for connected receivers on each call and picks
 * the first.
 */
package com.telrivik.happycast.manager;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.telrivik.happycast.IUIUpdateListener;

import java.util.List;

/**
 * Keeps the UI listener that MainActivity registers and answers which receiver is selected,
 * which is the first receiver the casting SDK reports as connected.
 */
public class DeviceManager {
    private static DeviceManager sInstance;

    private IUIUpdateListener mUIListener;

    private final IBindSdkListener mBindListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean success) {
            // Read once into a local so a concurrent setUIListener(null) cannot take effect
            // between the check and the call.
            IUIUpdateListener listener = mUIListener;
            if (success && listener != null) {
                listener.onBindSuccess();
            }
        }
    };

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    public void setUIListener(IUIUpdateListener listener) {
        // Replaces any earlier listener; passing null stops bind reports.
        mUIListener = listener;
    }

    public IBindSdkListener getBindListener() {
        return mBindListener;
    }

    public LelinkServiceInfo getSelectInfo() {
        List<LelinkServiceInfo> infos = LelinkSourceSDK.getInstance().getConnectInfos();
        // Returns null when nothing is connected, so callers must check.
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        return infos.get(0);
    }
}
