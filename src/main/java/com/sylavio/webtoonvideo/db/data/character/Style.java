/*
 * Plain holder for one style's stored values. StyleDao fills it from query rows and reads it back
 * to build insert and update values, and every field except the int duration is a string.
 */
package com.sylavio.webtoonvideo.db.data.character;

public class Style {
    private String style_id;
    private String style_set_id;
    private String style_thumb;
    private String style_name;
    /**
     * An int matching the INTEGER column that defaults to 0, with no unit or range enforced here.
     */
    private int style_duration;
    private String style_image;
    /**
     * Holds a single string, not an array, and is stored and returned as one TEXT value with no
     * splitting here.
     */
    private String style_image_list;
    /**
     * A flag kept as text and stored unchanged.
     */
    private String style_is_moving;

    public void setStyle_image_list(String style_image_list) {
        this.style_image_list = style_image_list;
    }

    public String getStyle_image_list() {
        return style_image_list;
    }

    public void setStyle_duration(int style_duration) {
        this.style_duration = style_duration;
    }

    public int getStyle_duration() {
        return style_duration;
    }

    public void setStyle_image(String style_image) {
        this.style_image = style_image;
    }

    public String getStyle_image() {
        return style_image;
    }

    public void setStyle_is_moving(String style_is_moving) {
        this.style_is_moving = style_is_moving;
    }

    public String getStyle_is_moving() {
        return style_is_moving;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_set_id(String style_set_id) {
        this.style_set_id = style_set_id;
    }

    public String getStyle_set_id() {
        return style_set_id;
    }

    public void setStyle_thumb(String style_thumb) {
        this.style_thumb = style_thumb;
    }

    public String getStyle_thumb() {
        return style_thumb;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getStyle_name() {
        return style_name;
    }
}
