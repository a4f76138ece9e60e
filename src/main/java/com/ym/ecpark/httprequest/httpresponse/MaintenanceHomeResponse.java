/*
 * Holds two integer unread-message flags and a list of ReserveRecords beans, each field private
 * behind a getter and setter. Nothing here parses JSON, and reserveRecords stays null until
 * setReserveRecords is called. ReserveRecords carries the shop, time, type, id and status of one
 * reservation, plus a separate boolean selection flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.ArrayList;

public class MaintenanceHomeResponse extends BaseResponse {

    private int maintainHasMsg;//保养是否有未读消息 0 无，1有
    private int repairHasMsg;//修理是否有未读消息  0 无，1有
    private ArrayList<ReserveRecords> reserveRecords;//预约列表

    public int getMaintainHasMsg() {
        return maintainHasMsg;
    }

    public void setMaintainHasMsg(int maintainHasMsg) {
        this.maintainHasMsg = maintainHasMsg;
    }

    public int getRepairHasMsg() {
        return repairHasMsg;
    }

    public void setRepairHasMsg(int repairHasMsg) {
        this.repairHasMsg = repairHasMsg;
    }

    public ArrayList<ReserveRecords> getReserveRecords() {
        return reserveRecords;
    }

    public void setReserveRecords(ArrayList<ReserveRecords> reserveRecords) {
        this.reserveRecords = reserveRecords;
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * MaintenanceHomeResponse. Outside that class it must be created as outer.new
     * ReserveRecords().
     */
    public class ReserveRecords {

        private String reserveTypeDesc;//预约类型
        private String reserveShop;//服务店名
        private String reserveTime;//预约时间
        /**
         * Stored as a plain int with no checks, so codes outside the listed ones pass through
         * unchanged.
         */
        private int status;//状态 待处理=-1，已预约=1，已变更=2，
        private String reservationId;//预约单号
        /**
         * Starts false for each new record and is independent of status; changing one never
         * changes the other.
         */
        private boolean isCheck = false;  //方案推送用

        public String getReserveTypeDesc() {
            return reserveTypeDesc;
        }

        public void setReserveTypeDesc(String reserveTypeDesc) {
            this.reserveTypeDesc = reserveTypeDesc;
        }

        public String getReserveShop() {
            return reserveShop;
        }

        public void setReserveShop(String reserveShop) {
            this.reserveShop = reserveShop;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getReservationId() {
            return reservationId;
        }

        public void setReservationId(String reservationId) {
            this.reservationId = reservationId;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Named setCheck so that, together with isCheck, it forms the bean property check for the
         * isCheck field.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
