/*
 * Wraps a set of JSON-over-HTTP calls for device, SIM and playback data, each returning the raw
 * response body in a Holder paired with a status flag of 0 or -1. Every request method follows the
 * same order: build a GET or POST from a URL held in ApiUrls, set a JSON content type and, in all
 * but getBindInfo, the cookie from BaseService.getCookie, optionally send a JSON body, then read
 * the status code and the body. Only an HTTP 200 yields the body with 0; any other code, or any
 * exception thrown inside the try, yields null with -1. The shared ObjectMapper is used only to
 * serialize devices in bindDevices, and downloadFile hands off to HttpDownloader without returning
 * a result.
 */
package com.bririrex.app.sdk.bz.vod.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.vod.model.CloudDevice;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudApi extends BaseService {

    /**
     * Jackson mapper from JsonUtils, used only by bindDevices to turn each CloudDevice into JSON
     * text before that text is re-parsed into an org.json object.
     */
    private ObjectMapper objectMapper = JsonUtils.getObjectMapper();

    public CloudApi() {
	}

    public Holder<String> getUserDevices(long uId) {
        Holder<String> holder = null;
        String url = ApiUrls.termdevAuthQueryUserDevsUrl;
        // The request is built and configured before the try, here and in the other methods, so an
        // exception from HttpRequest2.get or post, contentType, header or getCookie reaches the
        // caller instead of becoming a -1 Holder.
        HttpRequest2 request = HttpRequest2.get(String.format(url));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int bcode = request.code();
            String bjson = request.body();
            // The logged response is the body with the status code appended directly, so a body of
            // {"ok":1} with code 200 appears as {"ok":1}200.
            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,uId), bjson + bcode));
            // Only an exact 200 counts as success: a 201 or 204 still produces Holder(null, -1),
            // and the body of any non-200 response is logged but not returned.
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            // This catch covers failures raised while reading code() and body(), so a network
            // error ends as Holder(null, -1) after the exception is logged under the VodNao tag.
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    /**
     * Sends {"userId": uuid, "devList": [...]}, where devList holds only the devices whose
     * isInvalidData() returns false.
     */
    public Holder<String> bindDevices(long uuid,List<CloudDevice> devices) {
        Holder<String> holder = null;
        HttpRequest2 request = HttpRequest2.post(ApiUrls.termdevAuthBindDevsUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject job = new JSONObject();
            job.put("userId",uuid);

            JSONArray cidAry = new JSONArray();
            // A null devices list throws inside the try and ends as Holder(null, -1). With three
            // devices of which one is invalid, devList carries two entries; if every device is
            // invalid, the request is still sent with an empty array.
            for (int i = 0; i < devices.size(); i++) {
                if(!devices.get(i).isInvalidData()) {
                    // Going through a Jackson string and back into a JSONObject lets the device be
                    // nested in the org.json payload; its keys are whatever Jackson produces for
                    // CloudDevice.
                    JSONObject dev = new JSONObject(objectMapper.writeValueAsString(devices.get(i)));
                    cidAry.put(dev);
                }
            }
            job.put("devList", cidAry);
            // send is called only after the payload is fully built and before code() and body()
            // are read.
            request.send(job.toString());

            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|param:%s|rsp:%s",ApiUrls.termdevAuthBindDevsUrl,job.toString(),"  rbody:" + bjson + "  rcode:" + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }


    public Holder<String> queryDevice(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.termdevAuthCheckDevAuthorityUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject job = new JSONObject();
            // The body is a single-key object, for example {"uuid":"abc"}.
            job.put("uuid",uuid);
            request.send(job.toString());

            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|param:%s|rsp:%s",url,job.toString(),"  rbody:" + bjson + "  rcode:" + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> sendSimAction(String iccid,String uuid,int actionType,String content) {
        Holder<String> holder = null;
        String url = ApiUrls.simSendSmsUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        try {
            JSONObject simJob = new JSONObject();
            simJob.put("iccid",iccid);
            simJob.put("uuid",uuid);
            simJob.put("actionType",actionType);
            // With org.json, putting a null value removes the key, so a null iccid, uuid or
            // content is left out of the body rather than sent as JSON null; actionType is always
            // present because it is a primitive int.
            simJob.put("content",content);

            request.send(simJob.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v("VodNao",String.format("url:%s|parm:%s|rsp:%s",url,simJob.toString(),rbody + code));
            if (code == 200) {
                holder = new Holder<>(rbody,0);
            } else {
                holder = new Holder<>(null,-1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null,-1);
        }

        return holder;
    }

    public Holder<String> unbindDevices(String[] uuidAry) {
        Holder<String> holder = null;
        HttpRequest2 request = HttpRequest2.post(ApiUrls.yaccountCamaraUnbindUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONArray cidAry = new JSONArray();
            for (int i = 0; i < uuidAry.length; i++) {
                // Each uuid becomes a plain string element, so {"a","b"} is sent as
                // {"cids":["a","b"]}; a null array throws inside the try and returns Holder(null,
                // -1).
                cidAry.put(uuidAry[i]);
            }
            JSONObject unBindAry = new JSONObject();
            unBindAry.put("cids", cidAry);
            request.send(unBindAry.toString());
            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|unBindAry.toString():%s|rsp:%s",ApiUrls.yaccountCamaraUnbindUrl,unBindAry.toString(),bjson + bcode));

            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    /**
     * Returns nothing and swallows any exception after logging it, so the caller learns of
     * progress or failure only through what HttpDownloader reports to the callback.
     */
    public void downloadFile(String url,String filePath, TransferCallback callback) {
        HttpDownloader downloader = new HttpDownloader();
        File fileRem = new File(filePath);
        try {
            downloader.download(url, fileRem, callback,false);
        } catch (Exception e) {
            VLog.e("VodNao", e);
        }
    }

    public Holder<String> getDevice(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.devicePlayUrl;
        // The uuid is substituted into the URL template with String.format; if the template has no
        // format specifier, the extra argument is ignored and the URL is used as is.
        HttpRequest2 request = HttpRequest2.get(String.format(url,uuid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // GET paths have no send call: the status code is read directly after the headers are
            // set.
            int bcode = request.code();
            String bjson = request.body();

            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,uuid), bjson + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> queryDevicesByUuids(String[] uuidAry) {
        Holder<String> holder = null;
        HttpRequest2 request = HttpRequest2.post(ApiUrls.termdevAuthDeleteDevsUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject job = new JSONObject();
            JSONArray cidAry = new JSONArray();
            for (int i = 0; i < uuidAry.length; i++) {
                JSONObject uuidObj = new JSONObject();
                // Each uuid is wrapped in its own object, so {"a","b"} becomes
                // {"uuids":[{"uuid":"a"},{"uuid":"b"}]}, and an empty array sends {"uuids":[]}.
                uuidObj.put("uuid",uuidAry[i]);
                cidAry.put(uuidObj);
            }
            job.put("uuids", cidAry);
            request.send(job.toString());

            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|param:%s|rsp:%s",ApiUrls.termdevAuthDeleteDevsUrl,job.toString(),"  rbody:" + bjson + "  rcode:" + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> getStatus(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.yaccountLivePersonsUrl;
        HttpRequest2 request = HttpRequest2.get(String.format(url,uuid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int bcode = request.code();
            String bjson = request.body();

            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,uuid), bjson + bcode));
            // As in the other GET methods, only a 200 keeps the body; a 304 or any redirect status
            // that reaches this check is treated as failure.
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> getBindInfo(String cid){
        Holder<String> holder = null;
        String url = ApiUrls.yaccountTotalWatchersUrl;
        // sent without the session cookie
        HttpRequest2 request = HttpRequest2.get(String.format(url,cid));
        request.contentType("application/json");
        try {
            int bcode = request.code();
            String bjson = request.body();

            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,cid), bjson + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> queryDevicesStatus(String[] uuidAry){
        Holder<String> holder = null;
        String url = ApiUrls.termdevAuthUserAndDevAuthorizationUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject job = new JSONObject();
            JSONArray cidAry = new JSONArray();
            // Builds the same uuids payload shape as queryDevicesByUuids, but posts it to
            // termdevAuthUserAndDevAuthorizationUrl.
            for (int i = 0; i < uuidAry.length; i++) {
                JSONObject uuidObj = new JSONObject();
                uuidObj.put("uuid",uuidAry[i]);
                cidAry.put(uuidObj);
            }
            job.put("uuids", cidAry);
            request.send(job.toString());

            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|param:%s|rsp:%s",url,job.toString(),"  rbody:" + bjson + "  rcode:" + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }


        }catch (Exception e){
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }

        return holder;
    }


    public Holder<String> getDeviceState(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.simDeviceIsOnlineUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject job = new JSONObject();
            // Same single-uuid body as queryDevice, sent to simDeviceIsOnlineUrl; the log line has
            // no rbody or rcode labels, so body and code are joined directly.
            job.put("uuid",uuid);
            request.send(job.toString());

            int bcode = request.code();
            String bjson = request.body();
            VLog.v("VodNao", String.format("url:%s|parm:%s|rsp:%s",url,job.toString(),bjson + bcode));
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> getVodList(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.yaccountCheckHeartUrl;
        HttpRequest2 request = HttpRequest2.get(String.format(url,uuid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int bcode = request.code();
            String bjson = request.body();

            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,uuid), bjson + bcode));
            // The result is the raw response text; no parsing happens here, so callers must decode
            // the JSON themselves.
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

    public Holder<String> getPlayInfo(String uuid) {
        Holder<String> holder = null;
        String url = ApiUrls.yaccountCamaraSfOrspUrl;
        HttpRequest2 request = HttpRequest2.get(String.format(url,uuid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int bcode = request.code();
            String bjson = request.body();

            VLog.v("VodNao", String.format("url:%s|rsp:%s", String.format(url,uuid), bjson + bcode));
            // The second Holder value is 0 on a 200 and -1 otherwise, and the first is null
            // whenever it is -1, so callers should check the flag before using the body.
            if (bcode == 200) {
                holder = new Holder<>(bjson, 0);
            }else {
                holder = new Holder<>(null, -1);
            }

        } catch (Exception e) {
            VLog.e("VodNao", e);
            holder = new Holder<>(null, -1);
        }
        return holder;
    }

}
