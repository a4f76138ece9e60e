/*
 * Fetches boot-screen configuration from a server over HTTP and downloads files to local paths.
 * fetchBootScreen reports its outcome in a Holder: code 0 with the response body only for HTTP
 * 200, and code -1 otherwise. downloadFile hands a URL and target file to HttpDownloader and
 * passes the caller's callback straight through.
 */
package com.bririrex.app.sdk.bootscreen;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

import org.json.JSONObject;

public class BootScreenApi {

    public Holder<String> fetchBootScreen() {
        String response = null;
        int code = -1;
        String url = ApiUrls.configBootscreenUrl;
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");

        try {
            JSONObject json = new JSONObject();
            // The model of the currently connected device goes in the request body; with no device
            // connected, an empty model is sent instead.
            DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
            String model = "";
            if (null != deviceInfo) {
                model = deviceInfo.model2;
            }
            json.put("model", model);
            request.send(json.toString());
            code = request.code();
            response = request.body();
            VLog.v("AppBootScreenNao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json.toString(),code,response));
            // Any status other than 200, such as 404, gives a null body and code -1, the same
            // result as a caught exception.
            return code == 200 ? new Holder<String>(response, 0) :
                    new Holder<String>(null, -1);
        } catch (Exception e) {

            VLog.e("AppBootScreenNao", e);
        }
        return new Holder<String>(null, -1);
    }

    public void downloadFile(String url, String filePath, TransferCallback transferCallback) {
        HttpDownloader downloader = new HttpDownloader(true, 25);
        File file = new File(filePath);
        try {
            // Exceptions from the download are caught and dropped, so this method never throws to
            // its caller.
            downloader.download(url, file, transferCallback, false);
        } catch (Exception e) {
        }
    }

}
