/*
 * Video search reply nested as items, snippet, thumbnails, medium and url; TubeListAdapter walks
 * this chain for each row's thumbnail. Any level absent from the reply leaves its getter returning
 * null.
 */
package com.telrivik.happycast.bean;

import java.util.List;

/**
 * 视频搜索结果（items/snippet/thumbnails/medium/url）
 */
public class TubeListBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private SnippetBean snippet;

        public SnippetBean getSnippet() {
            return snippet;
        }
    }

    public static class SnippetBean {
        private ThumbnailsBean thumbnails;

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }
    }

    public static class ThumbnailsBean {
        private MediumBean medium;

        public MediumBean getMedium() {
            return medium;
        }
    }

    /**
     * The medium-size thumbnail's url.
     */
    public static class MediumBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
