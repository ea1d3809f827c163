/*
 * Fetches a QR code image URL for this device's Android ID and shows it in ivCode. initData starts
 * the request; the callback dismisses the progress dialog, then loads the image with Glide unless
 * the activity is already going away. Back closes the screen.
 */
package com.telrivik.happycast.ui.activity.transte;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrivik.happycast.R;
import com.telrivik.happycast.api.MyApi;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.GetQrCodeBean;
import com.telrivik.happycast.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartTranstUI extends SuperActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_code)
    ImageView ivCode;

    @Override
    public void initView() {
        toolbar.setTitle("开始数据采集");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
    }

    @Override
    public void initData() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        getQrCode(deviceId);

    }

    public void getQrCode(String androidId) {
        // Every callback path dismisses this dialog before doing anything else, including error
        // statuses and network failures.
        showMsgDialog("Loading...");
        Log.e("kkkk", "getQrCode: "+androidId );
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("http://api.example/"))
                .build();
        MyApi myApi = retrofit.create(MyApi.class);
        myApi.getQrCode(androidId).enqueue(new Callback<GetQrCodeBean>() {

            @Override
            public void onResponse(Call<GetQrCodeBean> call, Response<GetQrCodeBean> response) {
                dismissProgressDialog();
                // An error status has no body: no code to show.
                if (response.body() == null) {
                    ToastUtil.showMessage(StartTranstUI.this, "网络通讯异常");
                    return;
                }
                Log.e("kkkk", "onResponse: " + response.body().toString());
                // Glide rejects a load tied to a destroyed activity, so the image is loaded only
                // while this screen is alive. The toasts above and in onFailure are shown either
                // way.
                if (!isDestroy(StartTranstUI.this)){
                    Log.e("kkkk", "onResponse: " + response.body().getData().getUrl());
                    Glide.with(StartTranstUI.this)
                            .load(response.body().getData().getUrl())
                            .into(ivCode);
                }

            }

            @Override
            public void onFailure(Call<GetQrCodeBean> call, Throwable t) {
                Log.e("kkkk", "onFailure: " + t.getMessage());
                dismissProgressDialog();
                ToastUtil.showMessage(StartTranstUI.this, "网络通讯异常");
            }
        });
    }
    /**
     * True for null, finishing, or already destroyed. isDestroyed is only checked on API 17 and
     * up, where it exists; on older versions only null and finishing count.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_transt;
    }
}
