/*
 * Encrypts each log string through AesUtil using one fixed key string.
 */
package com.ym.ecpark.common.log.encrypt;

public class AesEncryption implements IEncryption {
    @Override
    public String encrypt(String info) {
        return AesUtil.encrypt(info, "AES_KEY_PLACEHOLDER");
    }
}
