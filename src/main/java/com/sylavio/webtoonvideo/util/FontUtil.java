package com.sylavio.webtoonvideo.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's base font. Every index gives the device's default typeface.
 */
public class FontUtil {
    /**
     * index is ignored, so every call returns the same typeface.
     */
    public static Typeface getBaseFont(Context context, int index) {
        return Typeface.DEFAULT;
    }
}
