package com.sylavio.webtoonvideo.util;

/**
 * The app's own GIF encoder type; ToonFragment holds a reference and encodes with MeiGifEncoder.
 */
public class AnimatedGifEncoder {
}
