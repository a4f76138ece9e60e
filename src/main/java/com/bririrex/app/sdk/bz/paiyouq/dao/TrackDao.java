/*
 * Wraps the trip-statistics HTTP endpoints. Each method builds an HttpRequest2 for a URL from
 * ApiUrls, attaches the session cookie from BaseService and, where needed, sends a JSON body. It
 * then logs the status and body, parses the response on status 200, or passes the body to
 * ServerUtils.checkError otherwise. Two methods also persist what they fetch through static model
 * helpers (TrackTotalInfo.saveLastInfo, TrackGradeInfo.saveGradeInfos). The methods share no state
 * beyond the cookie and the inherited omapper. Most catch exceptions and return null, false or a
 * default object, while queryMotionTracks rethrows as RequestException.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrackList;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackDayInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackGradeInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.net.exception.RequestException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackDao extends BaseService {

    /**
     * 查询时间段内的行驶信息
     * @param start 时间起始,具体时间(毫秒)
     * @param end 时间截止,具体时间(毫秒)
     */
    public TrackTotalInfo queryTotalInfo(long start, long end){
        String url = ApiUrls.trackTotalInfoUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        // The cookie comes from BaseService.getCookie and is set on every request in this class.
        request.header("Cookie", this.getCookie());

        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("language", LanguageManager.getCurrentLanguageTag());
            paramObject.put("startTime", start);
            paramObject.put("endTime", end);
            request.send(paramObject.toString());

            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[start:" + start + ", end:" + end + "]", code, resp));

            if(code == 200){
                TrackTotalInfo info = new TrackTotalInfo();
                // userId is filled only when an account is logged in; otherwise it keeps its
                // default value.
                User user = SdkManager.getInstance().accountService.getCurrentUser();
                if(user != null) {
                    info.userId = user.serverUserId;
                }
                JSONObject respObj = new JSONObject(resp);
                // startTime and endTime fall back to the current time when the response lacks
                // them, so such a response yields a window of roughly now to now.
                info.strat = respObj.optLong("startTime", System.currentTimeMillis());
                info.end = respObj.optLong("endTime", System.currentTimeMillis());
                // The server value is multiplied by 1000, so 90 becomes 90000; a missing field
                // gives 0.
                info.totalTime = respObj.optLong("totalTime")*1000L;
                info.totalMileage = respObj.optLong("totalMileage");
                info.totalAccelerationNum = respObj.optLong("totalAccelerationNum");
                info.totalBrakesNum = respObj.optLong("totalBrakesNum");
                info.totalTurnNum = respObj.optLong("totalTurnNum");
                info.driveScore = respObj.optInt("driveScore");
                // sensorStatus defaults to 1 when absent, while the counters above default to 0.
                info.sensorStatus = respObj.optInt("sensorStatus", 1);
                info.driveComment = respObj.optString("driveComment");
                // The result is cached only on this success path, so a failed call leaves the
                // previously saved info untouched.
                TrackTotalInfo.saveLastInfo(info);
                return info;
            }else{
                // Anything checkError throws is caught below, so the method still ends with null.
                ServerUtils.checkError(resp);
                return null;
            }
        }catch (Exception e){
            // Any failure, including an unparsable body, is logged and falls through to return
            // null.
            VLog.e("TrackDao", e);
        }
        return null;
    }

    /**
     * 查询当前时间之前(包括当前时间)的某一个时间区间内行程列表
     * @param now 当前时间
     * @param rangeDay 每页条数
     */
    public List<MotionTrack> queryMotionTracks(long now, int rangeDay) throws RequestException {
        String url = ApiUrls.trackListInfoUrl;
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        try {
            // Only the first page is ever requested, with rangeDay as the page size: rangeDay=7
            // sends pageNum 1 and pageSize 7, with createTime set to now.
            int pageNum = 1, pageSize = rangeDay;
            JSONObject paramObject = new JSONObject();
            paramObject.put("pageNum", pageNum);
            paramObject.put("pageSize", pageSize);
            paramObject.put("createTime", now);
            request.send(paramObject.toString());

            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[time:" + now + ", size:" + rangeDay + "]", code, resp));

            if(code == 200){
                // The body is parsed by omapper into an ArrayList of MotionTrack.
                return JsonUtils.toObjectList(omapper, resp, ArrayList.class, MotionTrack.class);
            }else{
                ServerUtils.checkError(resp);
                // A non-200 status returns null; only an exception, including one from checkError,
                // becomes a RequestException.
                return null;
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
            // Unlike the other methods here, failures reach the caller, which must handle
            // RequestException.
            throw new RequestException(e);
        }
    }

    public void syncGradeInfos(){
        String url = ApiUrls.trackQueryGradeUrl;
        HttpRequest2 request = HttpRequest2.get(url);
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        try {
            // No body is sent; status and body are read directly after the headers are set.
            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[]", code, resp));

            if(code == 200){
                // A HashSet is used, so entries that TrackGradeInfo treats as equal collapse into
                // one.
                HashSet<TrackGradeInfo> gradeInfos = new HashSet<>();
                JSONArray respArray = new JSONArray(resp);
                for (int i = 0; i < respArray.length(); i++) {
                    JSONObject obj = respArray.optJSONObject(i);
                    TrackGradeInfo g = TrackGradeInfo.parseJson(obj);
                    gradeInfos.add(g);
                }
                // Saving happens only after the whole array is parsed; an exception partway
                // through leaves nothing saved.
                TrackGradeInfo.saveGradeInfos(gradeInfos);
            }else{
                ServerUtils.checkError(resp);
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
        }
    }

    /**
     * 根据行程id删除行程
     * @param trackId 行程id
     */
    public boolean deleteTrack(long trackId){
        String url = ApiUrls.trackDeleteUrl;
        // trackId is substituted into the URL template with String.format, while the log below
        // prints the unformatted template.
        HttpRequest2 request = HttpRequest2.get(String.format(url, trackId));
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        try {
            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[trackId:" + trackId + "]", code, resp));

            if(code == 200){
                return true;
            }else{
                // 服务端已不存在该行程时也视为删除成功
                return ServerUtils.checkError(resp) == 196609;
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
        }
        // Exceptions also yield false.
        return false;
    }

    /**
     * 根据行程id集合批量删除行程
     * @param trackIdList 行程id集合
     */
    public boolean deleteTracks(List<Long> trackIdList){
        // A null or empty list returns false without sending any request.
        if(trackIdList == null || trackIdList.isEmpty()){
            return false;
        }
        String url = ApiUrls.trackDeleteListUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        try {
            MotionTrackList tdl = new MotionTrackList();
            // The ids are wrapped in MotionTrackList and serialized by omapper as the request
            // body.
            tdl.trackIdList = trackIdList;
            request.send(omapper.writeValueAsString(tdl));

            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[trackIds:" + trackIdList + "]", code, resp));

            if(code == 200){
                return true;
            }else{
                // The error code is ignored here; unlike deleteTrack, no code counts as success.
                ServerUtils.checkError(resp);
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
        }
        return false;
    }

    /**
     * 查询最近半年内的总行驶信息
     */
    public TrackTotalInfo queryRecentTotalInfo() {
        String url = ApiUrls.trackTotalInfoUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        // info is created before the request, so every path returns it, holding only defaults on
        // failure.
        TrackTotalInfo info = new TrackTotalInfo();
        try {
            long end = TimeUtils.getBeginDay(0);
            // 180 days × 86,400,000 ms = 15,552,000,000 ms before end, which is
            // TimeUtils.getBeginDay(0).
            long start = end - 15552000000L; // 最近半年分数
            JSONObject paramObject = new JSONObject();
            paramObject.put("language", LanguageManager.getCurrentLanguageTag());
            paramObject.put("startTime", start);
            paramObject.put("endTime", end);
            request.send(paramObject.toString());

            int code = request.code();
            String resp = request.body();

            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[start:" + start + ", end:" + end + "]", code, resp));

            if(code == 200){
                User user = SdkManager.getInstance().accountService.getCurrentUser();
                if(user != null) {
                    info.userId = user.serverUserId;
                }
                JSONObject respObj = new JSONObject(resp);
                // strat and end come from the request window, not from the response.
                info.strat = start;
                info.end = end;
                info.totalTime = respObj.optLong("totalTime") * 1000L;
                info.totalMileage = respObj.optLong("totalMileage");
                info.totalAccelerationNum = respObj.optLong("totalAccelerationNum");
                info.totalBrakesNum = respObj.optLong("totalBrakesNum");
                info.totalTurnNum = respObj.optLong("totalTurnNum");
                info.driveScore = respObj.optInt("driveScore");
                // Unlike queryTotalInfo, sensorStatus is not read and the result is not saved as
                // the last info.
                info.driveComment = respObj.optString("driveComment");
            }else{
                ServerUtils.checkError(resp);
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
        }
        return info;
    }

    /**
     * 查询当前月的已经评分记录
     */
    public TrackMonthInfo queryMonthInfo(){
        String url = ApiUrls.trackDayScoreUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.getCookie());

        // bulid supplies the start and end window used in both the request and the log.
        TrackMonthInfo info = TrackMonthInfo.bulid();
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("startTime", info.start);
            paramObject.put("endTime", info.end);
            request.send(paramObject.toString());

            int code = request.code();
            String resp = request.body();
            VLog.v("TrackDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[start:" + info.start + ", end:" + info.end + "]", code, resp));

            // An empty body counts as a failure and goes to checkError even with status 200.
            if(code == 200 && !StringUtils.isEmpty(resp)){
                JSONObject respObj = new JSONObject(resp);
                JSONArray arr = respObj.optJSONArray("data");
                // A missing data array leaves days as bulid created it.
                if(arr != null){
                    for(int i = 0; i < arr.length(); i++){
                        JSONObject jsonObject = arr.optJSONObject(i);
                        TrackDayInfo dm = new TrackDayInfo();
                        // Missing time or score fields become 0.
                        dm.time = jsonObject.optLong("time");
                        dm.score = jsonObject.optInt("score");
                        info.days.add(dm);
                    }
                }
            }else{
                ServerUtils.checkError(resp);
            }
        }catch (Exception e){
            VLog.e("TrackDao", e);
        }
        // clearData runs on every path, including failures, after any days have been added.
        info.clearData();
        return info;
    }
}
