// Replacement for the MEI SDK's encoding callbacks (see MeiGifEncoder).
package com.naver.mei.sdk.core.gif.encoder;

import com.naver.mei.sdk.error.MeiSDKException;

public interface EncodingListener {
    void onSuccess();

    void onError(MeiSDKException e);

    void onProgress(double progress);
}
