/*
 * A mutable integer width and height. The constructor sets both values, and the setters can change
 * either one later without any check.
 */
package com.sylavio.webtoonvideo;

/**
 * An integer width and height.
 */
public class CGSize {
    private int width;
    private int height;

    public CGSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
