// Stand-in for the casting SDK's media description (com.hpplay.sdk.source.bean.MediaAssetBean).
// Holds the name and duration that LelinkSourceSDK writes to its push log line.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {

    private String mName;
    private int mDuration;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }
}
