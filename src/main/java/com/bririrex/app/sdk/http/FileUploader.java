/*
 * Streams one file to a server as a single-part multipart/form-data POST, writing it in chunkSize
 * blocks under a fixed-length body so the whole file is never held in memory. The two shorter
 * overloads fill in the file's own name, and a null parameter name, then delegate to the full
 * method. The full method builds the part header and closing boundary before connecting, because
 * their byte lengths plus the file length must set Content-Length before connect(). Progress and
 * outcome go to the optional listener, and the server response is read and checked only when a
 * listener is given.
 */
package com.bririrex.app.sdk.http;

import android.text.TextUtils;

import com.bririrex.app.sdk.callback.UploadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传
 */
public class FileUploader{

    /**
     * 根据chunk size分块上传，防止内存不足
     *
     * @param serverUrl  {@link String}
     * @param uploadFile {@link File}
     */
    public boolean upload(String serverUrl, File uploadFile, UploadListener listener) throws DownloadError {
        // A null paramName here is replaced with "*" by the full overload.
        return this.upload(serverUrl, null, uploadFile.getName(), uploadFile, listener);
    }

    /**
     * 根据chunk size分块上传，防止内存不足
     *
     * @param serverUrl  {@link String}
     * @param uploadFile {@link File}
     */
    public boolean upload(String serverUrl, String paramName, File uploadFile, UploadListener listener) throws DownloadError {
        return this.upload(serverUrl, paramName, uploadFile.getName(), uploadFile, listener);
    }
    
    /**
     * 根据chunk size分块上传，防止内存不足
     *
     * @param serverUrl {@link String}
     * @param paramName 参数名字
     * @param fileName  上传文件名称 {@link String}
     * @param uploadFile {@link File}
     */
    public boolean upload(String serverUrl, String paramName, String fileName,File uploadFile, UploadListener listener) throws DownloadError {
        // Replacing null with "*" keeps the Content-Disposition name value from being the text
        // null.
        if (paramName == null) {
            paramName = "*";
        }
        // Bad arguments throw before any connection is opened, and a missing file is rejected
        // rather than sent as an empty part.
        if (TextUtils.isEmpty(serverUrl) || uploadFile == null || !uploadFile.exists()
                || TextUtils.isEmpty(fileName))
            throw new DownloadError("param invalid.");
        
        FileInputStream is = null;
        OutputStream os = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            // The random UUID boundary separates the part from the file bytes that follow it.
            String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            
            conn.setRequestProperty("Charset", "utf-8");// 设置编码
            conn.setRequestProperty("connection", "keep-alive");
          conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
          conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(30000);

             /*
             * 块传输
             */
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("--").append(BOUNDARY).append("\r\n");
            strBuf.append("Content-Disposition: form-data; name=\""
                    + paramName + "\"; filename=\"" + fileName + "\"\r\n");
            strBuf.append("Content-Type: " + "application/octet-stream"
                    + "\r\n");
            strBuf.append("\r\n");
            
            StringBuffer endBuf = new StringBuffer();
            endBuf.append("\r\n");
            endBuf.append("--" + BOUNDARY + "--\r\n");
            
            // The body length is header bytes plus file bytes plus trailer bytes, all encoded with
            // getBytes() as they are written below. With a 150-byte header, a 1,000,000-byte file
            // and a 44-byte trailer ("\r\n" + "--" + 36-char UUID + "--\r\n"), contentLen is
            // 1,000,194.
            int contentLen = strBuf.toString().getBytes().length + (int)uploadFile.length() + endBuf.toString().getBytes().length;
            // In fixed-length streaming mode the body is sent without being buffered whole, but
            // the bytes written must add up to exactly contentLen.
            conn.setFixedLengthStreamingMode(contentLen);
            conn.connect();
            
            os = conn.getOutputStream();
            os.write(strBuf.toString().getBytes());
            is = new FileInputStream(uploadFile);
            /*流式上传*/
            if (null != listener) {
                listener.onStart(uploadFile.length());
            }
            // chunkSize is read at call time, so changing the public field affects the next
            // upload.
            byte[] buffer = new byte[chunkSize];
            long progress = 0;
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();

                // progress counts file bytes only, not the multipart header, so it ends at the
                // value passed to onStart.
                progress += length;
                if (null != listener) {
                    listener.onUploadProgress(progress);
                }
            }
            // The closing boundary must follow the file data, and its bytes were already counted
            // in contentLen.
            os.write(endBuf.toString().getBytes());
            os.flush();
            // Streams are closed and nulled here so the finally block does not close them a second
            // time.
            IoUtils.closeSilently(os);
            os = null;
            IoUtils.closeSilently(is);
            is = null;
            // With no listener the response is never read, and the method returns true once the
            // body has been written.
            if (listener != null) {
                int rspCode = conn.getResponseCode();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    VLog.v("FileUploader", "upload--" + line);
                }
                IoUtils.closeSilently(reader);
                reader = null;
                VLog.v("FileUploader", "upload response code:" + rspCode);
                // Only 200 and 201 count as success. Any other code is reported as 4112 and
                // returns false.
                if (200 != rspCode && 201 != rspCode) {
                    // 4112: 上传响应码异常
                    listener.onUploadError(new DownloadError("conn.getResponseCode()" + conn.getResponseCode(), 4112));
                    return false;
                }
                // onFinish receives the file's canonical path.
                listener.onFinish(uploadFile.getCanonicalPath());
            }
        } catch (Exception e) {
            // Any exception in the request, including a malformed URL or an I/O failure, is
            // reported as 4113 and turned into false rather than thrown. Only the argument check
            // above throws.
            if (listener != null) {
                // 4113: 上传异常
                listener.onUploadError(new DownloadError(4113, e));
            }
            VLog.e("FileUploader", "file upload exception: " + e);
            return false;
        }finally {
            // This runs on every exit, including the early false return, and disconnects the
            // connection.
            IoUtils.closeSilently(os);
            IoUtils.closeSilently(is);
            IoUtils.closeSilently(reader);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
        
    }

    /**
     * 块大小
     */
    public int chunkSize = 512 * 1024;
    
}
