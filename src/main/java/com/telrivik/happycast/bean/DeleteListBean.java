/*
 * Reply to a file deletion, readable only through toString, as in DeleteListBean{code=0,
 * msg='ok'}.
 */
package com.telrivik.happycast.bean;

/**
 * 删除文件的返回 {code,msg}
 */
public class DeleteListBean {

    private int code;
    private String msg;

    @Override
    public String toString() {
        return "DeleteListBean{code=" + code + ", msg='" + msg + "'}";
    }
}
