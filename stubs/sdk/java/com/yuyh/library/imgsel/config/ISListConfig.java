// Stand-in for the ImageSelector library's list options (com.yuyh.library.imgsel.config.ISListConfig).
// The stand-in list screen (stubs.media.MediaListActivity) uses the selection mode and the maximum;
// it has its own plain look, no camera cell and no memory of earlier picks, so the title, the
// colours, needCamera and rememberSelected are accepted without effect.
// Own code written from the app's callers.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    private final boolean mMultiSelect;
    private final int mMaxNum;

    private ISListConfig(Builder builder) {
        mMultiSelect = builder.mMultiSelect;
        mMaxNum = builder.mMaxNum;
    }

    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public static class Builder {
        private boolean mMultiSelect = true;
        private int mMaxNum = 9;

        public Builder multiSelect(boolean multiSelect) {
            mMultiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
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
