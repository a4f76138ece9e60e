package com.bririrex.app.sdk.utils.decoder;

/**
 * 软件解码器的替代: 没有本地解码库, 交给 Android 的 MediaCodec 解码到 surface
 */
public class H264Decoder extends MediaCodecH264 {
}
