// Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant).
// Only the show scene the app passes to TTFullScreenVideoAd.showFullScreenVideoAd().
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
