/*
 * Shows one of two legal texts, the privacy policy or the terms of use, in a WebView. The "type"
 * extra picks which text to show, and the "is" extra decides what the back button does. initData
 * starts the network fetch and only then reads the extras. Retrofit delivers the callback later on
 * the main thread, so type is already set when the callback picks which entry of the response to
 * load. Leaving through the back icon can hand SplashUI an OK result so its consent dialog
 * reappears.
 */
package com.telrivik.happycast.ui.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.R;
import com.telrivik.happycast.api.MyApi;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.SignWebBean;
import com.telrivik.happycast.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignWebUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mWebview)
    WebView mWebview;

    /**
     * Value of the "type" extra: 1 for the privacy policy, 2 for the terms. It is -1 when absent,
     * which leaves the layout's default title and loads no page.
     */
    private int type;
    /**
     * Value of the "is" extra: "100" or "200" when SplashUI opens this screen, null when the extra
     * is absent.
     */
    private String is;
    /**
     * Kept so onClick can send the launching intent back as the result data.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_web;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getSignWeb();
        intent = getIntent();
        type = intent.getIntExtra("type", -1);
        is = intent.getStringExtra("is");

        // For example, SplashUI's terms link sends type 2, which sets the title 使用条款 here and
        // loads data entry 0 in the callback.
        switch (type) {
            case 1:
                tvTitle.setText("隐私政策");

                break;
            case 2:
                tvTitle.setText("使用条款");

                break;

        }
    }

    /**
     * Builds a new Retrofit client on each call and fetches both legal texts in one request. The
     * list is read by position: element 0 holds the terms and element 1 the privacy text.
     */
    public void getSignWeb() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("https://api.castapp.example/"))
                .build();
        MyApi myApi = retrofit.create(MyApi.class);
        myApi.getSign().enqueue(new Callback<SignWebBean>() {
            @Override
            public void onResponse(Call<SignWebBean> call, Response<SignWebBean> response) {
                Log.e("kkkk", "onResponse: "+type+"---"+is );
                // An error status has no body, and both texts are needed: the page stays empty.
                if (response.body() == null || response.body().getData().size() < 2) {
                    ToastUtil.showMessage(SignWebUI.this, "网络通讯异常");
                    return;
                }
                switch (type) {
                    case 1:
                        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
                        // Null base and history URLs render the HTML straight from the string with
                        // no origin. UTF-8 is set both in the settings and in the call so that
                        // non-ASCII content is decoded as UTF-8.
                        mWebview.loadDataWithBaseURL(null, response.body().getData().get(1).getContent(), "text/html", "utf-8", null);
                        break;
                    case 2:
                        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
                        mWebview.loadDataWithBaseURL(null, response.body().getData().get(0).getContent(), "text/html", "utf-8", null);
                        break;
                }
            }

            @Override
            public void onFailure(Call<SignWebBean> call, Throwable t) {
                // On failure the error is only logged and shown as a toast. The page stays blank,
                // and the back button still works.
                Log.e("kkkk", "onFailure: " + t.getMessage());
                ToastUtil.showMessage(SignWebUI.this, "网络通讯异常");
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        // "100" and "200" are the values SplashUI sends. Returning to it reopens the consent
        // dialog. Any other non-empty value gives the back button no effect.
        if (!TextUtils.isEmpty(is)) {
            if (is.equals("100") || is.equals("200")) {
                intent.putExtra("isShow", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            finish();
        }
    }
}
