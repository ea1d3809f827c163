package com.telrivik.happycast.api;

import com.telrivik.happycast.bean.DeleteListBean;
import com.telrivik.happycast.bean.GetQrCodeBean;
import com.telrivik.happycast.bean.ReceviedListBean;
import com.telrivik.happycast.bean.SignWebBean;
import com.telrivik.happycast.bean.SubscribeBean;
import com.telrivik.happycast.bean.SubscribeListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务器接口
 */
public interface MyApi {

    // 使用条款和隐私协议
    @GET("api/agreement")
    Call<SignWebBean> getSign();

    // 订阅状态
    @GET("api/subscribe/status")
    Call<SubscribeListBean> getSubscribeStatue(@Query("uuid") String uuid);

    // 保存订阅
    @FormUrlEncoded
    @POST("api/subscribe/save")
    Call<SubscribeBean> saveSubscribe(@Field("packageName") String packageName,
                                      @Field("productId") String productId,
                                      @Field("purchaseToken") String purchaseToken,
                                      @Field("deviceId") String deviceId);

    // 传输二维码
    @GET("api/transfer/qrcode")
    Call<GetQrCodeBean> getQrCode(@Query("deviceId") String deviceId);

    // 已接收的文件列表
    @GET("api/transfer/list")
    Call<ReceviedListBean> getReceivedList(@Query("deviceId") String deviceId);

    // 删除已接收的文件
    @FormUrlEncoded
    @POST("api/transfer/delete")
    Call<DeleteListBean> deleteId(@Field("id") String id);
}
