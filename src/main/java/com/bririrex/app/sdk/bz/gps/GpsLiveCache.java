/*
 * Collects GpsRmcInfo fixes for a live session and derives peak speed, mileage and average speed
 * from them. addPoint appends points in arrival order, while addPointLimited prepends each point
 * and trims old ones from the tail; updateSpeed then walks the list to recompute the totals. The
 * point list is guarded by lock and the track-point list by its own monitor, while the three
 * public totals are written without a lock.
 */
package com.bririrex.app.sdk.bz.gps;

import android.location.Location;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * gps 数据缓存
 *
 */
public class GpsLiveCache {
	/**
	 * In meters per hour, the unit that GpsRmcInfo.getSpeed returns.
	 */
	public float	peakSpeed;
	public float	avgSpeed;
	/**
	 * Sum of straight-line distances between consecutive points, in meters.
	 */
	public float	mileage;
	
	private ArrayList<GpsRmcInfo> points = new ArrayList<GpsRmcInfo>();
	private GpsRmcInfo lastPoint = null;
	private ArrayList<TrackPointData> trackPoints = new ArrayList<TrackPointData>();
	private Object lock = new Object();

	/**
	 * 清空缓存
	 */
	public void clear() {
		peakSpeed = 0;
		avgSpeed = 0;
		mileage = 0;
		synchronized(lock) {
			points = new ArrayList<GpsRmcInfo>();
		}
		synchronized(trackPoints) {
			trackPoints.clear();
		}
	}

	/**
	 * 释放
	 */
	public void release() {
	}

	/**
	 * 添加路线点
	 * @param point
	 */
	public void addPoint(GpsRmcInfo point) {

		lastPoint = point;
		peakSpeed = Math.max(point.getSpeed(), peakSpeed);
		
		synchronized(lock) {
			points.add(point);
		}
		
	}

	/**
	 * 添加路线点到开头，并移除末尾处早于该时间1秒以上的点
	 * @param point
	 * @param time
	 */
	public void addPointLimited(GpsRmcInfo point, long time) {
		synchronized(lock) {
			long base = time - 1000;
			// Points are kept newest first, so stale ones sit at the tail; for example, time=5000
			// removes tail points whose time is below 4000.
			while (!points.isEmpty() && points.get(points.size() - 1).time < base) {
				points.remove(points.size() - 1);
			}

			points.add(0, point);
		}
		
	}

	/**
	 * 添加路线网络数据点
	 * @param point
	 */
	public void addTrackPoint(TrackPointData point){
		synchronized (trackPoints) {
			trackPoints.add(point);
		}
	}

	/**
	 * 获取路线点数量
	 */
	public int size() {
		return points.size();
	}

    

	/**
	 * 更新速度信息
	 */
	public void updateSpeed() {	
		synchronized(lock) {
			
			avgSpeed = 0;
			mileage = 0;
	
			// 更新峰值速度
			// 以第一个点作为起点计算平均速度
			GpsRmcInfo first = null;
			Iterator<GpsRmcInfo> it = points.iterator();
			GpsRmcInfo last = null;
			while (it.hasNext()) {
				GpsRmcInfo prev = last;
				last = it.next();
				peakSpeed = Math.max(last.getSpeed(), peakSpeed);

				if(first == null) first = last;
				// 累计相邻两点间的距离(米)
				if(prev != null) {
					float[] dist = new float[1];
					Location.distanceBetween(prev.getLatitude(), prev.getLongitude(), last.getLatitude(), last.getLongitude(), dist);
					mileage += dist[0];
				}
			}
			
			if(last != null && last != first) {
				// Mileage in meters divided by elapsed milliseconds gives km/s, and multiplying by
				// 3600 gives km/h; for example, 500 m over 60000 ms gives 30.
				avgSpeed = mileage *  3600 / (last.time - first.time);
			}
		}
		
	}
	
	@Override
	public String toString() {
		synchronized(lock) {
		int size = size();
		if(size == 0) {
			return "GpsLiveCacheTrackcache is empty.";
		}
		
		
		
		return "cache.size:" + size + " " + points.get(0). timeStr + " " + points.get(size - 1). timeStr;
		}
	}
}
