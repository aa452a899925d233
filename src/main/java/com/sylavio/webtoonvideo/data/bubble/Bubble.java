/*
 * Holds one read-only speech-bubble entry; with no setters, its thumb, original and position stay
 * null unless reflection fills them.
 */
package com.sylavio.webtoonvideo.data.bubble;

public class Bubble {

    private String thumb;
    private String original;
    private String position;

    public String getThumb() {
        return thumb;
    }

    public String getOriginal() {
        return original;
    }

    public String getPosition() {
        return position;
    }
}
