// Stand-in for the casting SDK's push request (com.hpplay.sdk.source.api.LelinkPlayerInfo).
// Carries what the app wants to show and on which receiver to LelinkSourceSDK.startPlayMedia().
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    private String mLocalPath;
    private String mUrl;
    private int mType;
    private MediaAssetBean mMediaAsset;
    private LelinkServiceInfo mServiceInfo;

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setMediaAsset(MediaAssetBean mediaAsset) {
        mMediaAsset = mediaAsset;
    }

    public MediaAssetBean getMediaAsset() {
        return mMediaAsset;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        mServiceInfo = serviceInfo;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return mServiceInfo;
    }
}
