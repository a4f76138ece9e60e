/*
 * Counts uses of app functions by key in the "FunctionCount" shared preferences and uploads a
 * fixed set of them as JSON. increment, the snapshot in upload, clear and clearSent all lock on
 * the instance, so a count added while a request is in flight is not lost: upload copies the map
 * and builds the JSON under the lock, posts it without the lock, and after HTTP 200 subtracts only
 * what it sent. submitAsync runs the same upload on a background VRunnable.
 */
package com.bririrex.app.sdk.bz.statistic.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.bririrex.app.sdk.bz.statistic.model.FunctionCount;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.HttpURLConnection;
import java.util.Map;

public class FunctionCountDao extends BaseService {
	private Context context;
	private SharedPreferences prefs;
	/**
	 * One editor kept for the object's lifetime and shared by increment, clear and clearSent; each
	 * use is under the instance lock and ends in commit.
	 */
	private SharedPreferences.Editor editor;

	public FunctionCountDao(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(
				"FunctionCount", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public void submitAsync(){
		new VRunnable("submit_statistical_data"){
			@Override
			public void vrun() {
				upload();
			}
		}.start();
	}

	public synchronized void increment(String key) {
		// Any key is counted, but only the keys read in toJson are sent. A successful upload then
		// removes the others as well.
		long code = prefs.getLong(key, 0) + 1;
		editor.putLong(key, code).commit();
		VLog.i("FunctionCountDao", prefs.getAll().toString());
	}

	/**
	 * Returns -1 only for a non-200 reply; success and any exception both return 0, and on an
	 * exception all counts are kept.
	 */
	public int upload() {
		String json;
		final Map<String, ?> sent;
		synchronized (this) {
			// The map and the JSON come from the same locked snapshot, so what is subtracted later
			// matches what was sent.
			sent = prefs.getAll();
			json = toJson();
		}
		try {
			String url = ApiUrls.functionStatsFrequencyUrl;
			HttpRequest2 r = HttpRequest2.post(url);
			r.contentType("application/json");
			r.send(json);
			int res = r.code();
			String resultMsg = r.body();
			VLog.v("FunctionCountDao",String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json, res, resultMsg));
			if(res != HttpURLConnection.HTTP_OK){
				ServerUtils.checkError(resultMsg);
				return -1;
			}else{
				// Counts are reduced only after an HTTP 200 reply.
				this.clearSent(sent);
			}
		} catch (Exception e) {
			VLog.e("FunctionCountDao", e);
		}
		return 0;
	}

	public synchronized void clear() {
		editor.clear().commit();
	}

	/**
	 * Example: sent had cut=5 and two increments during the request made it 7, so left is 2 and is
	 * kept; a value that is not a Long, or a count that drops to 0 or below, is removed.
	 */
	private synchronized void clearSent(Map<String, ?> sent) {
		for (Map.Entry<String, ?> e : sent.entrySet()) {
			String key = e.getKey();
			if (e.getValue() instanceof Long) {
				long left = prefs.getLong(key, 0) - (Long) e.getValue();
				if (left > 0) {
					editor.putLong(key, left);
					continue;
				}
			}
			editor.remove(key);
		}
		editor.commit();
	}

	public String toJson() {
		// Keys not yet counted read as 0; serialization uses the inherited omapper, and a
		// JsonProcessingException yields "".
		FunctionCount count = new FunctionCount();
		count.setAppPicture(prefs.getLong("appPicture", 0));
		count.setCut(prefs.getLong("cut", 0));
		count.setDevPicture(prefs.getLong("devPicture", 0));
		count.setDownload(prefs.getLong("download", 0));
		count.setLink(prefs.getLong("link", 0));
		count.setPlayback(prefs.getLong("playback", 0));
		count.setVidicon(prefs.getLong("vidicon", 0));
		count.setWeiboImg(prefs.getLong("weiboImg", 0));
		count.setWeiboLink(prefs.getLong("weiboLink", 0));
		count.setWeiboLive(prefs.getLong("weiboLive", 0));
		count.setWeiboVideo(prefs.getLong("weiboVideo", 0));
		count.setWeixinImg(prefs.getLong("weixinImg", 0));
		count.setWeixinLink(prefs.getLong("weixinLink", 0));
		count.setWeixinLive(prefs.getLong("weixinLive", 0));
		count.setWeixinVideo(prefs.getLong("weixinVideo", 0));
		try {
			return omapper.writeValueAsString(count);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return "";
		}

	}
}
