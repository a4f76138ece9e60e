/*
 * RSA public-key helpers: parse a Base64 X.509 key, then encrypt data of any length by splitting
 * it into PKCS#1-padded blocks whose ciphertexts are concatenated.
 */
package com.ak.base.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public abstract class RsaUtils {

    public static RSAPublicKey parsePublicKey(String key) {
        // Decoding happens outside the try, so malformed Base64 throws to the caller, while a bad
        // key structure returns null.
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec eks = new X509EncodedKeySpec(decode);
            return (RSAPublicKey) keyFactory.generatePublic(eks);
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        if (publicKey != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int leavedSize = data.length % blockSize;
            // Output holds one outputSize slot per input block, counting a partial last block.
            // Example with blockSize 117, outputSize 128 and 300 bytes: remainder 66, three
            // blocks, 384 bytes.
            byte[] bytes = new byte[(leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize) * outputSize];

            // Each chunk is encrypted by a separate doFinal into its own slot; in the example the
            // chunks are 117, 117 and a last one of 66. Empty data gives an empty array and no
            // cipher call.
            for (int i = 0; data.length - i * blockSize > 0; ++i) {
                if (data.length - i * blockSize > blockSize) {
                    cipher.doFinal(data, i * blockSize, blockSize, bytes, i * outputSize);
                } else {
                    cipher.doFinal(data, i * blockSize, data.length - i * blockSize, bytes, i * outputSize);
                }
            }
            return bytes;
        } else {
            throw new NullPointerException("encrypt PublicKey is null!");
        }
    }
}
