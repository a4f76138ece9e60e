package com.bririrex.app.sdk.bz.update.data;

import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 向服务器查询各型号的最新固件
 */
public class UpdateApi extends BaseService {

    /**
     * @return count 0 且 value 为应答json时成功; 非200为 -3, 出错为 -1
     */
    public Holder<String> query(List<UpdateInfo> infos) {
        try {
            JSONArray arr = new JSONArray();
            for (UpdateInfo info : infos) {
                JSONObject o = new JSONObject();
                o.put("model", info.model);
                o.put("version", info.version);
                arr.put(o);
            }
            HttpRequest2 request = HttpRequest2.post(ApiUrls.versionCheckUrl);
            request.contentType("application/json");
            request.send(arr.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("UpdateApi", String.format("url:%s|rsp:%s", ApiUrls.versionCheckUrl, code));
            return new Holder<String>(body, code == 200 ? 0 : -3);
        } catch (Exception e) {
            VLog.e("UpdateApi", e);
            return new Holder<String>(null, -1);
        }
    }
}
