/*
 * Produces fresh random 128-bit AES key material as raw bytes.
 */
package com.ak.base.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public abstract class AesKeys {

    public static byte[] generateKey() {
        // If the AES generator is unavailable, the exception is swallowed and this empty array is
        // returned.
        byte[] encoded = new byte[0];
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey key = keyGen.generateKey();
            encoded = key.getEncoded();

        } catch (NoSuchAlgorithmException e) {
        }
        return encoded;
    }

}
