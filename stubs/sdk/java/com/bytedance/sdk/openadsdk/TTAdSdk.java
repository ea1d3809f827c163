// Stand-in for the ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk).
// No ad service is contacted: the manager it hands out serves plain, locally built ads.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
