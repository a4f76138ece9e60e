/*
 * Holds the list of abnormal driving points returned for a track. Each point carries its
 * coordinates, speed, report time, type code and address, and only the address has a setter
 * besides its getter.
 */
package com.ym.ecpark.httprequest.httpresponse.tracks;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ExceptionGpsResponse extends BaseResponse
{
    /**
     * Possible values of ExceptionGps.type: five codes from 1 to 5, with no code for zero.
     */
    public static final int EXCEPT_TYPE_RAPID_ACCELERATION = 1;

    public static final int EXCEPT_TYPE_RAPID_DECELERATION = 2;

    public static final int EXCEPT_TYPE_SHARP_TURN = 3;

    public static final int EXCEPT_TYPE_CORNER = 4;

    public static final int EXCEPT_TYPE_SPEEDING = 5;

    private List<ExceptionGps> exceptiongps;

    public List<ExceptionGps> getExceptiongps()
    {
        return exceptiongps;
    }
    
    public String toString() 
    {
        return "ExceptionGpsResponse{" +
                "exceptiongps=" + exceptiongps +
                '}';
    }

    /**
     * Non-static inner class, so each point is tied to an enclosing ExceptionGpsResponse. Speed
     * and report time are kept as raw strings, not parsed numbers or dates.
     */
    public class ExceptionGps implements Serializable
    {
        private List<Double> exception_gps;

        private String speed;

        private String report_time;

        private int type;
        
        private String address;
        
        public List<Double> getExceptionGps()
        {
            return exception_gps;
        }

        public String getSpeed()
        {
            return speed;
        }

        public String getReportTime()
        {
            return report_time;
        }

        public int getType()
        {
            return type;
        }

		public String getAddress() {
			return address;
		}

		/**
		 * The only mutator in the class, so address is the one field that code can change after
		 * the point is built.
		 */
		public void setAddress(String address) {
			this.address = address;
		}
		
		public String toString() {
			return "ExceptionGps{" +
					"exception_gps=" + exception_gps +
					", speed='" + speed + '\'' +
					", report_time='" + report_time + '\'' +
					", type=" + type +
					", address='" + address + '\'' +
					'}';
		}
    }
}
