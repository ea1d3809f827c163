// Stand-in for the ImageSelector library's list options (com.yuyh.library.imgsel.config.ISListConfig).
// The stand-in list screen (stubs.media.MediaListActivity) uses the selection mode, the maximum,
// the title and the colours; it has no camera cell and no memory of earlier picks, so
// needCamera and rememberSelected are accepted without effect.
// Own code written from the app's callers.
package com.yuyh.library.imgsel.config;

import android.graphics.Color;

public class ISListConfig {
    private final boolean mMultiSelect;
    private final int mMaxNum;
    private final String mTitle;
    private final int mTitleColor;
    private final int mTitleBgColor;
    private final int mStatusBarColor;
    private final int mBtnBgColor;
    private final int mBtnTextColor;

    private ISListConfig(Builder builder) {
        mMultiSelect = builder.mMultiSelect;
        mMaxNum = builder.mMaxNum;
        mTitle = builder.mTitle;
        mTitleColor = builder.mTitleColor;
        mTitleBgColor = builder.mTitleBgColor;
        mStatusBarColor = builder.mStatusBarColor;
        mBtnBgColor = builder.mBtnBgColor;
        mBtnTextColor = builder.mBtnTextColor;
    }

    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getTitleBgColor() {
        return mTitleBgColor;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public int getBtnBgColor() {
        return mBtnBgColor;
    }

    public int getBtnTextColor() {
        return mBtnTextColor;
    }

    public static class Builder {
        private boolean mMultiSelect = true;
        private int mMaxNum = 9;
        private String mTitle = "Images";
        private int mTitleColor = Color.WHITE;
        private int mTitleBgColor = 0xFF393A3E;
        private int mStatusBarColor = 0xFF393A3E;
        private int mBtnBgColor = Color.TRANSPARENT;
        private int mBtnTextColor = Color.WHITE;

        public Builder multiSelect(boolean multiSelect) {
            mMultiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            mBtnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            mBtnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            mStatusBarColor = color;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            mMaxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
