/*
 * Wraps an OkHttp ResponseBody so that every read from its source reports the running byte count
 * to a DownloadProgressListener. Content type and length are passed through from the wrapped body.
 */
package com.ym.ecpark.httprequest.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody{

     private ResponseBody responseBody;
     private DownloadProgressListener progressListener;
     private BufferedSource bufferedSource;

     public DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
          this.responseBody = responseBody;
          this.progressListener = progressListener;
     }

     @Override public MediaType contentType() {
          return responseBody.contentType();
     }

     @Override public long contentLength() {
          return responseBody.contentLength();
     }

     /**
      * The counting source is created once and cached, so repeated source calls share one running
      * total.
      */
     @Override public BufferedSource source() {
          if (bufferedSource == null) {
               bufferedSource = Okio.buffer(source(responseBody.source()));
          }
          return bufferedSource;
     }

     private Source source(Source source) {
          return new ForwardingSource(source) {
               long totalBytesRead = 0L;

               @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);

                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null){
                         // The last report comes when the underlying read returns -1, with done
                         // true and the total unchanged; the length passed is -1 when the body's
                         // length is unknown.
                         progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
               }
          };
     }
}
