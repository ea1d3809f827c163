/*
 * Shows a loading dialog, requests a full-screen video ad through TTAdSdk and shows it once it is
 * cached. If the video plays to the end, the screen returns RESULT_OK with the launching intent
 * and its "tag" extra, and records a flag pair in DataUtil for that tag. A load error, a skip, a
 * close or a tap on the ad's bar only finishes the screen, so the caller gets no OK result.
 */
package com.telrivik.happycast.ui.activity.home;

import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.utils.DataUtil;
import com.telrivik.happycast.utils.ToastUtil;

public class NoticeUI extends SuperActivity {
    @BindView(R.id.llt)
    LinearLayout llt;
    /**
     * Set to false on load and true on caching. The check that reads it runs right after it is set
     * true, so only whether ad is non-null decides if the ad shows.
     */
    private boolean mIsLoaded = false;
    private Intent intent;
    private String tag;

    @Override
    public void initView() {
        // Every listener callback dismisses this dialog, so it is closed whichever way loading
        // ends.
        showMsgDialog("加载中...");
        loadAd();
    }

    @Override
    public void initData() {
        // The launching intent is kept so onVideoComplete can send it back as the result with the
        // same tag.
        intent = getIntent();
        tag = intent.getStringExtra("tag");
    }

    /**
     * Only finishes without setting a result, so the caller sees RESULT_CANCELED.
     */
    public void gotoMain() {
        finish();
    }

    private void loadAd() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("tag", "onError: 111111" + message);

                dismissProgressDialog();
                gotoMain();
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                Log.e("tag", "onError: 2222");

                dismissProgressDialog();
                mIsLoaded = false;

                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e("tag", "onError: 555");

                        dismissProgressDialog();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("tag", "onError: 666");
                        dismissProgressDialog();

                        gotoMain();
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("tag", "onError: 77777");
                        dismissProgressDialog();
                        gotoMain();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("tag", "onError: 8888");
                        dismissProgressDialog();
                        // finish only schedules the close, so the DataUtil writes after it still
                        // run. tag must not be null here, since a switch on a null String throws.
                        // An unknown tag writes nothing but still returns RESULT_OK.
                        intent.putExtra("tag", tag);
                        setResult(RESULT_OK, intent);
                        finish();
                        switch (tag) {
                            case "net":
                                DataUtil.setStringData("netName", "net");
                                DataUtil.setBooleanData("isNet", true);
                                break;
                            case "video":
                                DataUtil.setStringData("videoName", "video");
                                DataUtil.setBooleanData("isVideo", true);
                                break;
                            case "photo":
                                DataUtil.setStringData("photoName", "photo");
                                DataUtil.setBooleanData("isPhoto", true);
                                break;
                            case "transt":
                                DataUtil.setStringData("transtName", "transt");
                                DataUtil.setBooleanData("isTranst", true);
                                break;
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("tag", "onError: 9999");
                        dismissProgressDialog();
                        gotoMain();
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e("tag", "onError: 3333");
                dismissProgressDialog();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e("tag", "onError: 4444");
                dismissProgressDialog();

                mIsLoaded = true;

                if (ad != null && mIsLoaded) {
                    // Shows the ad over this activity with the GAME_GIFT_BONUS scene and no custom
                    // scene name.
                    ad.showFullScreenVideoAd(NoticeUI.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                } else {
                    ToastUtil.show("请先加载广告");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }
}
