/*
 * Provides AES in CBC mode with PKCS5 padding, with both directions sharing one helper, plus an
 * MD5 hex digest. Every failure is logged as a warning and gives null instead of throwing.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();

    public static byte[] aesEncrypt(byte[] data, String iv, String key) {
        return aes(Cipher.ENCRYPT_MODE, data, iv, key);
    }

    public static byte[] aesDecrypt(byte[] data, String iv, String key) {
        return aes(Cipher.DECRYPT_MODE, data, iv, key);
    }

    /**
     * AES/CBC with the bytes of key and iv as given; null on failure
     */
    private static byte[] aes(int mode, byte[] data, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv are used as their raw UTF-8 bytes with no derivation, so the key must be
            // 16, 24 or 32 bytes and the iv 16 bytes; any other length makes init throw and the
            // method return null.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Decrypting with the wrong key or iv usually fails the padding check, which also
            // returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * lowercase hex, two digits per byte
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask strips sign extension, so byte -1 (0xff) gives "ff" and 0x0a gives
                // "0a"; leading zeros are kept.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
            return null;
        }
    }
}
