/*
 * Both methods build a String from the given bytes with the platform's default charset and never
 * read the key.
 */
package com.ap.android.trunk.sdk;

/**
 * Holds the SDK's hidden strings. The key is not applied: each call returns the bytes it is given as text.
 */
public final class StringFog {

    private StringFog() {
    }

    public static String a(byte[] data, byte[] key) {
        return new String(data);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return new String(data);
    }
}
