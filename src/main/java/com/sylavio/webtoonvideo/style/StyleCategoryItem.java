package com.sylavio.webtoonvideo.style;

/**
 * One item of a style part's list: its file base name, its thumbnail name and its flags.
 */
public class StyleCategoryItem {
    private String imageFileName;
    private String imageThumbName;
    private boolean isRepeat;
    private boolean isSelected;

    /**
     * Fields are set only here. isSelected has no getter, so only the names and isRepeat are read.
     */
    public StyleCategoryItem(String imageFileName, String imageThumbName, boolean isRepeat, boolean isSelected) {
        this.imageFileName = imageFileName;
        this.imageThumbName = imageThumbName;
        this.isRepeat = isRepeat;
        this.isSelected = isSelected;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getImageThumbName() {
        return imageThumbName;
    }

    public boolean getIsRepeat() {
        return isRepeat;
    }
}
