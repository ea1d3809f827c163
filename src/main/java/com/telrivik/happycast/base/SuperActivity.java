/*
 * Base screen whose onCreate sets the layout from getLayoutId, binds annotated views with
 * ButterKnife, then calls initView and initData in that order. Binding must follow setContentView
 * so the views exist, and initView runs before initData so data code can use views that are
 * already set up.
 */
package com.telrivik.happycast.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.telrivik.happycast.utils.MProgressDialog;

/**
 * 所有界面的基类：设置布局、绑定控件，再依次调用 initView 和 initData
 */
public abstract class SuperActivity extends AppCompatActivity {

    /**
     * Shared Intent that subclasses fill with setClass/putExtras before startActivity.
     */
    protected Intent intent = new Intent();

    // 加载框，整个界面共用一个
    private MProgressDialog mProgressDialog = new MProgressDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 显示加载框
     */
    public void showMsgDialog(String msg) {
        // 播放回调会发给所有界面，已关闭的界面不再弹框
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each activity has one dialog object, reused for every message.
        mProgressDialog.show(this, msg);
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {
        mProgressDialog.dismissDialog();
    }

    /**
     * 跳转界面，bundle 不为空时作为参数传过去
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        // A fresh Intent, so extras left in the shared intent field are not carried over.
        Intent mIntent = new Intent(this, cls);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
    }
}
