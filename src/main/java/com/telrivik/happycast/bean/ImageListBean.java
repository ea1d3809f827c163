/*
 * Image search reply; each DataBean's middleURL is the image ImagAdapter loads into a grid cell.
 */
package com.telrivik.happycast.bean;

import java.util.List;

/**
 * 图片搜索结果
 */
public class ImageListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // 图片地址
        private String middleURL;

        public String getMiddleURL() {
            return middleURL;
        }
    }
}
