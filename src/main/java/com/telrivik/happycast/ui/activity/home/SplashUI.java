/*
 * Decides the launch path. On first launch it shows a consent dialog whose two links open
 * SignWebUI with the terms or the privacy text, and agreeing loads a splash ad. Later launches go
 * straight to the ad. Errors, timeouts, a skip, the end of the ad and a missing ad view all lead
 * to startActivity. startActivity clears the first-launch flag, posts a sticky event saying
 * whether this was the first launch, opens MainActivity and finishes. SignWebUI returns through
 * onActivityResult with request code 100 or 200, which rebuilds the dialog.
 */
package com.telrivik.happycast.ui.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telrivik.happycast.Constant;
import com.telrivik.happycast.MainActivity;
import com.telrivik.happycast.R;
import com.telrivik.happycast.api.MyApi;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.EventFirstBean;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.bean.SubscribeListBean;
import com.telrivik.happycast.utils.DataUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashUI extends SuperActivity {

    /**
     * Container the splash ad's view is placed into.
     */
    @BindView(R.id.llt)
    LinearLayout llt;

    /**
     * Auto-renewing value taken from the first subscription entry, which is also posted on
     * EventBus.
     */
    private int autoRenewing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }


    private void loadAd() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        // The accepted image size is the display's pixel width and height (for example 1080 by
        // 2340), so the ad is requested at full-screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887552968")
                .setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .build();

        // The final argument is the load timeout in milliseconds. If no ad arrives within 10000
        // ms, onTimeout sends the user on.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                gotoMain();
            }

            @Override
            public void onTimeout() {
                gotoMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    return;
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("tag", "onError: 4444");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("tag", "onError: 5555---" + type);
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e("tag", "onError: 6666");
                        gotoMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("tag", "onError: 7777");
                        gotoMain();
                    }
                });
                View view = ttSplashAd.getSplashView();
                // llt is null after unbind, and the activity may already be finishing if the user
                // left during loading. In either case the ad is not shown and the app moves on.
                if (view == null || llt == null || isFinishing()) {
                    gotoMain();
                } else {
                    // Clearing the container first keeps at most one ad view in it.
                    llt.removeAllViews();
                    llt.addView(view);
                }
            }
        }, 10000);
    }

    /**
     * Common exit used by every ad callback that leaves the splash.
     */
    private void gotoMain() {
        startActivity();
    }


    /**
     * Shows a loading dialog and fetches the subscription list for uuid. A non-empty list posts
     * the first entry's auto-renewing value. A null or empty list opens PayRegiestUI and finishes
     * this screen instead.
     */
    private void getSubscribeStatue(String uuid) {
        showMsgDialog("Loading...");
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("https://api.castapp.example/"))
                .build();
        MyApi myApi = retrofit.create(MyApi.class);
        myApi.getSubscribeStatue(uuid).enqueue(new Callback<SubscribeListBean>() {
            @Override
            public void onResponse(Call<SubscribeListBean> call, Response<SubscribeListBean> response) {
                dismissProgressDialog();
                List<SubscribeListBean.DataBean> dataBeans = response.body().getData();
                if (dataBeans != null && dataBeans.size() > 0) {
                    autoRenewing = dataBeans.get(0).getAutoRenewing();
                    Log.e("kkkk", "onResponse: " + autoRenewing);
                    // Sticky, so a subscriber that registers later still receives the last value.
                    EventBus.getDefault().postSticky(new EventMsgBean(autoRenewing));
                } else {
                    startActivity(PayRegiestUI.class, null);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<SubscribeListBean> call, Throwable t) {
                Log.e("kkkk", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        // A missing key counts as a first launch because the default is true.
        if (DataUtil.getBooleanData(Constant.KEY_FIRST_LAUNCH, true)) {
            initPermissDialog();
        } else {
            loadAd();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 100 and 200 are the legal texts opened from the dialog. It comes back whether
        // SignWebUI was left by its back button (isShow) or by the system back key (no data).
        if (requestCode == 100 || requestCode == 200) {
            initPermissDialog();
        }
    }

    /**
     * Each link dismisses the dialog before opening SignWebUI. onActivityResult then calls this
     * method again, which builds a new dialog rather than reusing this one.
     */
    private void initPermissDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pricy_dialog, null);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvRefuse = contentView.findViewById(R.id.tv_refuse);
        TextView tvAgree = contentView.findViewById(R.id.tv_agree);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = "你可阅读《使用条款》和《隐私协议》了解详细信息。如你同意,请点同题开始接受我们的服务。";
        builder.append(content);

        ClickableSpan spanAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // type 2, is "100" and request code 100 go together: SignWebUI shows the terms,
                // and the request code brings the dialog back.
                bundle.putInt("type", 2);
                bundle.putString("is", "100");
                intent.setClass(SplashUI.this, SignWebUI.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }

        };
        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("is", "200");
                intent.setClass(SplashUI.this, SignWebUI.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
                dialog.dismiss();
            }

        };

        // Offsets are character indices into content: index 4 is 《 and index 9 is 》 of 《使用条款》, so
        // [4,10) covers the terms title with its brackets. Likewise [11,17) covers 《隐私协议》.
        // Changing the text means recomputing these offsets.
        builder.setSpan(spanAgreement, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4998FF")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(spanPrivacy, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4998FF")), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans receive no touches.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Agreeing does not clear the first-launch flag. startActivity does that after the
                // ad path ends.
                loadAd();
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing closes the splash without touching the flag, so the next launch asks
                // again.
                finish();
            }
        });
    }


    /**
     * Waits 2000 ms on this thread's looper, then takes the same exit as the ad path.
     */
    private void startAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity();
            }
        }, 2000);
    }

    /**
     * The flag is read before it is written, so the sticky EventFirstBean carries true only on the
     * run that first reaches this point. Every later run posts false.
     */
    private void startActivity() {
        if (DataUtil.getBooleanData(Constant.KEY_FIRST_LAUNCH, true)) {
            DataUtil.setBooleanData(Constant.KEY_FIRST_LAUNCH, false);
            EventBus.getDefault().postSticky(new EventFirstBean(true));
        } else {
            EventBus.getDefault().postSticky(new EventFirstBean(false));
        }
        startActivity(MainActivity.class, null);
        finish();
    }
}
