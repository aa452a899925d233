/*
 * Pairs an original string with a colour string for bubble text, both read-only.
 */
package com.sylavio.webtoonvideo.data.bubble;

public class BubbleTextColor {
    private String original;
    private String color;

    public String getColor() {
        return color;
    }

    public String getOriginal() {
        return original;
    }

}
