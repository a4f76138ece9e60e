/*
 * Contract for turning a log string into the encrypted text that gets written.
 */
package com.ym.ecpark.common.log.encrypt;

public interface IEncryption {
    String encrypt(String info);
}
