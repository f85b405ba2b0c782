/*
 * Holds a path string paired with an int position, both set by the constructor and read back
 * through getters.
 */
package com.dalnetra.treephotocollage.models;

public class ImagePathPosition {

    String path;
    int position;

    public ImagePathPosition(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

}
