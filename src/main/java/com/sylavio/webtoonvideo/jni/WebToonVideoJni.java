package com.sylavio.webtoonvideo.jni;

/**
 * The webtoon_video native library's Java side; the app holds a reference and calls no member.
 */
public class WebToonVideoJni {
}
