/*
 * Base fragment that inflates getLayoutId without attaching it to the container, binds views with
 * ButterKnife, and calls initView then initData once the view exists. Views are unbound in
 * onDestroyView because the fragment can outlive its view and get a new one later.
 */
package com.telrivik.happycast.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载布局、绑定控件，视图创建后调用 initView 和 initData
 */
public abstract class SuperFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept so onDestroyView can release this binding; each onCreateView makes a new one.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图销毁时解除绑定，绑定的控件随之置空
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a second onDestroyView does nothing.
            unbinder = null;
        }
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
}
