/*
 * Reads the display's width in pixels from the context's resource display metrics.
 */
package com.sylavio.webtoonvideo.util;

import android.content.Context;

public class DisplayUtil {
    /**
     * The display width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
