/*
 * Transfer QR code reply: one nested data object holding a single url string.
 */
package com.telrivik.happycast.bean;

/**
 * 传输二维码：data.url 是二维码图片地址
 */
public class GetQrCodeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
