/*
 * An immutable value holding a speech bubble's bitmap, its int type and its x and y position as
 * floats. All four fields are final and set only by the constructor, so a change needs a new
 * object.
 */
package com.sylavio.webtoonvideo.data;

import android.graphics.Bitmap;

/**
 * A speech bubble's picture, sticker type and position, as TextBubbleManager draws it.
 */
public class SpeechBubble {
    private final Bitmap bitmap;
    private final int type;
    private final float positionX;
    private final float positionY;

    public SpeechBubble(Bitmap bitmap, int type, float positionX, float positionY) {
        this.bitmap = bitmap;
        this.type = type;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }
}
