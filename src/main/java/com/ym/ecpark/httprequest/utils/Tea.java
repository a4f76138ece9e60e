package com.ym.ecpark.httprequest.utils;

import java.nio.charset.Charset;

/**
 * 接口数据的 TEA 加解密。
 * 明文按 UTF-8 取字节，以 PKCS#5 方式补齐到 8 字节的整数倍，每 8 字节一组用 128 位密钥做 32 轮 TEA 加密
 * （大端序），密文再转成不换行的 Base64 文本。解密为其逆过程。失败时返回 null。
 */
public class Tea {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final int DELTA = 0x9E3779B9;

    private static final int ROUNDS = 32;

    private static final int BLOCK = 8;

    /**
     * 128 位密钥，4 个大端整数
     */
    private static final int[] KEY = {0x796D6563, 0x7061726B, 0x2E6F6264, 0x2E746561};

    /**
     * 加密并转成 Base64 文本；text 为 null 或加密失败时返回 null
     */
    public static String encryptByBase64Tea(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] plain = text.getBytes(UTF_8);
            int pad = BLOCK - plain.length % BLOCK;
            byte[] data = new byte[plain.length + pad];
            System.arraycopy(plain, 0, data, 0, plain.length);
            for (int i = plain.length; i < data.length; i++) {
                data[i] = (byte) pad;
            }
            for (int i = 0; i < data.length; i += BLOCK) {
                encryptBlock(data, i);
            }
            return Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解 Base64 后解密；不是本算法的密文（长度或补齐不对）、Base64 非法或为 null 时返回 null
     */
    public static String decryptByBase64Tea(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text.trim(), android.util.Base64.DEFAULT);
            if (data.length == 0 || data.length % BLOCK != 0) {
                return null;
            }
            for (int i = 0; i < data.length; i += BLOCK) {
                decryptBlock(data, i);
            }
            int pad = data[data.length - 1] & 0xFF;
            if (pad < 1 || pad > BLOCK) {
                return null;
            }
            for (int i = data.length - pad; i < data.length; i++) {
                if ((data[i] & 0xFF) != pad) {
                    return null;
                }
            }
            return new String(data, 0, data.length - pad, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void encryptBlock(byte[] data, int offset) {
        int v0 = readInt(data, offset);
        int v1 = readInt(data, offset + 4);
        int sum = 0;
        for (int i = 0; i < ROUNDS; i++) {
            sum += DELTA;
            v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
            v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
        }
        writeInt(data, offset, v0);
        writeInt(data, offset + 4, v1);
    }

    private static void decryptBlock(byte[] data, int offset) {
        int v0 = readInt(data, offset);
        int v1 = readInt(data, offset + 4);
        int sum = DELTA * ROUNDS;
        for (int i = 0; i < ROUNDS; i++) {
            v1 -= ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
            v0 -= ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
            sum -= DELTA;
        }
        writeInt(data, offset, v0);
        writeInt(data, offset + 4, v1);
    }

    private static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    private static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }
}
