/*
 * Manages one recording folder under rootPath, named from the start time and the duration in
 * seconds. The folder holds one current GPS_*.txt track file, and data file entries are kept in
 * four TrackFile lists. addTrackFile sorts incoming entries by type and stretches duration;
 * scanFiles reconciles the GPS list with the folder and deletes names it does not recognise;
 * nextPendingFile finds the next entry not yet marked downloaded. The alreadyTime, alreadyEvt and
 * alreadyTake counters are encoded in the track file name, and updateTrackFolderName renames the
 * folder when duration grows.
 */
package com.bririrex.app.sdk.bz.gps;

import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件夹包含的所有文件信息
 *
 */
public class GpsTrack {
	public String				trackFolderName;
	public String				trackFileName;// GPS_20140107012957_11_0_120.txt
	public String				trackTotalName;
	public String				rootPath;
	public ArrayList<TrackFile> gpsTarFiles = new ArrayList<TrackFile>();
	public ArrayList<TrackFile> gpsFiles = new ArrayList<TrackFile>();
	public ArrayList<TrackFile> sensorTarFiles = new ArrayList<TrackFile>();
	public ArrayList<TrackFile> sensorFiles = new ArrayList<TrackFile>();

	public boolean needInsertDb = false;
	public int sensorStatus = 1;
	
	public int avgSpeed = 0;
	public int peakSpeed = 0;
	public int totalMileage = 0;
	public boolean containElevation = false;
	//起始时间
	public long start;
	//持续时间
	public long duration;
	public GpsRmcInfo startPoint;
	public GpsRmcInfo endPoint;
	// GPS_20140107012957_11_0_120.txt
	public long alreadyTime = 0;
	public int alreadyEvt = 0;
	public int alreadyTake = 0;

	public GpsTrack(String root, long start, long duration) {
		this.rootPath = root;
		this.start = start;
		this.duration = duration;
	}

	/**
	 * 比较接口
	 *
	 * @param asc 默认升序排序（必须为：true--是升序，false--反之）
	 */
	public static void sortTracks(List<GpsTrack> lists, final boolean asc) {
		// 按track的开始时间排序
		Collections.sort(lists, new Comparator() {
			// Compares with branches rather than subtraction, so large start values cannot
			// overflow an int result; asc=false just inverts the sign.
			private int compareByStart(GpsTrack track1, GpsTrack track2) {
				if (track1.start > track2.start) {
					//正序从小到大，反序从大到小
					return asc ? 1 : -1;
				} else if (track1.start < track2.start) {
					return asc ? -1 : 1;
				}
				return 0;
			}

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByStart((GpsTrack) lhs, (GpsTrack) rhs);
			}
		});
	}

	public GpsTrack(String root) {
		this.rootPath = root;
	}
	
	public String getTrackFilePath() {
		return rootPath + trackFolderName + "/" + trackFileName;
	}
	
	/**
	 * 根据时间查找文件*/
	public ArrayList<TrackFile> findFilesAt(long time, int duration) {
		ArrayList<TrackFile> gpss = new ArrayList<TrackFile>();

		synchronized (this.gpsFiles) {
			if (this.gpsFiles.isEmpty()) scanFiles();

			TrackFile findFile = null;
			// gpsFiles is sorted by startTime, so the loop keeps the last file that ends before
			// time and stops at the first file that does not end before it. That file becomes the
			// candidate only if it has already started.
			for (TrackFile file : this.gpsFiles) {
				if (file.startTime + file.duration < time) {
					findFile = file;
				} else {
					if (file.startTime <= time) findFile = file;
					break;
				}
			}

			// A time that falls in a gap between files, or after the last file ends, returns an
			// empty list.
			if (findFile == null || findFile.startTime + findFile.duration < time) return gpss;

			gpss.add(findFile);
			// Here duration counts files, not time. Following files are appended until the list
			// holds that many; for example, files covering 0–60000, 60000–120000 and 120000–180000
			// ms with time 70000 and duration 2 return the second and third.
			if (duration == 1) return gpss;

			int findIndex = this.gpsFiles.indexOf(findFile) + 1;
			for (int i = findIndex; i < this.gpsFiles.size() && gpss.size() < duration; i++) {
				gpss.add(this.gpsFiles.get(i));
			}

		}

		return gpss;
	}

	public boolean addTrackFile(TrackFile trackFile) {
		// 如果小于轨迹开头时间，则不属于此轨迹
		if (trackFile.startTime < start) return false;
		// 间隔时间太大，不属于此轨迹
		if (trackFile.startTime > start + duration + TrackService.splitTimeSec * 1000) return false;
		
		// Entries with a duration under 1 ms are claimed for this track but are stored in no list
		// and do not extend duration.
		if(trackFile.duration < 1) {
			VLog.v("GpsTrack", "addTrackFile exception: " + trackFile);

			//时长异常的文件仍视为属于此轨迹
			return true;
		}
		
		// Types 0–3 map to the four lists. equals compares type, startTime and duration, so a
		// repeated entry is not added twice; unknown types are accepted but not stored.
		switch(trackFile.type) {
			case 0:
				if(!gpsTarFiles.contains(trackFile))
					gpsTarFiles.add(trackFile);
				break;
			case 1:
				if(!gpsFiles.contains(trackFile))
					gpsFiles.add(trackFile);
				break;
			case 2:
				if(!sensorTarFiles.contains(trackFile))
					sensorTarFiles.add(trackFile);
				break;
			case 3:	
				if(!sensorFiles.contains(trackFile))
					sensorFiles.add(trackFile);
				break;
			default:
				return true;
		}
		
		// Extends duration to cover the file's end; for example, start 0, duration 60000 and a
		// file at 50000 lasting 30000 give 80000.
		long  druation = trackFile.startTime + trackFile.duration - start;
		if(druation > duration)
			duration = druation;
		return true;
	}
	
	public String getFolderPath() {
		return rootPath + trackFolderName + "/";
	}
	public void createTrack2() {
		try {
			// Names the folder from the current duration and starts a fresh track file with zeroed
			// counters, named GPS_<start>_0_0_0.txt; an IOException is only logged.
			trackFolderName = MapUtils.formatCameraTimeStr(start, false) + "_" + duration / 1000;
			FileUtils.createIfNoExists(getFolderPath());
			alreadyTime = 0;
			alreadyEvt = 0;
			alreadyTake = 0;
			trackFileName = buildTrackFileName();
			new File(getTrackFilePath()).createNewFile();
			VLog.v("GpsTrack", "createTrack() " + toString());
		} catch (IOException e) {
			VLog.e("GpsTrack.createTrack()", e);
		}
	}

	/**
	 * 创建TrackFile文件的名称*/
	public String buildTrackFileName() { return "GPS_" + MapUtils.formatCameraTimeStr(start, false) + "_" + alreadyTime / 1000 + "_" + alreadyEvt + "_" + alreadyTake +
			".txt"; }
	
	public boolean  updateTrackFolderName() {
		try {
			
			// Keeps the seconds in the folder name from falling below alreadyTime. Returns true
			// only when the name changed and the rename succeeded; an unchanged name, a failed
			// rename or an exception such as a null trackFolderName returns false.
			duration = Math.max(alreadyTime, duration);
			String newTrackFolder = MapUtils.formatCameraTimeStr(start, false) + "_" + duration / 1000;
			if(!trackFolderName.equals(newTrackFolder)) {
				if(!new File(rootPath + trackFolderName + "/").renameTo(new File(rootPath + newTrackFolder + "/")))
					return false;
				trackFolderName = newTrackFolder;
				return true;
			}
		} catch (Exception e) {
			VLog.e("GpsTrack.updateTrackFolderName" , e);
		}
		return false;
	}
	/**
	 * 扫描轨迹目录，整理轨迹文件并删除无法识别的文件
	 * 
	 * */
	public void scanFiles() {
		File dirFile = new File(getFolderPath());
		File[] files = dirFile.listFiles();
		// A missing or empty folder returns here without creating a track file or touching
		// gpsFiles.
		if(files == null || files.length == 0) {
			VLog.v("GpsTrack.scan", getFolderPath() + " list files is null");
			return;
		}

		HashSet<TrackFile> rfiles = new HashSet<TrackFile>();
		
		synchronized (this.gpsFiles) {
			// Starting from the current entries keeps their downloaded flags, because HashSet.add
			// does not replace an equal element that is already present.
			rfiles.addAll(gpsFiles);
		}

		Pattern gpspattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
		Pattern gpxpattern = Pattern.compile("([0-9]{14})_([0-9]{1,3}).gpx");
		Pattern gsxpattern = Pattern.compile("([0-9]{14})_([0-9]{1,3}).gsx");
		
		for(int i = 0; i < files.length; i++) {
			Matcher mGpx = gpxpattern.matcher(files[i].getName());
			// .gpx files become type-1 entries already marked downloaded, with duration taken from
			// the seconds in the name; names starting with 1970 are deleted instead.
			if(mGpx.matches()) {
				if(isValidTime(files[i].getName())) {
					TrackFile trackFile = new TrackFile(1,
														files[i].getName(),
														MapUtils.parseCameraTimeStr(mGpx.group(1), true),
														Integer.parseInt(mGpx.group(2)) * 1000);
					trackFile.downloaded = true;
					rfiles.add(trackFile);
					continue;
				}
				
				files[i].delete();
				continue;
			}

			Matcher matcher = gpspattern.matcher(files[i].getName());
			if(matcher.matches()) {
				long time = Integer.parseInt(matcher.group(2)) * 1000;
				int evt = matcher.group(4) == null ? 0 : Integer.parseInt(matcher.group(4));
				int take = matcher.group(5) == null ? 0 : Integer.parseInt(matcher.group(5));
				// Keeps the GPS_*.txt name with the greatest (time, evt, take), compared in that
				// order, and loads its counters; other GPS_*.txt files are left in place.
				if((trackFileName == null) || (time > alreadyTime)
						|| (time == alreadyTime && (evt > alreadyEvt || (evt == alreadyEvt && take >= alreadyTake)))) {
					trackFileName = files[i].getName();
					
					alreadyTime = time;
					alreadyEvt = evt;
					alreadyTake = take;
				}

			} else {
				// .gsx files are kept; any other name is deleted.
				Matcher gmatch = gsxpattern.matcher(files[i].getName());
				if(gmatch.matches())
					continue;
				files[i].delete();
			}
		}

		/**轨迹文件名为空时创建新的轨迹文件*/
		if(trackFileName == null) {
			// When no track file was found, a new one is named from the current counters and
			// created if it is absent.
			trackFolderName = MapUtils.formatCameraTimeStr(start, false) + "_" + duration / 1000;
			FileUtils.createIfNoExists(getFolderPath());
			trackFileName = buildTrackFileName();
			try {
				if(!new File(getTrackFilePath()).exists()) new File(getTrackFilePath()).createNewFile();
			} catch (IOException e) {
				VLog.e("GpsTrack", "GpsTrack.scan().createFile", e);
			}
		}
		

		synchronized (this.gpsFiles) {
			this.gpsFiles.clear();
			this.gpsFiles.addAll(rfiles);
			TrackFile.sortFiles(this.gpsFiles);
			// The return value is unused; the call marks entries whose files already exist on disk
			// as downloaded.
			nextPendingFile();
		}

	}

	public boolean hasNoPendingFile() {
		return nextPendingFile() == null;
	}

	public static boolean isValidTime(String timeStr) {
		return !timeStr.startsWith("1970"); // 过滤掉1970年的不准确的时间
	}

	/**
	 * 轨迹结束时间与当前时间相差在分段间隔之内，认为是正在录像
	 * */
	public boolean isActive() {
		// The end may lie within splitTimeSec of now in either direction, so an end slightly in
		// the future still counts.
		return Math.abs((start + duration) - System.currentTimeMillis()) < TrackService.splitTimeSec * 1000;
	}

	public TrackFile nextPendingFile() {
		// Checks GPS tar, GPS, sensor tar and then sensor entries. Plain entries are checked on
		// disk and marked downloaded when the file exists, while tar entries rely only on the
		// flag.
		for(TrackFile tfile : gpsTarFiles) {
			if(!tfile.downloaded) return tfile;
		}

		for(TrackFile tfile : gpsFiles) {
			if(!tfile.downloaded) {
				if(new File(getFolderPath() + tfile.name).exists()) {
					tfile.downloaded = true;
				} else {
					return tfile;
				}
			}
		}
		
		
		for(TrackFile tfile : sensorTarFiles) {
			if(!tfile.downloaded) return tfile;
		}
		
		for(TrackFile tfile : sensorFiles) {
			if(!tfile.downloaded) {
				if(new File(getFolderPath() + tfile.name).exists()) {
					tfile.downloaded = true;
				} else {
					return tfile;
				}
			}
		}

		return null;
	}
	
	/**获取已下载的路线文件*/
	public ArrayList<TrackFile> getFilesAfterAlreadyTime(){
		ArrayList<TrackFile> files = new ArrayList<TrackFile>();
		// alreadyTime is an offset, so it is added to start before comparing with absolute file
		// start times.
		long alreadyStartTime = start + alreadyTime;
		for(TrackFile tfile : gpsFiles) {
			if(tfile.downloaded && tfile.startTime >= alreadyStartTime) {
				files.add(tfile);
			}
		}
		return files;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GpsTrack{");
		sb.append("trackFolderName='").append(trackFolderName).append('\'');
		sb.append(", trackFileName='").append(trackFileName).append('\'');
		sb.append(", rootPath='").append(rootPath).append('\'');
		sb.append(", trackTotalName='").append(trackTotalName).append('\'');
		sb.append(", gpsTarNames=").append(gpsTarFiles);
		sb.append(", gpsFileNames=").append(gpsFiles);
		sb.append(", sensorTarNames=").append(sensorTarFiles);
		sb.append(", sensorFileNames=").append(sensorFiles);
		sb.append(", isNeedInsertDb=").append(needInsertDb);
		sb.append(", sensorStatus=").append(sensorStatus);
		sb.append(", avgSpeed=").append(avgSpeed);
		sb.append(", peakSpeed=").append(peakSpeed);
		sb.append(", totalMileage=").append(totalMileage);
		sb.append(", isContainElevation=").append(containElevation);
		sb.append(", start=").append(start);
		sb.append(", duration=").append(duration);
		sb.append(", alreadyTime=").append(alreadyTime);
		sb.append(", alreadyEvt=").append(alreadyEvt);
		sb.append(", alreadyTake=").append(alreadyTake);
		sb.append('}');
		return sb.toString();
	}
}
