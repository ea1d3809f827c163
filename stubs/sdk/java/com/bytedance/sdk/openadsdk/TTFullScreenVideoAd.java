// Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd).
// Showing it opens a plain full-screen dark Dialog reading "Ad video"; after 5000 ms the video
// counts as watched: onVideoComplete, the dialog closes, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TTFullScreenVideoAd {

    private static final long VIDEO_TIME_MS = 5000;

    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The scene and extra arguments are ignored, and the dialog cannot be cancelled or skipped, so
     * onSkippedVideo and onAdVideoBarClick are never reported, unlike the real ad, whose skip
     * control and download bar report them.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String extra) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad video");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLACK);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.show();
        if (mListener != null) {
            mListener.onAdShow();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        }, VIDEO_TIME_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
