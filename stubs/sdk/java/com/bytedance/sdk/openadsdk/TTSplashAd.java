// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd).
// The ad is a plain TextView built in code. Attaching it reports onAdShow; tapping it skips;
// 3000 ms after loading it reports onAdTimeOver. Skip and time-over are never both reported.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTSplashAd {

    private static final long SHOW_TIME_MS = 3000;
    private static final int INTERACTION_TYPE = 1;

    private final Context mContext;
    private AdInteractionListener mListener;
    private TextView mView;
    private boolean mShown;
    private boolean mFinished;

    TTSplashAd(Context context) {
        mContext = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        if (mView == null) {
            mView = buildView();
        }
        return mView;
    }

    void scheduleTimeOver(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                if (mListener != null) {
                    mListener.onAdTimeOver();
                }
            }
        }, SHOW_TIME_MS);
    }

    private TextView buildView() {
        final TextView view = new TextView(mContext);
        view.setText("Ad - tap to skip");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        view.setTextColor(Color.parseColor("#222222"));
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    return;
                }
                mFinished = true;
                if (mListener != null) {
                    mListener.onAdSkip();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mShown) {
                    return;
                }
                mShown = true;
                if (mListener != null) {
                    mListener.onAdShow(v, INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
