// Replacement for the MEI SDK's low-level encoder type: the app only names it.
package com.naver.mei.sdk.core.gif.encoder;

public class AnimatedGifEncoder {
}
