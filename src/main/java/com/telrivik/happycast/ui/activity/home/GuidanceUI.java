/*
 * A static screen whose only behaviour is a back button that finishes it; initView and initData do
 * nothing, so all content comes from the activity_guidance layout.
 */
package com.telrivik.happycast.ui.activity.home;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperActivity;

public class GuidanceUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidance;
    }
}
