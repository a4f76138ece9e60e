/*
 * Fetches the grade reference data (experience rules, experience levels and privileges) with
 * cookie-bearing GET requests. Each result comes back as a Holder of a parsed list plus a result
 * code: 0 on HTTP 200, -3 on another status and -1 on an exception. The three methods are
 * independent, and none of them calls send, so no request body is written. Unlike the attention
 * and task calls, a failed result here carries an empty list rather than null.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.app.sdk.bz.usermgr.model.grade.PrivilegeInfo;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 等级服务接口
 */
public class GradeNao extends BaseService {
    private final static String TAG = "GradeNao";
   
   
    /**
     * 请求所有经验规则
     */
    public Holder<List<AddRule>> queryAllExpRule() {
        // Starts as an immutable empty list, so a failed call still returns a non-null list.
        // Callers that want to add items must copy it first.
        List<AddRule> rst = Collections.emptyList();
        String url = ApiUrls.gradeRulesUrl;
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        int code = -1;
        try {
            // No send happens here; reading the status is the first use of the request after the
            // headers are set.
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rsp,
                    rbody));

            if (rsp == HttpURLConnection.HTTP_OK) {
                List<AddRule> hidBandList = Collections.emptyList();
                // Parses the whole body as a JSON array of AddRule. A parse error goes to the
                // catch, which leaves rst as the empty list and sets code -1.
                hidBandList = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, AddRule.class);
                rst = hidBandList;
                code = 0;
                return new Holder<List<AddRule>>(rst, code);
            } else {
                // If checkError throws, the catch turns -3 into -1; either way the empty list is
                // returned.
                ServerUtils.checkError(rbody);
                code = -3;
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
            code = -1;
        }
       return new Holder<List<AddRule>>(rst, code);
    }

    
    /**
     * 获取所有等级
     */
    public Holder<List<ExpLevel>> queryAllLevel() {
        // Same flow as queryAllExpRule, reading the level table as ExpLevel records.
        List<ExpLevel> rst = Collections.emptyList();
        int code = -1;
        String url = ApiUrls.gradeExperienceRankUrl;
        
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rsp,
                    rbody));

            if (rsp == HttpURLConnection.HTTP_OK) {
                List<ExpLevel> raceLevels= Collections.emptyList();
                raceLevels = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, ExpLevel.class);
                rst = raceLevels;
                code = 0;
                return new Holder<List<ExpLevel>>(rst, code);
            } else {
                ServerUtils.checkError(rbody);
                code = -3;
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
            code = -1;
        }
        return new Holder<List<ExpLevel>>(rst, code);
    }

    /**
     * 查询全部特权
     */
    public Holder<List<PrivilegeInfo>> queryAllPrivilege() {
        // Privileges follow the same scheme; on success the parsed list is returned directly with
        // code 0.
        List<PrivilegeInfo> rs = Collections.emptyList();
        String url = ApiUrls.gradePrivilegeUrl;
        
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        int code = -1;
        try {
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rsp,
                    rbody));
            if (rsp == HttpURLConnection.HTTP_OK) {
                // If parsing throws, rs is never reassigned, so the failure result still carries
                // the empty list.
                rs = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, PrivilegeInfo.class);
                return new Holder<List<PrivilegeInfo>>(rs, 0);
            } else {
                ServerUtils.checkError(rbody);
                code = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            code = -1;
        }
        return new Holder<List<PrivilegeInfo>>(rs, code);
    }
}
