// Replacement for the MEI SDK's error type (see MeiGifEncoder).
package com.naver.mei.sdk.error;

public class MeiSDKException extends Exception {
    public MeiSDKException(String message) {
        super(message);
    }
}
