/*
 * Received files reply; ReceviedTranstAdapter shows each entry by the last path segment of its
 * video_url.
 */
package com.telrivik.happycast.bean;

import java.util.List;

/**
 * 已接收的文件列表
 */
public class ReceviedListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric id of the received file.
         */
        private int id;
        // 文件地址
        private String video_url;

        public int getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
