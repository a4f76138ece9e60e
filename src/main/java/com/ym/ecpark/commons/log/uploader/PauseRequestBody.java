/*
 * Carries one part's bytes as an octet-stream OkHttp request body that refuses to write once the
 * shared pause flag is set. writeTo checks the flag and throws UploadPauseException, an
 * IOException, instead of writing, so the call fails. The check runs once per write, before any
 * bytes are sent.
 */
package com.ym.ecpark.commons.log.uploader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 用于中断上传的RequestBody
 */
public class PauseRequestBody extends RequestBody {

    private LogUpLoadManager.UploadPauseCallBack info;
    private byte[] data;

    public PauseRequestBody(byte[] data, LogUpLoadManager.UploadPauseCallBack info) {
        this.data = data;
        this.info = info;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() throws IOException {
        return data.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if(info != null && info.isPause()){
            throw new UploadPauseException();
        }
        sink.write(data);
    }

    class UploadPauseException extends IOException {

    }

}
