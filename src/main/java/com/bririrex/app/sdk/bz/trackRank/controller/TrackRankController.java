/*
 * Hooks track ranking into the MessageService lifecycle: onCreate creates the TrackRankConfig kept
 * in rankConfig, while onStart2 and onDestroy do nothing.
 */
package com.bririrex.app.sdk.bz.trackRank.controller;

import android.content.Context;

import com.bririrex.app.sdk.bz.trackRank.service.TrackRankConfig;
import com.bririrex.app.sdk.message.MessageService;

public class TrackRankController extends MessageService {
	/**
	 * 轨迹排行配置文件
	 */
	private TrackRankConfig rankConfig;
	
	public TrackRankController(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		// rankConfig stays null until onCreate runs.
		rankConfig = new TrackRankConfig();
	}

	@Override
	public void onStart2() {
		
	}

	@Override
	public void onDestroy() {
		
	}

}
