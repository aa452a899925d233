/*
 * Wraps the speech-bubble array; getBubbles returns the array itself.
 */
package com.sylavio.webtoonvideo.data;

import com.sylavio.webtoonvideo.data.bubble.Bubble;

public class BubbleInfo {
    private Bubble bubbles[];

    public Bubble[] getBubbles() {
        return bubbles;
    }
}
