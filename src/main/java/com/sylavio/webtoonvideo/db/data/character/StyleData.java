/*
 * Wraps a Style array; getList returns that same array, or null if unset.
 */
package com.sylavio.webtoonvideo.db.data.character;

public class StyleData {
    private Style[] list;

    public Style[] getList() {
        return list;
    }
}
