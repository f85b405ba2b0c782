package com.dalnetra.treephotocollage.models;

/**
 * One collage frame: its thumbnail drawable, how many photos it holds and its key, such as
 * "five3", which names the fragment that shows it.
 */
public class Frame {
    private int thumbResId;
    private int imageCount;
    private String frameName;

    public Frame(int thumbResId, int imageCount, String frameName) {
        this.thumbResId = thumbResId;
        this.imageCount = imageCount;
        this.frameName = frameName;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getFrameName() {
        return frameName;
    }
}
