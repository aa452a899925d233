/*
 * Encrypts and decrypts strings with AES-128 in CBC mode. The constructor derives the key once by
 * hashing a fixed string. encrypt prefixes a fresh random IV to the cipher text and Base64-encodes
 * both, and decrypt splits that form back apart. Both methods build a new Cipher on each call.
 */
package com.sylavio.webtoonvideo.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding. encrypt returns Base64 of a random IV followed by the
 * cipher text; decrypt takes that form back to the plain text.
 */
public class CipherAESLib {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec mKey;

    public CipherAESLib() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.sylavio.webtoonvideo".getBytes("UTF-8"));
        // Uses only the first 16 of the 32 SHA-256 bytes, which gives a 128-bit AES key.
        mKey = new SecretKeySpec(digest, 0, 16, "AES");
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV for every call makes two encryptions of the same text differ, so decrypt must
        // read the IV from the input.
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
        // PKCS5 padding always adds 1 to 16 bytes. A 5-byte text becomes 16 bytes of cipher text,
        // 32 bytes with the IV and 44 Base64 characters; a 16-byte text becomes 32 cipher bytes.
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV and the rest is cipher text. Input shorter than 16
        // bytes, a wrong key or bad padding makes the call throw.
        cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }
}
