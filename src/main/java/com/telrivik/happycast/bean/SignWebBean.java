/*
 * Agreement reply; each DataBean holds one document's html content.
 */
package com.telrivik.happycast.bean;

import java.util.List;

/**
 * 协议内容：data[0] 使用条款，data[1] 隐私协议
 */
public class SignWebBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // html 文本
        private String content;

        public String getContent() {
            return content;
        }
    }
}
