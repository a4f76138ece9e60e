/*
 * Holds per-feature status flags for a vehicle and its OBD device, plus mileage readings, a
 * countdown text and a link. Most int flags start at -1, so a flag that was never set stays
 * distinct from a real 0 or 1. obdShowStatus, carMileageStatus, mileageType,
 * drivingTrackOpenReminder, vehicleFlag and sosServiceStatus instead default to 0, so for these an
 * unset value and a zero look the same. The public constants name the 0 and 1 values of the bind
 * and inserted statuses.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class CheckResponse extends BaseResponse {

    /**
     * The bind constants and the inserted constants share the numbers 1 and 0, so using the wrong
     * pair still compiles and compares the same numbers.
     */
    public static final int OBD_STATUS_BINDED = 1;
    public static final int OBD_STATUS_UNBIND = 0;
    public static final int OBD_STATUS_INSERTED = 1;
    public static final int OBD_STATUS_PULL_OUT = 0;
    private int obdShowStatus;/*是否标记为有OBD*/
    private String obdExpireCountDown;
    private String deepLinkUrl;/*跳转的链接*/
    /**
     * -1 marks a value never set; otherwise it is compared against OBD_STATUS_BINDED (1) or
     * OBD_STATUS_UNBIND (0).
     */
    private int obdBindStatus = -1;/*Obd是否已经绑定*/
    /**
     * -1 marks a value never set; 1 and 0 match OBD_STATUS_INSERTED and OBD_STATUS_PULL_OUT.
     */
    private int insertedStatus = -1;/*Obd是否插入车里*/
    private int driveHabitStatus = -1;/*驾驶习惯*/
    private int hasDetectData = -1;/*爱车体检*/
    private int hasFleet = -1;/*车队*/
    private int lisStatus = -1;/*流量服务按钮*/
    private int carInfoStatus = -1;/*车辆信息*/
    private int plateNumStatus = -1;/*车牌号*/
    private int carMdoulesStatus = -1;/*车型*/
    /**
     * Starts at 0, unlike the -1 flags around it, so here an unset value cannot be told apart from
     * a zero.
     */
    private int carMileageStatus;
    private long mileageRead;
    /**
     * Defaults to 0, which is none of the listed types 1 to 3.
     */
    private int mileageType;/*公里里程类型，1：续航里程，2：续航里程和累计行驶里程，3：累计行驶里程*/
    private long currTotalMileage;
    /**
     * Default -1 is neither the old 0 nor the new 1; this class gives it a getter but no setter.
     */
    private int isNewTraceRecordsVersion = -1;/*行车轨迹新老版本，0为老版，1为新版*/
    private int drivingTrackOpenReminder;

    /**
     * Public, with no accessors, and left out of toString; it defaults to 0, the single-vehicle
     * case listed beside it.
     */
    public int vehicleFlag; /*车辆标识: 0 单车; 1 车队-私家车; 2 车队-公车 */
    private int sosServiceStatus;

    public int getObdShowStatus() {
        return obdShowStatus;
    }

    public void setObdShowStatus(int obdShowStatus) {
        this.obdShowStatus = obdShowStatus;
    }

    public String getObdExpireCountDown() {
        return obdExpireCountDown;
    }

    public void setObdExpireCountDown(String obdExpireCountDown) {
        this.obdExpireCountDown = obdExpireCountDown;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public int getCarInfoStatus() {
        return carInfoStatus;
    }

    public void setCarInfoStatus(int carInfoStatus) {
        this.carInfoStatus = carInfoStatus;
    }

    public int getPlateNumStatus() {
        return plateNumStatus;
    }

    public void setPlateNumStatus(int plateNumStatus) {
        this.plateNumStatus = plateNumStatus;
    }

    public int getCarMdoulesStatus() {
        return carMdoulesStatus;
    }

    public void setCarMdoulesStatus(int carMdoulesStatus) {
        this.carMdoulesStatus = carMdoulesStatus;
    }

    public int getLisStatus() {
        return lisStatus;
    }

    public void setLisStatus(int lisStatus) {
        this.lisStatus = lisStatus;
    }

    public int getObdBindStatus() {
        return obdBindStatus;
    }

    public void setObdBindStatus(int obdBindStatus) {
        this.obdBindStatus = obdBindStatus;
    }

    public int getInsertedStatus() {
        return insertedStatus;
    }

    public void setInsertedStatus(int insertedStatus) {
        this.insertedStatus = insertedStatus;
    }

    public int getDriveHabitStatus() {
        return driveHabitStatus;
    }

    public void setDriveHabitStatus(int driveHabitStatus) {
        this.driveHabitStatus = driveHabitStatus;
    }

    public int getHasFleet() {
        return hasFleet;
    }

    public void setHasFleet(int hasFleet) {
        this.hasFleet = hasFleet;
    }

    public int getHasDetectData() {
        return hasDetectData;
    }

    public void setHasDetectData(int hasDetectData) {
        this.hasDetectData = hasDetectData;
    }

    public int getSosServiceStatus() {
        return sosServiceStatus;
    }

    public void setSosServiceStatus(int sosServiceStatus) {
        this.sosServiceStatus = sosServiceStatus;
    }

    public int getCarMileageStatus() {
        return carMileageStatus;
    }

    public void setCarMileageStatus(int carMileageStatus) {
        this.carMileageStatus = carMileageStatus;
    }

    public long getMileageRead() {
        return mileageRead;
    }

    public void setMileageRead(long mileageRead) {
        this.mileageRead = mileageRead;
    }

    public int getMileageType() {
        return mileageType;
    }

    public void setMileageType(int mileageType) {
        this.mileageType = mileageType;
    }

    public long getCurrTotalMileage() {
        return currTotalMileage;
    }

    public void setCurrTotalMileage(long currTotalMileage) {
        this.currTotalMileage = currTotalMileage;
    }

    public int getIsNewTraceRecordsVersion() {
        return isNewTraceRecordsVersion;
    }

    public int getDrivingTrackOpenReminder() {
        return drivingTrackOpenReminder;
    }

    public void setDrivingTrackOpenReminder(int drivingTrackOpenReminder) {
        this.drivingTrackOpenReminder = drivingTrackOpenReminder;
    }

    @Override
    public String toString() {
        return "CheckResponse{obdBindStatus=" + obdBindStatus + ", insertedStatus=" + insertedStatus + ", driveHabitStatus=" + driveHabitStatus + ", hasDetectData=" + hasDetectData + ", sosServiceStatus=" + sosServiceStatus + ", hasFleet=" + hasFleet + ", lisStatus=" + lisStatus + ", carInfoStatus=" + carInfoStatus + ", plateNumStatus=" + plateNumStatus + ", carMdoulesStatus=" + carMdoulesStatus + ", carMileageStatus=" + carMileageStatus + ", mileageRead=" + mileageRead + ", mileageType=" + mileageType + ", currTotalMileage=" + currTotalMileage + '}';
    }
}
