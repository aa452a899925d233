package com.sylavio.webtoonvideo.adapter;

/**
 * One picture of the device's gallery: its file path and whether it is selected.
 */
public class PhotoV {
    private String imgPath;
    private boolean selected;

    /**
     * imgPath is null for the delete entry that MainActivity inserts at position 0.
     */
    public PhotoV(String imgPath, boolean selected) {
        this.imgPath = imgPath;
        this.selected = selected;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelected() {
        return selected;
    }
}
