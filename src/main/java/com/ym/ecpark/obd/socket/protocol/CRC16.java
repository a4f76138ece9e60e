package com.ym.ecpark.obd.socket.protocol;

/**
 * 帧校验：CRC-16/CCITT（多项式 0x1021，初值 0xFFFF）
 */
public abstract class CRC16 {

    public static int calcCrc16(byte[] data, int offset, int len) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
