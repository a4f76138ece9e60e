/*
 * Polls a drive-home endpoint and replays each member's GPS points on a main-looper Handler,
 * posting one DriverEvent every six seconds so that subscribers can move map markers.
 * requestIndexInfo starts the cycle. Each successful response goes to setMarkView, which fills
 * curMap and then calls setMarkPosition; setMarkPosition advances curIndex until curLen steps have
 * been shown and then fetches again. Empty or failed fetches are retried after 30 seconds through
 * delayedRun. A separate 15-second loop started by requestNotification posts broadcast events, and
 * destroy removes every runnable, nulls the Handler and cancels pending calls.
 */
package com.ym.ecpark.commons.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.invited.BroadcastResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.event.DriverEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class DriverTimer {
    /**
     * Created in requestIndexInfo and set to null by destroy; the runnables test it for null so
     * that they stop rescheduling.
     */
    private Handler driverHandler = null;

    /**
     * Map from user id to map Marker, supplied by the caller; noFirstSetGps removes the markers of
     * members who dropped out of the latest response.
     */
    private Map mMarkerItems;
    /**
     * Map from user id to the List of LatLng points queued for replay.
     */
    private Map curMap = new HashMap();
    /**
     * Member ids from the previous response. A null value means no response has been handled yet,
     * which makes setMarkView take the first-load path.
     */
    private List preUidList;
    private List curUidList;
    /**
     * Length of the longest GPS list in the latest response, which is the number of replay steps;
     * 0 makes locationRunnable fetch instead of replaying.
     */
    private int curLen = 0;
    private int curIndex = 0;
    private DriverEvent.DriverFollow driverFollow;
    private String followId;
    private String maxOffset;
    private int sessionId;
    /**
     * JSON array of "userId-maxOffset-sessionId" strings, sent with every home request.
     */
    private String userMaxOffset;
    /**
     * Also the number of trailing points kept for the followed member; any earlier points go to
     * needShapeGps.
     */
    private int minLen = 5; //定义关注成员gps缓存数据的最小值为5


    private ArrayList memberList;//缓存多成员
    private DriveHomeResponse driveHomeResponse;
    private ApiInviteDrive mApi;
    private Call driveHomeResponseCall;
    private Call broadcastResponseCall;


    /**
     * Must run before requestNotification, because it creates the Handler that requestNotification
     * posts to.
     */
    public void requestIndexInfo(Map mMarkerItems, String followId, String maxOffset, int sessionId){
        driverHandler = new Handler(Looper.getMainLooper());
        this.mMarkerItems = mMarkerItems;
        this.followId = followId;
        this.maxOffset = maxOffset;
        this.sessionId = sessionId;
        getHomeData();
    }

    public void requestNotification(){
        driverHandler.post(notificationRunnable);
    }

    /**
     * Fetches broadcasts and then reposts itself every 15 seconds for as long as the Handler
     * exists; destroy breaks the chain.
     */
    private Runnable notificationRunnable = new Runnable() {
        @Override
        public void run() {
            getBroadcastData();
            if (driverHandler != null){
                driverHandler.postDelayed(notificationRunnable, 15000);
            }
        }
    };

    //广播数据获取
    private void getBroadcastData(){
        if (null == mApi) {
            mApi = YmApiRequest.getInstance().inviteDriveCreate(ApiInviteDrive.class);
        }
        String paramsIndex = new YmRequestParameters(null).toString();
        broadcastResponseCall = mApi.getBroadcastData(paramsIndex, InterfaceParameters.TRANS_PARAM_V);
        broadcastResponseCall.enqueue(new Callback<BroadcastResponse>() {
            @Override
            public void onResponse(Call<BroadcastResponse> call, Response<BroadcastResponse> response) {
                BroadcastResponse broadcastResponse = response.body();
                // Empty or unsuccessful bodies and network failures are dropped silently; the
                // 15-second loop simply tries again.
                if (broadcastResponse == null || !broadcastResponse.isSuccess()) {
                    return;
                }
                DriverEvent driverEvent = new DriverEvent("DRIVER_NOTIFICATION_EVENT", broadcastResponse);
                EventBus.getDefault().post(driverEvent);
            }
            @Override
            public void onFailure(Call<BroadcastResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Callbacks are removed before the Handler is nulled, and calls are cancelled so that
     * getHomeData's onFailure sees isCanceled and schedules no retry.
     */
    public void destroy(){
        if (driverHandler != null) {
            driverHandler.removeCallbacks(locationRunnable);
            driverHandler.removeCallbacks(notificationRunnable);
            driverHandler.removeCallbacks(delayedRun);
            driverHandler = null;
        }
        if (null != driveHomeResponseCall) {
            driveHomeResponseCall.cancel();
            driveHomeResponseCall = null;
        }
        if (null != broadcastResponseCall) {
            broadcastResponseCall.cancel();
            broadcastResponseCall = null;
        }

    }

    /**
     * 用于onres回调或者delay回调时执行此
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // curLen of 0 means there is nothing to replay, so a new fetch replaces the step.
            if (driverHandler != null ){
                if (curLen == 0){
                    getHomeData();
                }else {
                    setMarkPosition();
                }
            }
        }
    };

    //设置mark的gps
    private void setMarkView(){
        if (preUidList == null){
            preUidList = new ArrayList();
            curUidList = new ArrayList();
            firstSetGps();
            return;
        }
        noFirstSetGps();
    }

    /**
     * GPS entries arrive as [lng, lat] and are swapped into LatLng(lat, lng). For example, entry
     * [113.9, 22.5] becomes LatLng(22.5, 113.9).
     */
    private void firstSetGps(){
        // A missing member list gets a retry in 30 seconds.
        if (driveHomeResponse == null || driveHomeResponse.getMemberInfoViews() == null){
            if (driverHandler != null) {
                driverHandler.postDelayed(delayedRun, 1000 * 30);
            }
            return;
        }
        for (int i = 0; i < driveHomeResponse.getMemberInfoViews().size(); i++) {
            DriveHomeResponse.MemberInfoView memberInfoView = driveHomeResponse.getMemberInfoViews().get(i);
            preUidList.add(memberInfoView.getUserId());
            curUidList.add(memberInfoView.getUserId());
            if (memberInfoView.getGps() != null && memberInfoView.getGps().size() > 0){
                for (int j = 0; j < memberInfoView.getGps().size(); j++){
                    Double[] sub = memberInfoView.getGps().get(j);
                    double lng = sub[0];
                    double lat = sub[1];
                    if (curMap.containsKey(memberInfoView.getUserId())){
                        ((List)curMap.get(memberInfoView.getUserId())).add(new LatLng(lat, lng));
                    }else {
                        List points = new ArrayList();
                        points.add(new LatLng(lat, lng));
                        curMap.put(memberInfoView.getUserId(), points);
                    }
                }
            }else {
                // A member with no points has its old list cleared, so setMarkPosition sends null
                // for that member.
                if (curMap.containsKey(memberInfoView.getUserId())){
                    ((List)curMap.get(memberInfoView.getUserId())).clear();
                }
            }
            if (memberInfoView.getGps() != null && memberInfoView.getGps().size() > curLen){
                curLen = memberInfoView.getGps().size();
            }
        }
        setMarkPosition();
    }

    /**
     * Builds one entry per id in curUidList, in the same order, for the current step. A member
     * with fewer points than curIndex holds its last point: with curLen 4 and two points p0 and
     * p1, the steps yield p0, p1, p1, p1.
     */
    private void setMarkPosition(){
        List<LatLng> latLngList = new ArrayList();
        if (curIndex <= curLen - 1){
            for (int i = 0; i < curUidList.size(); i++){
                if (curMap.containsKey(curUidList.get(i))){
                    if (((List)curMap.get(curUidList.get(i))).size() > 0){
                        LatLng latLng = curIndex < ((List)curMap.get(curUidList.get(i))).size() - 1?
                                (LatLng) (((List)curMap.get(curUidList.get(i))).get(curIndex)) :
                                (LatLng) (((List)curMap.get(curUidList.get(i))).get(((List)curMap.get(curUidList.get(i))).size() - 1));
                        latLngList.add(latLng);
                    }else {
                        // null keeps latLngList aligned with curUidList when a member has no
                        // point.
                        latLngList.add(null);
                    }
                }else {
                    latLngList.add(null);
                }
            }
            String driverAction;
            // The first step of each fetch is sent as the index event, and each later step as an
            // update.
            if (curIndex == 0 ){
                driverAction = "DRIVER_INDEX_EVENT";
            }else {
                driverAction = "DRIVER_UPDATE_EVENT";
            }
            DriverEvent driverEvent = new DriverEvent(driverAction, driveHomeResponse, latLngList, mMarkerItems, driverFollow);
            EventBus.getDefault().post(driverEvent);
            curIndex ++;
            driverHandler.postDelayed(locationRunnable, 6000);
        }else {
            if (curIndex >= minLen){
                curIndex = 0;
                curLen = 0;
                getHomeData();
            }else {
                driverHandler.postDelayed(delayedRun, (minLen - curLen) * 6000);
            }
        }
    }

    /**
     * Resets the replay counters and fetches again; used both for 30-second retries and for
     * padding short cycles.
     */
    private Runnable delayedRun = new Runnable() {
        @Override
        public void run() {
            curIndex = 0;
            curLen = 0;
            getHomeData();
        }
    };

    /**
     * Switches the followed member. The new member's memberList entry is rewritten to "id-0-0", so
     * the next request carries a zero offset and session for that member. The code then cancels
     * pending work and refetches from step 0.
     */
    public void restartRequestIndex(String followId, String maxOffset, int sessionId){
        if (StringUtil.isNotEmpty(followId) && memberList != null){
            for (int i = 0; i < memberList.size(); i++){
            // The text before the first "-" is the user id.
            String[] strings = ((String) memberList.get(i)).split("-");
                if (followId.equals(strings[0])){
                    memberList.set(i, followId + "-" + 0 + "-" + 0);
                    break;
                }
            }
            Gson gson = new Gson();
            userMaxOffset = gson.toJson(memberList);
        }
        curIndex = 0;
        curLen = 0;
        this.followId = followId;
        this.maxOffset = maxOffset;
        this.sessionId = sessionId;
        if (driverHandler != null){
            driverHandler.removeCallbacks(delayedRun);
            driverHandler.removeCallbacks(locationRunnable);
            if (null != driveHomeResponseCall) {
                driveHomeResponseCall.cancel();
            }
        }
        getHomeData();
    }

    /**
     * Replaces each member's list with the new points, clearing it at j == 0. A member with no new
     * points keeps only its last known point, so its marker stays in place. Ids that are in the
     * previous response but not the latest lose their marker and their curMap entry.
     */
    private void noFirstSetGps(){
        if (driveHomeResponse == null || driveHomeResponse.getMemberInfoViews() == null){
            if (driverHandler != null) {
                driverHandler.postDelayed(delayedRun, 1000 * 30);
            }
            return;
        }
        preUidList.clear();
        preUidList.addAll(curUidList);
        curUidList.clear();
        for (int i = 0; i < driveHomeResponse.getMemberInfoViews().size(); i++) {
            curUidList.add(driveHomeResponse.getMemberInfoViews().get(i).getUserId());
            DriveHomeResponse.MemberInfoView memberInfoView = driveHomeResponse.getMemberInfoViews().get(i);
            if (memberInfoView != null){
                if (memberInfoView.getGps() != null && memberInfoView.getGps().size() > 0){
                    for (int j = 0; j < memberInfoView.getGps().size(); j++){
                        Double[] sub = memberInfoView.getGps().get(j);
                        double lng = sub[0];
                        double lat = sub[1];
                        if (curMap.containsKey(memberInfoView.getUserId())){
                            if (j == 0){
                                ((List)curMap.get(memberInfoView.getUserId())).clear();
                            }
                        }else {
                            curMap.put(memberInfoView.getUserId(), new ArrayList<>());
                        }
                        ((List)curMap.get(memberInfoView.getUserId())).add(new LatLng(lat, lng));
                    }
                }else {
                    if (curMap.containsKey(memberInfoView.getUserId())){
                        LatLng latLng = (LatLng) ((List)curMap.get(memberInfoView.getUserId())).get(((List)curMap.get(memberInfoView.getUserId())).size() - 1);
                        ((List)curMap.get(memberInfoView.getUserId())).clear();
                        ((List)curMap.get(memberInfoView.getUserId())).add(latLng);
                    }
                }
                if (memberInfoView.getGps() != null && memberInfoView.getGps().size() > curLen){
                    curLen = memberInfoView.getGps().size();
                }
            }
        }
        // Ids present in preUidList but absent from curUidList.
        List defectList = receiveDefectList(preUidList, curUidList);
        if (defectList != null){
            for (int i = 0; i < defectList.size(); i++){
                // The curMap entry is removed only together with an existing marker.
                if (mMarkerItems.containsKey(defectList.get(i))){
                    ((Marker)mMarkerItems.get(defectList.get(i))).remove();
                    mMarkerItems.remove(defectList.get(i));
                    curMap.remove(defectList.get(i));
                }
            }
        }
        setMarkPosition();
    }

    //获取驾驶首页
    private void getHomeData(){
        if (null == mApi) {
            mApi = YmApiRequest.getInstance().inviteDriveCreate(ApiInviteDrive.class);
        }
        String paramsIndex = new YmRequestParameters(ApiInviteDrive.DRIVE_INDEX_PARAMS, followId, userMaxOffset).toString();
        driveHomeResponseCall = mApi.getDriveHomeData(paramsIndex, InterfaceParameters.TRANS_PARAM_V);
        driveHomeResponseCall.enqueue(new Callback<DriveHomeResponse>() {
            @Override
            public void onResponse(Call<DriveHomeResponse> call, Response<DriveHomeResponse> response) {
                DriveHomeResponse driveHomeResponse = response.body();
                if (driveHomeResponse != null) {
                    if (driveHomeResponse.isSuccess()) {
                        // Reset on every success, so the field stays null when the followed member
                        // is absent.
                        driverFollow = null;
                        DriverTimer.this.driveHomeResponse = driveHomeResponse;
                        if (DriverTimer.this.driveHomeResponse.getMemberInfoViews() != null) {
                            userMaxOffset = "";
                            memberList = new ArrayList();
                            for (int i = 0; i < DriverTimer.this.driveHomeResponse.getMemberInfoViews().size(); i++) {
                                DriveHomeResponse.MemberInfoView memberInfoView = DriverTimer.this.driveHomeResponse.getMemberInfoViews().get(i);
                                // Example: user "u1" with a null maxOffset and session 7 gives
                                // "u1-0-7".
                                StringBuffer buffer = new StringBuffer()
                                        .append(memberInfoView.getUserId()).append("-")
                                        .append(memberInfoView.getMaxOffset() == null?
                                                "0" : memberInfoView.getMaxOffset()).append("-")
                                        .append(memberInfoView.getSessionId() == null ?
                                                0 : memberInfoView.getSessionId());
                                memberList.add(buffer.toString());
                                if (!StringUtil.isEmpty(followId) && memberInfoView.getUserId().equals(followId)){
                                    if (StringUtil.isNotEmpty(followId) && memberInfoView.getUserId().equals(followId)){
                                        maxOffset = memberInfoView.getMaxOffset();
                                        driverFollow = new DriverEvent.DriverFollow();
                                        driverFollow.isAllGps = memberInfoView.getIsAllGps();
                                        driverFollow.sessionId = memberInfoView.getSessionId() == null ? 0 : memberInfoView.getSessionId();
                                        sessionId = driverFollow.sessionId;
                                        // With more than minLen points, the older points become
                                        // needShapeGps. For example, 8 points put the first 3
                                        // there and leave the last 5 for replay.
                                        if (memberInfoView.getGps() != null && memberInfoView.getGps().size() > minLen) {
                                            List<Double[]> needShapeGps = new ArrayList<>();
                                            List<Double[]> mGps = new ArrayList<>();
                                            mGps.addAll(memberInfoView.getGps());
                                            for (int j = 0; j < memberInfoView.getGps().size() - minLen; j++) {
                                                needShapeGps.add(memberInfoView.getGps().get(j));
                                                mGps.remove(0);
                                            }
                                            // The response's own list is replaced in place, so
                                            // setMarkView replays only the trimmed points.
                                            memberInfoView.getGps().clear();
                                            memberInfoView.getGps().addAll(mGps);
                                            driverFollow.needShapeGps = needShapeGps;
                                        }
                                    }
                                }
                            }
                            Gson gson = new Gson();
                            userMaxOffset = gson.toJson(memberList);
                        }
                        setMarkView();
                    } else {
                        // An unsuccessful reply shows its message and retries after 30 seconds.
                        ToastUtil.toastShow(driveHomeResponse.getMsg());
                        if (driverHandler != null) {
                            driverHandler.postDelayed(delayedRun, 1000 * 30);
                        }
                    }
                }else if (driverHandler != null) {
                    driverHandler.postDelayed(delayedRun, 1000 * 30);
                }
            }
            @Override
            public void onFailure(Call<DriveHomeResponse> call, Throwable t) {
                // Calls cancelled by destroy or restartRequestIndex schedule no retry.
                if (call.isCanceled()) {
                    return;
                }
                if (driverHandler != null) {
                    driverHandler.postDelayed(delayedRun, 1000 * 30);
                }
            }
        });
    }

    /**
     * Returns the elements of A that are not in B, keeping A's order and any duplicates, and uses
     * a HashSet for lookups. For example, A = [1, 2, 3] and B = [2] give [1, 3].
     */
    private List receiveDefectList(List A,List B)
    {
        List<Map> C = new LinkedList<Map>(A);
        Set<Map> BSet = new HashSet<Map>(B);
        Iterator<Map> iter = C.iterator();
        while(iter.hasNext())
        {
            if(BSet.contains(iter.next()))
                iter.remove();
        }

        return new ArrayList<>(C) ;
    }
}
