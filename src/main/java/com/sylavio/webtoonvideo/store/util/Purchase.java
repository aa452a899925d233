package com.sylavio.webtoonvideo.store.util;

/**
 * A purchase Play reported, as its signed JSON and the signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    /**
     * Both values are kept as Play sent them; nothing here reads them back.
     */
    public Purchase(String originalJson, String signature) {
        mOriginalJson = originalJson;
        mSignature = signature;
    }
}
