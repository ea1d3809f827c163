package com.telrivik.happycast.bean;

/**
 * 本地音频文件
 */
public class Music {

    private String title;
    private String path;
    private String album;
    private String artist;
    private long size;
    private int duration;

    public Music(String title, String path, String album, String artist, long size, int duration) {
        this.title = title;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.duration = duration;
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
