/*
 * Wraps a list of reservation records. It reuses the ReserveRecords type nested in
 * MaintenanceHomeResponse, so both responses share one record shape.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.ArrayList;

public class ReservationResponse extends BaseResponse {


    private ArrayList<MaintenanceHomeResponse.ReserveRecords> reserveRecords;

    public ArrayList<MaintenanceHomeResponse.ReserveRecords> getReserveRecords() {
        return reserveRecords;
    }

    public void setReserveRecords(ArrayList<MaintenanceHomeResponse.ReserveRecords> reserveRecords) {
        this.reserveRecords = reserveRecords;
    }
}
