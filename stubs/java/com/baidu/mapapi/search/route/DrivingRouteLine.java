// Stand-in for the Baidu map SDK (not served): one driving route: its steps, length and time.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {
	public static class DrivingStep {
		private RouteNode entrance;
		private int direction;
		private List<LatLng> wayPoints;

		public RouteNode getEntrance() {
			return entrance;
		}

		public void setEntrance(RouteNode entrance) {
			this.entrance = entrance;
		}

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}

		public void setWayPoints(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}
	}

	private List<DrivingStep> allStep;
	private int distance;
	private int duration;

	public List<DrivingStep> getAllStep() {
		return allStep;
	}

	public void setAllStep(List<DrivingStep> steps) {
		this.allStep = steps;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
