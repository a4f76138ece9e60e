/*
 * Callback receiving cumulative bytes read, the total length, and whether reading has ended.
 */
package com.ym.ecpark.httprequest.download;

public interface DownloadProgressListener {
   void update(long bytesRead, long contentLength, boolean done);
}
