package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.utils.VLog;

/**
 * 循环调用解码器解码收到的码流, 直到 stopDecode
 */
public class DecoderThread extends Thread {

    private final AbsH264Decoder decoder;
    private volatile boolean running = true;

    public DecoderThread(String name, AbsH264Decoder decoder) {
        super(name);
        this.decoder = decoder;
    }

    public void stopDecode() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                decoder.decode();
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                VLog.e("DecoderThread", e);
            }
        }
    }
}
