/*
 * Carries traffic-jam segment data for a trip: a trip id, a top score, an int segmentNotPayTime
 * and the list of segment GPS entries.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class TrafficJamSegmentResponse extends BaseResponse{

	private int segmentNotPayTime;
	private int topScore;//最高积分
	private long tripId;//行程id
	private List<TrafficJamGps> segments;

    public int getTopScore() {
        return topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public int getSegmentNotPayTime() {
		return segmentNotPayTime;
	}

	public void setSegmentNotPayTime(int segmentNotPayTime) {
		this.segmentNotPayTime = segmentNotPayTime;
	}

	public long getTripId() {
		return tripId;
	}

	public void setTripId(long tripId) {
		this.tripId = tripId;
	}

	public List<TrafficJamGps> getSegments() {
		return segments;
	}

	public void setSegments(List<TrafficJamGps> segments) {
		this.segments = segments;
	}

	@Override
	public void setResponseResult(String resultJson) throws Exception {
		// Delegates unchanged to the base parser; the segment list is not filled here.
		super.setResponseResult(resultJson);
	}
	
	
}
