/*
 * Gives AMapNaviListener callbacks default bodies, so a navigation listener only overrides what it
 * needs. Most defaults are empty. A few write debug output under the "AmapNavi" log tag: spoken
 * navigation text, the current road name, traffic facility updates, and cruise-mode statistics and
 * congestion links. Callbacks not defined here, such as navigation init success and failure,
 * location change and GPS open status, stay abstract, so each concrete subclass must implement
 * them.
 */
package com.ym.ecpark.obd.activity.edog;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCongestionLink;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.orhanobut.logger.Logger;

public abstract class AMapNaviListenerAdapter implements AMapNaviListener {

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Logs the text for the overload that also carries a type; EDogActivity overrides only the
        // single-argument overload, so text from this one is logged but not spoken there.
        Logger.t("AmapNavi").v("==== old speak Text: " + text);
    }

    @Override
    public void onGetNavigationText(String text) {
        // Subclasses that override this and call super, as EDogActivity does, keep this log line
        // alongside their own handling.
        Logger.t("AmapNavi").v("***** speak Text: " + text);
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onReCalculateRouteForYaw() {


    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Logs only the current road name from each update; the rest of the info object is not
        // used.
        Logger.t("AmapNavi").d("naviInfo: " + naviInfo.getCurrentRoadName());
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo amapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }



    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        // Writes one log line per reported facility in the array.
        for (AMapNaviTrafficFacilityInfo info : aMapNaviTrafficFacilityInfos) {
            Logger.t("AmapNavi").i("(coor_X+coor_Y+distance+limitSpeed):" + (info.getCoorX() + info.getCoorY() + info.getDistance() + info.getLimitSpeed()));
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        // Logs cruise-mode distance and time as reported, in one line.
        Logger.t("AmapNavi").d("distance=" + aimLessModeStat.getAimlessModeDistance() + "#time=" + aimLessModeStat.getAimlessModeTime());
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        // Logs each congestion link's status and then every coordinate of that link, one line
        // each, so a link with 4 points yields 5 lines.
        for (AMapCongestionLink amapCongestionLink : aimLessModeCongestionInfo.getAmapCongestionLinks()) {

            Logger.t("AmapNavi").d("status=" + amapCongestionLink.getCongestionStatus());
            for (NaviLatLng coor : amapCongestionLink.getCoords()) {
                Logger.t("AmapNavi").d(coor.toString());
            }

        }
    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }
}
