/*
 * Local audio file kept with its title, path and artist; MusicListAdapter shows the title and
 * artist of each entry.
 */
package com.telrivik.happycast.bean;

/**
 * 本地音频文件
 */
public class Music {

    private String title;
    private String path;
    private String artist;

    public Music(String title, String path, String album, String artist, long size, int duration) {
        this.title = title;
        this.path = path;
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getArtist() {
        return artist;
    }
}
