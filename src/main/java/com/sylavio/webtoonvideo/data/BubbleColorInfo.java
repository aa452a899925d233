/*
 * Holds the speech-bubble text and background colour arrays; with no setters or constructor, only
 * reflection-based mapping fills them.
 */
package com.sylavio.webtoonvideo.data;

import com.sylavio.webtoonvideo.data.bubble.BubbleBgColor;
import com.sylavio.webtoonvideo.data.bubble.BubbleTextColor;

public class BubbleColorInfo {

    private BubbleTextColor texts[];
    private BubbleBgColor backgrounds[];

    public BubbleTextColor[] getTexts() {
        return texts;
    }

    public BubbleBgColor[] getBackgrounds() {
        return backgrounds;
    }
}
